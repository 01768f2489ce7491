/*
 * Keeps game roles and server lists in step between a local role database (GSDBUtil), an HTTPS
 * client (GSHttpsUtil) and a server-list cache (CacheUtils), all behind one shared instance. Role
 * writes are saved locally first; then every pending row for the game and operator is uploaded,
 * and those rows are flagged as uploaded once the backend answers retCode 0. Role queries read
 * local rows, replace them with the backend's role list, ask queryAppointServers which of those
 * server ids count, and mark the matching rows through updateLegal. A per-key timestamp map
 * throttles repeated role queries, and the static TAKT_TIME interval throttles uploads. Backend
 * retCodes are turned into negative local codes for the caller's callback.
 */
package com.elvano.gserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSRespServerAppointResult;
import com.elvano.gserver.entity.GSRespServerItem;
import com.elvano.gserver.entity.GSRespServerRecoResult;
import com.elvano.gserver.entity.GSRespServerResult;
import com.elvano.gserver.entity.GSRespRoleResult;
import com.elvano.gserver.entity.GSResqRole;
import com.elvano.gserver.utils.CacheUtils;
import com.elvano.gserver.utils.GSConvert;
import com.elvano.gserver.utils.GSDBUtil;
import com.elvano.gserver.utils.GSHttpsUtil;
import com.elvano.gserver.utils.GSTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method returns at once and reports later through the callbacks that GSHttpsUtil
 * invokes. Most methods turn backend retCodes into the same local codes: network failure -601, 300
 * or a null response -611, 200 -610, 900 -613, 901 -614, 402 -616, and 401 0. Any other code gives
 * -602.
 */
public class GSController {

	/**
	 * Created lazily by getInstance, which is the only way to reach the private constructor.
	 */
	private static GSController instance = null;
	/**
	 * Interval in seconds, 60 by default. updateRole uses it as the minimum gap between uploads,
	 * and queryLastLogin uses it, times 1000, as its reuse window in milliseconds. The field is
	 * static and changed only through setUpdateInterval, so a new value affects both uses.
	 */
	private static int TAKT_TIME = 60;

	private GSController() {
	}

	/**
	 * Maps a caller-supplied cacheKey to the System.currentTimeMillis() value of that key's last
	 * network request. queryGameRoles and queryLastLogin read and write the same map with
	 * different windows, so a key used by both methods throttles both.
	 */
	private Map<String, Long> timeStampCache = new HashMap<>();

	/**
	 * synchronized, so two threads calling this together cannot each build their own instance.
	 */
	public static synchronized GSController getInstance() {
		if (instance == null) {
			instance = new GSController();
		}
		return instance;
	}

	/**
	 * 该接口用于更新角色数据，保存到本地并上传至后台；上传有限频，间隔为 TAKT_TIME 秒
	 * 
	 * @param context
	 * @param gameRole
	 * @param hasIp
	 */
	public void updateRole(Context context, GSGameRole gameRole, boolean hasIp) {
		// Time in seconds of the last successful upload, as stored by GSTools.saveUpdateTime in
		// the success callback below. It is compared with loginTime, which is also in seconds.
		long currentTime = GSTools.getUpdateTime(context);
		long loginTime = System.currentTimeMillis() / 1000;
		// The row is stamped with the current time in seconds and this device's id.
		GSDBRole dbRole = GSConvert.gameRole2Data(gameRole, loginTime, GSTools.getDeviceId(context), hasIp, false);
		GSDBUtil.getInstance(context).saveOrUpdate(dbRole, true);
		// The row is flagged false here and true again only after a successful upload, so
		// queryUpdateData picks it up. This happens before the throttle check, so an update
		// skipped by the throttle is still uploaded by a later call.
		GSDBUtil.getInstance(context).saveUpdated(dbRole, false);
		// Example with TAKT_TIME 60 and the last upload at 1000: a call at 1030 gives 30 < 60 and
		// stops here with the row still pending, while a call at 1060 gives 60, which is not below
		// 60, so it uploads. With TAKT_TIME 0 every call uploads.
		if (loginTime - currentTime < TAKT_TIME) {
			LogUtils.e("暂时不上传");
			return;
		}
		// Collects every pending row for this game and operator, not just the role just saved, so
		// one request also carries rows left pending by throttled calls.
		final List<GSDBRole> list = GSDBUtil.getInstance(context).queryUpdateData(gameRole.getGameId(),
				gameRole.getOpId());
		// The row saved above should always be among the pending rows, so an empty result means
		// the database did not return it, and nothing is sent.
		if (null == list || list.size() <= 0) {
			LogUtils.e("出错了，肯定至少有一条数据的");
			return;
		}
		// list is captured as final, so the success handler flags exactly the rows that were sent,
		// not rows saved while the request was in flight.
		GSHttpsUtil.getInstance().updateRoles(gameRole.getGameId(), gameRole.getOpId(), hasIp, list,
				new GSHttpsUtil.HRoleBack() {
					@Override
					public void onFailure(Exception e, String msg) {
						LogUtils.e("访问失败:" + msg);
					}

					@Override
					public void onSuccess(GSRespRoleResult resp) {
						if (resp == null) {
							LogUtils.e("更新失败，返回的对象为空");
							return;
						}
						// Only retCode 0 flags the rows and starts a new throttle window. On any
						// other result no time is saved, so the next updateRole may retry at once.
						if (0 == resp.getRetCode()) {
							GSDBUtil.getInstance(context).saveUpdated(list, true);
							GSTools.saveUpdateTime(context, loginTime);
							LogUtils.e("updateRoles 更新成功");
						} else {
							LogUtils.e("更新失败:" + resp.getRetCode() + "," + resp.getRetMsg());
						}
					}
				});
	}

	/**
	 * 该接口用于创建角色，角色创建成功后调用，角色数据保存到本地并上报后台
	 * 
	 * @param context
	 * @param gameRole
	 * @param loginTime
	 * @param hasIp
	 */
	public void createRole(Context context, GSGameRole gameRole, long loginTime, boolean hasIp) {
		// Unlike updateRole, this uses the caller's loginTime rather than the current time, and it
		// has no throttle.
		GSDBRole dbRole = GSConvert.gameRole2Data(gameRole, loginTime, GSTools.getDeviceId(context), hasIp, false);
		// The created flag is set only on this path; updateRole builds its rows with the default.
		dbRole.setCreated(true);
		GSDBUtil.getInstance(context).saveOrUpdate(dbRole, true);
		// Sends all pending rows right away. The saved upload time is not touched, so updateRole's
		// throttle window is unaffected.
		final List<GSDBRole> list = GSDBUtil.getInstance(context).queryUpdateData(gameRole.getGameId(),
				gameRole.getOpId());
		if (null == list || list.size() <= 0) {
			LogUtils.e("出错了，肯定至少有一条数据的");
			return;
		}

		GSHttpsUtil.getInstance().updateRoles(gameRole.getGameId(), gameRole.getOpId(), hasIp, list,
				new GSHttpsUtil.HRoleBack() {
					@Override
					public void onFailure(Exception e, String msg) {
						LogUtils.e("访问失败:" + msg);
					}

					@Override
					public void onSuccess(GSRespRoleResult resp) {
						if (resp == null) {
							LogUtils.e("更新失败，返回的对象为空");
							return;
						}
						if (0 == resp.getRetCode()) {
							// A successful create upload flags the sent rows but, unlike
							// updateRole, does not record an upload time.
							GSDBUtil.getInstance(context).saveUpdated(list, true);
						} else {
							LogUtils.e("更新失败:" + resp.getRetCode() + "," + resp.getRetMsg());
						}
					}
				});
	}

	/**
	 * 获取角色列表：先返回本地缓存，再请求后台更新
	 * 
	 * @param context
	 * @param gameId
	 * @param opId
	 * @param userId
	 * @param hasIp
	 * @param cacheKey
	 *            用于限制10秒内重复请求的缓存键
	 * @param callBack
	 */
	public void queryGameRoles(Context context, String gameId, String opId, String userId, String opGameId,
			final boolean hasIp, String cacheKey, final String backColumns, final GSRolesCallBack callBack) {
		// Rows already marked legal for this user. When there are any, the caller is answered from
		// them at once, and every later callBack call below is guarded by the same empty check.
		// callBack therefore fires at most once per call: from local data, or from the network
		// when local data is empty.
		final List<GSDBRole> list = GSDBUtil.getInstance(context).queryLegalData(gameId, opId, userId, hasIp);
		if (null != list && list.size() > 0) {
			int size = list.size();
			final List<GSGameRole> listRole = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				listRole.add(GSConvert.data2GameRole(list.get(i)));
			}
			callBack.onSuccess(listRole);
			// The throttle applies only when a local answer was just given. With no local rows the
			// method always goes to the network. Example: key "k" was stored at 0 ms; a call at
			// 8000 ms returns here, and a call at 12000 ms refreshes.
			if (!TextUtils.isEmpty(cacheKey) && timeStampCache.containsKey(cacheKey)) {
				if ((System.currentTimeMillis() - timeStampCache.get(cacheKey)) <= 10000) {
					LogUtils.d("queryGameServers," + "10s内的再次点击不发起网络请求");
					return;
				}
			}
		}
		// Stored before the request and whatever its outcome, so a failed request also starts the
		// 10 s window. An empty key is stored too but never read, because the check above needs a
		// non-empty key.
		timeStampCache.put(cacheKey, System.currentTimeMillis());
		GSHttpsUtil.getInstance().queryRolesForUid(gameId, userId, opId, hasIp, new GSHttpsUtil.HRoleBack() {
			@Override
			public void onFailure(Exception e, String msg) {
				LogUtils.d("queryGameRoles" + "|query roles failure:" + msg);
				// A network failure reaches the caller only if no local answer was already given.
				if (null == list || list.size() <= 0) {
					callBack.onFailure(-601, "网络出错啦");
				}
			}

			@Override
			public void onSuccess(GSRespRoleResult resp) {
				if (null != resp && 0 == resp.getRetCode()) {
					LogUtils.d("queryGameRoles" + "|获取数据成功");
					// Each backend role becomes a database row (last argument true), and its
					// server id is collected into a JSON array, for example ["s1","s2"], for the
					// appoint query.
					List<GSResqRole> listResq = resp.getData();
					if (null != listResq && listResq.size() > 0) {
						int size = listResq.size();
						List<GSDBRole> listDb = new ArrayList<>();
						JSONArray array = new JSONArray();
						for (int i = 0; i < size; i++) {
							listDb.add(GSConvert.reqRole2Data(gameId, opId, userId, GSTools.getDeviceId(context), hasIp,
									listResq.get(i), true));
							array.put(listResq.get(i).getServerId());
						}
						// clearRoles is handed the fresh rows (null on the 401 path below), then
						// the fresh rows are saved, so the local table follows the backend's list
						// for this user.
						GSDBUtil.getInstance(context).clearRoles(gameId, opId, userId, hasIp, listDb);
						GSDBUtil.getInstance(context).saveOrUpdate(listDb);

						// The backend answers with the subset of the sent server ids that should
						// be marked. Each id is passed to updateLegal, which returns the rows it
						// changed.
						GSHttpsUtil.getInstance().queryAppointServers(gameId, opId, array.toString(), opGameId,
								backColumns, new GSHttpsUtil.HServerAppointBack() {
							@Override
							public void onFailure(Exception e, String msg) {
								if (null == list || list.size() <= 0) {
									callBack.onFailure(-601, "网络出错啦");
								}
							}

							@Override
							public void onSuccess(GSRespServerAppointResult resp) {
								// Failure mapping as in the class comment, and reported only when
								// there was no local answer.
								if (resp == null || 0 != resp.getRetCode()) {
									if (null == list || list.size() <= 0) {
										if (resp == null || 300 == resp.getRetCode()) {
											callBack.onFailure(-611, "内部服务错误");
										} else if (200 == resp.getRetCode()) {
											callBack.onFailure(-610, "请求参数错误");
										} else if (900 == resp.getRetCode()) {
											callBack.onFailure(-613, "签名错误");
										} else if (901 == resp.getRetCode()) {
											callBack.onFailure(-614, "签名超时");
										} else if (402 == resp.getRetCode()) {
											callBack.onFailure(-616, "风控拒绝");
										} else if (401 == resp.getRetCode()) {
											callBack.onFailure(0, "角色数据为空");
										} else {
											callBack.onFailure(-602, "请求返回错误");
										}
									}
									return;
								}

								// Example: roles on s1, s2 and s3 with an answer of ["s1","s3"].
								// The rows for s1 and s3 are gathered, and if nothing was answered
								// locally, only those two are delivered.
								List<String> serverIds = resp.getData();
								if (null != serverIds && !serverIds.isEmpty()) {
									List<GSDBRole> resultAll = new ArrayList<>();
									for (String serverId : serverIds) {
										Log.d("ddd", "server:" + serverId);
										List<GSDBRole> result = GSDBUtil.getInstance(context).updateLegal(gameId, opId, userId, serverId);
										if (null != result && !result.isEmpty()) {
											resultAll.addAll(result);
										}
									}
									if (null == list || list.size() <= 0) {
										List<GSGameRole> listRole = new ArrayList<>();
										for (GSDBRole role : resultAll) {
											listRole.add(GSConvert.data2GameRole(role));
										}
										callBack.onSuccess(listRole);
									}
								} else {
									if (null == list || list.size() <= 0) {
										callBack.onFailure(-602, "请求返回错误");
									}
								}
							}
						});

						// Runs right after starting the appoint query, without waiting for it, and
						// uploads any rows still pending, including those left by throttled
						// updateRole calls.
						List<GSDBRole> listUpdate = GSDBUtil.getInstance(context).queryUpdateData(gameId, opId);
						if (null != listUpdate && listUpdate.size() > 0) {
							GSHttpsUtil.getInstance().updateRoles(gameId, opId, hasIp, listUpdate,
									new GSHttpsUtil.HRoleBack() {
										@Override
										public void onFailure(Exception e, String msg) {
											LogUtils.e("访问失败:" + msg);
										}

										@Override
										public void onSuccess(GSRespRoleResult resp) {
											if (resp == null) {
												LogUtils.e("更新失败，返回的对象为空");
											} else {
												if (0 == resp.getRetCode()) {
													// Flags exactly the rows captured in listUpdate as
													// uploaded.
													GSDBUtil.getInstance(context).saveUpdated(listUpdate, true);
												} else {
													LogUtils.e(
															"更新失败:" + resp.getRetCode() + "," + resp.getRetMsg());
												}
											}
										}
									});
						} else {
							LogUtils.e("没有需要上传的数据");
						}
					} else {
						// 虽然是成功了，但是没数据
						if (null == list || list.size() <= 0) {
							callBack.onFailure(-602, "后端返回成功，但是没数据，异常");
						}
					}
				} else if (null != resp && 401 == resp.getRetCode()) {
					// 401 means the backend holds no roles for this user, so local rows are
					// cleared with a null list, and the caller gets code 0, an empty result rather
					// than an error.
					GSDBUtil.getInstance(context).clearRoles(gameId, opId, userId, hasIp, null);
					if (null == list || list.size() <= 0) {
						callBack.onFailure(0, "角色数据为空");
					}
				} else {
					// Any other code is mapped only if the caller has not been answered; this map
					// has no 402 or 401 branch, so those fall to -602.
					if (null == list || list.size() <= 0) {
						if (resp == null || 300 == resp.getRetCode()) {
							callBack.onFailure(-611, "内部服务错误");
						} else if (200 == resp.getRetCode()) {
							callBack.onFailure(-610, "请求参数错误");
						} else if (900 == resp.getRetCode()) {
							callBack.onFailure(-613, "签名错误");
						} else if (901 == resp.getRetCode()) {
							callBack.onFailure(-614, "签名超时");
						} else {
							callBack.onFailure(-602, "请求返回错误");
						}
					}
				}
			}
		});
	}

	/**
	 * Serves the server list cache-first. When CacheUtils.isCallBackData returns true it has
	 * already handed cached data to callBack, as its logging says, so the method must return. Its
	 * last argument is false before the request and true in onFailure.
	 */
	public void queryGameServers(final Context context, final String gameId, final String opId, final String opGameId,
			final int serverSize, final int page, final GServerCallBack callBack, final String backJson) {
		if (CacheUtils.isCallBackData(context, gameId, opId, opGameId, serverSize, page, backJson, callBack, false)) {
			LogUtils.d("queryGameServers," + "发起请求前使用缓存返回了数据");
			return;
		}
		GSHttpsUtil.getInstance().queryServers(gameId, opId, opGameId, serverSize, page, backJson,
				new GSHttpsUtil.HServerBack() {
					@Override
					public void onFailure(Exception e, String msg) {
						// After a network failure, cached data is tried again with the flag true.
						// Only if that also returns false does the caller get -601 with the
						// transport message.
						if (CacheUtils.isCallBackData(context, gameId, opId, opGameId, serverSize, page, backJson,
								callBack, true)) {
							LogUtils.d("queryGameServers," + "请求异常网络问题？使用缓存返回了数据");
						} else {
							LogUtils.w("queryGameServers failed: " + msg + '\n' + Log.getStackTraceString(e));
							callBack.onFailure(-601, msg);
						}
					}

					@Override
					public void onSuccess(GSRespServerResult resp) {
						if (null == resp) {
							callBack.onFailure(-611, "访问服务器出错");
						} else if (0 == resp.getRetCode()) {
							if (resp.getData() != null) {
								List<String> list = resp.getData().getList();
								// The response is cached under the same argument tuple before it
								// is delivered, so the next call with the same arguments can be
								// answered from the cache before any request.
								CacheUtils.saveGSRespServerResult(context, gameId, opId, opGameId, serverSize, page,
										backJson, resp);
								callBack.onSuccess(resp.getData().getTotalCount(), list);
							} else {
								Log.e("onSuccess", "resp.getData()==null");
								callBack.onFailure(-611, "访问服务器出错");
							}
						} else if (401 == resp.getRetCode()) {
							callBack.onFailure(0, "无数据");
						} else if (402 == resp.getRetCode()) {
							callBack.onFailure(-616, "风控拒绝");
						} else if (resp != null && 300 == resp.getRetCode()) {
							callBack.onFailure(-611, "内部服务错误");
						} else if (200 == resp.getRetCode()) {
							callBack.onFailure(-610, "请求参数错误");
						} else if (900 == resp.getRetCode()) {
							callBack.onFailure(-613, "签名错误");
						} else if (901 == resp.getRetCode()) {
							callBack.onFailure(-614, "签名超时");
						} else {
							callBack.onFailure(-602, "请求返回错误");
						}
					}
				});
	}

	/**
	 * 该方法是最后一次登录的角色数据获取接口
	 * 
	 * @param context
	 * @param gameId
	 * @param opId
	 * @param userId
	 * @param opGameId
	 * @param hasIp
	 * @param cacheKey
	 * @param backColumns
	 * @param callBack
	 */
	public void queryLastLogin(Context context, String gameId, String opId, String userId, String opGameId,
			final boolean hasIp, String cacheKey, final String backColumns, final GSRolesCallBack callBack) {
		// Returns only the single most recent role. Unlike queryGameRoles, nothing is delivered
		// before the network request, so failures are always reported to the caller.
		final List<GSDBRole> list = GSDBUtil.getInstance(context).queryLegalData(gameId, opId, userId, hasIp);
		// The window is TAKT_TIME seconds in milliseconds, 60 000 by default. Within it,
		// list.get(0) is returned, in whatever order queryLegalData gives. If there are no local
		// rows, the request still goes out even inside the window.
		if (!TextUtils.isEmpty(cacheKey) && timeStampCache.containsKey(cacheKey)) {
			if ((System.currentTimeMillis() - timeStampCache.get(cacheKey)) <= TAKT_TIME * 1000) {
				LogUtils.d("queryLastLogin,60s内的再次点击不发起网络请求");
				if (null != list && list.size() > 0) {
					List<GSGameRole> listRole = new ArrayList<>();
					listRole.add(GSConvert.data2GameRole(list.get(0)));
					LogUtils.d("本地缓存的数据");
					callBack.onSuccess(listRole);
					return;
				}
			}
		}
		LogUtils.d("queryLastLogin:本地缓存时间");
		// Stored before the request, so a failed request also starts the window.
		timeStampCache.put(cacheKey, System.currentTimeMillis());

		GSHttpsUtil.getInstance().queryRolesForUid(gameId, userId, opId, hasIp, new GSHttpsUtil.HRoleBack() {
			@Override
			public void onFailure(Exception e, String msg) {
				LogUtils.d("queryGameRoles" + "|query roles failure:" + msg);
				callBack.onFailure(-601, "网络出错啦");
			}

			@Override
			public void onSuccess(GSRespRoleResult resp) {
				if (null != resp && 0 == resp.getRetCode()) {
					LogUtils.d("queryGameRoles" + "|获取数据成功");
					List<GSResqRole> listResq = resp.getData();
					if (null != listResq && listResq.size() > 0) {
						int size = listResq.size();
						List<GSDBRole> listDb = new ArrayList<>();
						JSONArray array = new JSONArray();
						for (int i = 0; i < size; i++) {
							listDb.add(GSConvert.reqRole2Data(gameId, opId, userId, GSTools.getDeviceId(context), hasIp,
									listResq.get(i), true));
							array.put(listResq.get(i).getServerId());
						}
						// Same replacement of local rows as in queryGameRoles.
						GSDBUtil.getInstance(context).clearRoles(gameId, opId, userId, hasIp, listDb);
						GSDBUtil.getInstance(context).saveOrUpdate(listDb);

						GSHttpsUtil.getInstance().queryAppointServers(gameId, opId, array.toString(), opGameId,
								backColumns, new GSHttpsUtil.HServerAppointBack() {
							@Override
							public void onFailure(Exception e, String msg) {
								LogUtils.d("queryGameRoles" + "|query roles failure:queryAppointServers"
										+ msg);
								callBack.onFailure(-601, "网络出错啦");
							}

							@Override
							public void onSuccess(GSRespServerAppointResult resp) {
								// Every non-zero or null appoint result ends the call with a
								// mapped failure, 401 included (code 0).
								if (resp == null || 0 != resp.getRetCode()) {
									if (resp == null || 300 == resp.getRetCode()) {
										callBack.onFailure(-611, "内部服务错误");
									} else if (200 == resp.getRetCode()) {
										callBack.onFailure(-610, "请求参数错误");
									} else if (900 == resp.getRetCode()) {
										callBack.onFailure(-613, "签名错误");
									} else if (901 == resp.getRetCode()) {
										callBack.onFailure(-614, "签名超时");
									} else if (402 == resp.getRetCode()) {
										callBack.onFailure(-616, "风控拒绝");
									} else if (401 == resp.getRetCode()) {
										callBack.onFailure(0, "角色数据为空");
									} else {
										callBack.onFailure(-602, "请求返回错误");
									}
									return;
								}

								List<String> serverIds = resp.getData();
								if (null != serverIds && !serverIds.isEmpty()) {
									List<GSDBRole> resultAll = new ArrayList<>();
									for (String serverId : serverIds) {
										// Gathers the rows that updateLegal changed for each
										// server id.
										List<GSDBRole> result = GSDBUtil.getInstance(context).updateLegal(gameId, opId, userId, serverId);
										if (null != result && !result.isEmpty()) {
											resultAll.addAll(result);
										}
									}

									// Sorts newest first by loginTime. Example: times 100, 300 and
									// 200 become 300, 200, 100, and the 300 row is returned. Ties
									// compare as 0, and Collections.sort is stable, so tied rows
									// keep their order.
									Collections.sort(resultAll, new Comparator<GSDBRole>() {
										@Override
										public int compare(GSDBRole lhs, GSDBRole rhs) {
											if (lhs.getLoginTime() > rhs.getLoginTime()) {
												return -1;
											} else if (lhs.getLoginTime() == rhs.getLoginTime()) {
												return 0;
											} else {
												return 1;
											}
										}
									});
									// Server ids came back but no local row matched any of them.
									if (resultAll.isEmpty()) {
										callBack.onFailure(-602, "请求返回错误");
										return;
									}
									List<GSGameRole> listRole = new ArrayList<>();
									listRole.add(GSConvert.data2GameRole(resultAll.get(0)));
									callBack.onSuccess(listRole);
								} else {
									callBack.onFailure(-602, "请求返回错误");
								}
							}
						});

						// The same pending-row upload as in queryGameRoles, started without
						// waiting for the appoint query.
						List<GSDBRole> listUpdate = GSDBUtil.getInstance(context).queryUpdateData(gameId, opId);
						if (null != listUpdate && listUpdate.size() > 0) {
							GSHttpsUtil.getInstance().updateRoles(gameId, opId, hasIp, listUpdate,
									new GSHttpsUtil.HRoleBack() {
										@Override
										public void onFailure(Exception e, String msg) {
											LogUtils.e("访问失败:" + msg);
										}

										@Override
										public void onSuccess(GSRespRoleResult resp) {
											if (resp == null) {
												LogUtils.e("更新失败，返回的对象为空");
											} else {
												if (0 == resp.getRetCode()) {
													GSDBUtil.getInstance(context).saveUpdated(listUpdate, true);
												} else {
													LogUtils.e(
															"更新失败:" + resp.getRetCode() + "," + resp.getRetMsg());
												}
											}
										}
									});
						} else {
							LogUtils.e("没有需要上传的数据");
						}
					} else {
						// 虽然是成功了，但是没数据
						callBack.onFailure(-602, "后端返回成功，但是没数据，异常");
					}
				} else if (null != resp && 401 == resp.getRetCode()) {
					// Clears local rows and reports an empty result with code 0.
					GSDBUtil.getInstance(context).clearRoles(gameId, opId, userId, hasIp, null);
					callBack.onFailure(0, "角色数据为空");
				} else {
					// This map has no 402 branch, so 402 falls to -602.
					if (resp == null || 300 == resp.getRetCode()) {
						callBack.onFailure(-611, "内部服务错误");
					} else if (200 == resp.getRetCode()) {
						callBack.onFailure(-610, "请求参数错误");
					} else if (900 == resp.getRetCode()) {
						callBack.onFailure(-613, "签名错误");
					} else if (901 == resp.getRetCode()) {
						callBack.onFailure(-614, "签名超时");
					} else {
						callBack.onFailure(-602, "请求返回错误");
					}
				}
			}
		});
	}

	/**
	 * 带推荐的服务器的接口 以流程来说，会在本地获取到serverList的基础上，再获取推荐的信息，然后汇总在一起。
	 * 
	 * @param context
	 * @param gameId
	 * @param opId
	 * @param opGameId
	 * @param serverSize
	 * @param page
	 * @param serverResp
	 * @param callBack
	 * @param backJson
	 */
	public void queryReco(final Context context, final String gameId, final String opId, final String opGameId,
			final int serverSize, final int page, final GSRespServerResult serverResp, final GServerCallBack callBack,
			final String backJson) {
		// serverResp is a successful server-list response whose data queryRecoServers has already
		// checked for null. Every path here ends in callBack.onSuccess with that list, so a failed
		// or empty recommendation never turns into onFailure.
		GSHttpsUtil.getInstance().queryRecoServers(opId, gameId, opGameId, new GSHttpsUtil.HServerRecoBack() {
			@Override
			public void onFailure(Exception e, String msg) {
				//推荐的错误不返回正常信息就好
				LogUtils.w("queryRecoServers failed: " + msg + '\n' + Log.getStackTraceString(e));
				List<String> list = serverResp.getData().getList();
				callBack.onSuccess(serverResp.getData().getTotalCount(), list);
			}

			@Override
			public void onSuccess(GSRespServerRecoResult resp) {
				// Entries in list are JSON object strings; matching ones are rewritten in place by
				// index.
				List<String> list = serverResp.getData().getList();
				if (null == resp) {
					callBack.onSuccess(serverResp.getData().getTotalCount(), list);
					return;
				}
				if (0 == resp.getRetCode()) {

					if (resp.getData() != null && resp.getData().size() > 0) {
						List<String> recoList = resp.getData();
						//双重循环把推荐信息合并到服务器列表中
						for (int i = 0; i < list.size(); i++) {
							for (int j = 0; j < recoList.size(); j++) {
								try {
									JSONObject object = new JSONObject(list.get(i));
									JSONObject objectReco = new JSONObject(recoList.get(j));
									String coverStyle = object.optString("cover_style");
									String serverId = object.optString("server_id");
									String oldServerId = objectReco.optString("serverId");
									String newStyle = objectReco.optString("new_style");
									//如果服务器列表中的cover_style为1且server_id与推荐数据中的serverId一致时
									if (coverStyle.equals("1") && serverId.equals(oldServerId)) {
										//json中加入new_style
										object.put("new_style", newStyle);
										list.set(i, object.toString());
									}
								} catch (JSONException e) {
									// A malformed string skips only that pair; the remaining pairs
									// and the final callback still go ahead.
									e.printStackTrace();
								}
							}
						}
						// The merged list is written back and cached again, replacing the unmerged
						// copy cached by queryRecoServers, so later cache hits include new_style.
						GSRespServerItem serverItem = serverResp.getData();
						serverItem.setList(list);
						serverResp.setData(serverItem);
						CacheUtils.saveGSRespServerResult(context, gameId, opId, opGameId, serverSize, page,
								backJson, serverResp);
						callBack.onSuccess(serverResp.getData().getTotalCount(), list);
					} else {
						Log.e("queryReco onSuccess", "resp.getData()==null");
						callBack.onSuccess(serverResp.getData().getTotalCount(), list);
					}
				} else {
					// A non-zero recommendation code still delivers the unmerged list.
					callBack.onSuccess(serverResp.getData().getTotalCount(), list);
				}
			}
		});
	}

	/**
	 * 带有推荐的服务器获取接口
	 * 
	 * @param context
	 * @param gameId
	 * @param opId
	 * @param opGameId
	 * @param serverSize
	 * @param page
	 * @param recoFlag
	 *            为"0"时不使用缓存，直接发起请求
	 * @param callBack
	 */
	public void queryRecoServers(final Context context, final String gameId, final String opId, final String opGameId,
			final int serverSize, final int page, final String recoFlag, final GServerCallBack callBack,
			final String backJson) {
		// Only "0" skips the cache check before the request. Any other value, null included, lets
		// a cached answer end the call here.
		if (!"0".equals(recoFlag)) {
			if (CacheUtils.isCallBackData(context, gameId, opId, opGameId, serverSize, page, backJson, callBack, false)) {
				LogUtils.d("queryGameServers," + "发起请求前使用缓存返回了数据");
				return;
			}
		}
		GSHttpsUtil.getInstance().queryServers(gameId, opId, opGameId, serverSize, page, backJson,
				new GSHttpsUtil.HServerBack() {

					@Override
					public void onFailure(Exception e, String msg) {
						if (CacheUtils.isCallBackData(context, gameId, opId, opGameId, serverSize, page, backJson,
								callBack, true)) {
							LogUtils.d("queryGameServers," + "请求异常网络问题？使用缓存返回了数据");
						} else {
							LogUtils.w("queryGameServers failed: " + msg + '\n' + Log.getStackTraceString(e));
							callBack.onFailure(-601, msg);
						}
					}

					@Override
					public void onSuccess(GSRespServerResult resp) {
						if (null == resp) {
							callBack.onFailure(-611, "访问服务器出错");
						} else if (0 == resp.getRetCode()) {
							if (resp.getData() != null) {
								Log.e("onSuccess", "queryReco");
								// The base list is cached before the recommendation request, so a
								// cache answer is still available if that request fails. The
								// caller is answered by queryReco, not here.
								CacheUtils.saveGSRespServerResult(context, gameId, opId, opGameId, serverSize, page,
										backJson, resp);
								queryReco(context, gameId, opId, opGameId, serverSize, page, resp, callBack, backJson);
							} else {
								Log.e("onSuccess", "resp.getData()==null");
								callBack.onFailure(-611, "访问服务器出错");
							}
						} else if (401 == resp.getRetCode()) {
							callBack.onFailure(0, "无数据");
						} else if (402 == resp.getRetCode()) {
							callBack.onFailure(-616, "风控拒绝");
						} else if (resp != null && 300 == resp.getRetCode()) {
							callBack.onFailure(-611, "内部服务错误");
						} else if (200 == resp.getRetCode()) {
							callBack.onFailure(-610, "请求参数错误");
						} else if (900 == resp.getRetCode()) {
							callBack.onFailure(-613, "签名错误");
						} else if (901 == resp.getRetCode()) {
							callBack.onFailure(-614, "签名超时");
						} else {
							callBack.onFailure(-602, "请求返回错误");
						}
					}
				});
	}

	/**
	 * 进入游戏时调用，保存登录时间并上报后台
	 *
	 * @param context
	 * @param gameRole
	 * @param hasIp
	 */
	public void enterGame(Context context, GSGameRole gameRole, final boolean hasIp) {
		// Stored locally in seconds for the row keyed by game, operator, user, server and role,
		// before the report is sent. The report's result is only logged, and nothing is retried.
		long loginTime = System.currentTimeMillis() / 1000;
		GSDBUtil.getInstance(context).saveLoginTime(gameRole.getGameId(), gameRole.getOpId(), gameRole.getUserId(),
				gameRole.getServerId(), gameRole.getRoleId(), loginTime);

		GSHttpsUtil.getInstance().updateLoginTime(gameRole, hasIp, loginTime, new GSHttpsUtil.HRoleBack() {
			@Override
			public void onFailure(Exception e, String msg) {
				LogUtils.e("enterGame failed" + msg);
			}

			@Override
			public void onSuccess(GSRespRoleResult resp) {
				if (resp == null) {
					LogUtils.e("进入游戏返回的对象为空");
				} else {
					LogUtils.e("enterGame success" + resp.getRetCode());
				}
			}
		});
	}

	/**
	 * Deletes on the backend first; the local row is removed only after retCode 0 or 401. The
	 * success response carries the remaining roles, which are saved locally, and the caller is
	 * told of success before the appoint query. That query then updates legal flags without any
	 * further callback.
	 */
	public void deleteRole(final Context context, final GSGameRole gameRole, final boolean hasIp,
			final GSDeleteCallBack callBack) {
		GSHttpsUtil.getInstance().deleteRole(gameRole, hasIp, new GSHttpsUtil.HRoleBack() {
			@Override
			public void onFailure(Exception e, String msg) {
				LogUtils.e("删除失败" + msg);
				if (null != callBack) {
					callBack.onComplete(false, -601, msg);
				}
			}

			@Override
			public void onSuccess(GSRespRoleResult resp) {
				if (null != resp && 0 == resp.getRetCode()) {
					long loginTime = System.currentTimeMillis() / 1000;
					// The row is built only to identify what to delete; the current time just
					// fills the loginTime argument.
					GSDBRole dbRole = GSConvert.gameRole2Data(gameRole, loginTime, GSTools.getDeviceId(context), hasIp,
							true);
					GSDBUtil.getInstance(context).deleteRole(dbRole);
					List<GSResqRole> list = resp.getData();
					JSONArray array = new JSONArray();
					if (null != list && list.size() > 0) {
						int size = list.size();
						List<GSDBRole> listDb = new ArrayList<>();
						for (int i = 0; i < size; i++) {
							listDb.add(GSConvert.reqRole2Data(gameRole.getGameId(), gameRole.getOpId(),
									gameRole.getUserId(), GSTools.getDeviceId(context), hasIp, list.get(i), true));
							array.put(list.get(i).getServerId());
						}
						GSDBUtil.getInstance(context).saveOrUpdate(listDb);
					}

					// Called before the appoint query, so the caller does not wait for the legal
					// flags to update.
					if (null != callBack) {
						callBack.onComplete(true, 1, "success");
					}

					// Uses the overload without opGameId and backColumns. With no remaining roles
					// the array is sent as "[]".
					GSHttpsUtil.getInstance().queryAppointServers(gameRole.getGameId(), gameRole.getOpId(),
							array.toString(), new GSHttpsUtil.HServerAppointBack() {

								@Override
								public void onFailure(Exception e, String msg) {

								}

								@Override
								public void onSuccess(GSRespServerAppointResult resp) {
									if (resp == null || 0 != resp.getRetCode()) {
										return;
									}
									List<String> list = resp.getData();
									if (null != list && !list.isEmpty()) {
										for (String serverId : list) {
											GSDBUtil.getInstance(context).updateLegal(gameRole.getGameId(),
													gameRole.getOpId(), gameRole.getUserId(), serverId);
										}
									}
								}
							});
				} else {
					// 401 counts as a completed delete: the local row is removed and success is
					// reported with code 1.
					if (null != resp && 401 == resp.getRetCode()) {
						long loginTime = System.currentTimeMillis() / 1000;
						GSDBRole dbRole = GSConvert.gameRole2Data(gameRole, loginTime, GSTools.getDeviceId(context), hasIp,
								true);
						GSDBUtil.getInstance(context).deleteRole(dbRole);
						if (null != callBack) {
							callBack.onComplete(true, 1, "无数据");
						}
					} else if (null != callBack) {
						// A null response leaves -1, which matches no branch below and so gives
						// -602.
						int retCode = -1;
						if (null != resp) {
							retCode = resp.getRetCode();
						}
						LogUtils.e("删除失败" + retCode + "," + (null != resp ? resp.getRetMsg() : null));
						if (300 == retCode) {
							callBack.onComplete(false, -611, "内部服务错误");
						} else if (200 == retCode) {
							callBack.onComplete(false, -610, "请求参数错误");
						} else if (900 == retCode) {
							callBack.onComplete(false, -613, "签名错误");
						} else if (901 == retCode) {
							callBack.onComplete(false, -614, "签名超时");
						} else {
							callBack.onComplete(false, -602, "请求返回错误");
						}
					}
				}
			}
		});
	}

    /**
     * After the backend delete succeeds and the local row is removed, the remaining roles are
     * fetched with queryRolesForUid instead of being read from the delete response. The caller
     * hears of success only after that fetch succeeds.
     */
    public void deleteRoleNew(final Context context, final GSGameRole gameRole, final boolean hasIp,
                           final GSDeleteCallBack callBack) {
        GSHttpsUtil.getInstance().deleteRoleNew(gameRole, hasIp, new GSHttpsUtil.HRoleBack() {
            @Override
            public void onFailure(Exception e, String msg) {
                LogUtils.e("删除失败" + msg);
                if (null != callBack) {
                    callBack.onComplete(false, -601, msg);
                }
            }

            @Override
            public void onSuccess(GSRespRoleResult resp) {
                if (null != resp && 0 == resp.getRetCode()) {
                    // 删除本地缓存数据
                    long loginTime = System.currentTimeMillis() / 1000;
                    GSDBRole dbRole = GSConvert.gameRole2Data(gameRole, loginTime, GSTools.getDeviceId(context), hasIp,
                            true);
                    GSDBUtil.getInstance(context).deleteRole(dbRole);

                    // 获取用户角色信息
                    GSHttpsUtil.getInstance().queryRolesForUid(gameRole.getGameId(), gameRole.getUserId(), gameRole.getOpId(), hasIp, new GSHttpsUtil.HRoleBack() {
                        // A failed fetch reports false with -601, although by now the backend
                        // delete and the local removal have already happened.
                        @Override
                        public void onFailure(Exception e, String msg) {
                            LogUtils.d("queryGameRoles" + "|query roles failure:" + msg);
                            LogUtils.e("删除失败" + msg);
                            if (null != callBack) {
                                callBack.onComplete(false, -601, msg);
                            }
                        }

                        @Override
                        public void onSuccess(GSRespRoleResult resp) {
                            if (null != resp && 0 == resp.getRetCode()) {
                                LogUtils.d("queryGameRoles" + "|获取数据成功");
                                List<GSResqRole> listResq = resp.getData();
                                JSONArray array = new JSONArray();
                                if (null != listResq && listResq.size() > 0) {
                                    int size = listResq.size();
                                    List<GSDBRole> listDb = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        listDb.add(GSConvert.reqRole2Data(gameRole.getGameId(), gameRole.getOpId(),
                                                gameRole.getUserId(), GSTools.getDeviceId(context), hasIp,
                                                listResq.get(i), true));
                                        array.put(listResq.get(i).getServerId());
                                    }
                                    GSDBUtil.getInstance(context).saveOrUpdate(listDb);
                                }

                                // Success is reported before the appoint query, whose result is
                                // only applied through updateLegal and logged.
                                if (null != callBack) {
                                    callBack.onComplete(true, 1, "success");
                                    LogUtils.d("deleteRoleNew 成功");
                                }
                                // 更新角色
                                GSHttpsUtil.getInstance().queryAppointServers(gameRole.getGameId(), gameRole.getOpId(), array.toString(), new GSHttpsUtil.HServerAppointBack() {
                                    @Override
                                    public void onFailure(Exception e, String msg) {
                                        LogUtils.d("queryAppointServers" + "| failure:" + msg);

                                    }

                                    @Override
                                    public void onSuccess(GSRespServerAppointResult resp) {
                                        if (resp == null || 0 != resp.getRetCode()) {
                                            return;
                                        }
                                        List<String> list = resp.getData();
                                        if (null != list && !list.isEmpty()) {
                                            for (String serverId : list) {
                                                GSDBUtil.getInstance(context).updateLegal(gameRole.getGameId(),
                                                        gameRole.getOpId(), gameRole.getUserId(), serverId);
                                            }
                                            LogUtils.d("deleteRoleNew queryAppointServers 成功");
                                        }
                                    }
                                });

                            } else {
                                // A 401 from the role fetch removes the local row again and
                                // reports success, since no roles remain.
                                if (null != resp && 401 == resp.getRetCode()) {
                                    GSDBUtil.getInstance(context).deleteRole(GSConvert.gameRole2Data(gameRole,
                                            System.currentTimeMillis() / 1000, GSTools.getDeviceId(context), hasIp,
                                            true));
                                    if (null != callBack) {
                                        callBack.onComplete(true, 1, "无数据");
                                    }
                                } else if (null == callBack) {
                                    LogUtils.e("删除失败" + (null != resp ? resp.getRetCode() : -1));
                                } else if (null == resp || 300 == resp.getRetCode()) {
                                    callBack.onComplete(false, -611, "内部服务错误");
                                } else if (200 == resp.getRetCode()) {
                                    callBack.onComplete(false, -610, "请求参数错误");
                                } else if (900 == resp.getRetCode()) {
                                    callBack.onComplete(false, -613, "签名错误");
                                } else if (901 == resp.getRetCode()) {
                                    callBack.onComplete(false, -614, "签名超时");
                                } else {
                                    callBack.onComplete(false, -602, "请求返回错误");
                                }
                            }
                        }
                    });
                } else {
                    // The same 401 and failure handling as deleteRole's delete response, where a
                    // null response gives -602.
                    if (null != resp && 401 == resp.getRetCode()) {
                        long loginTime = System.currentTimeMillis() / 1000;
                        GSDBRole dbRole = GSConvert.gameRole2Data(gameRole, loginTime, GSTools.getDeviceId(context), hasIp,
                                true);
                        GSDBUtil.getInstance(context).deleteRole(dbRole);
                        if (null != callBack) {
                            callBack.onComplete(true, 1, "无数据");
                        }
                    } else if (null != callBack) {
                        int retCode = -1;
                        if (null != resp) {
                            retCode = resp.getRetCode();
                        }
                        LogUtils.e("删除失败" + retCode + "," + (null != resp ? resp.getRetMsg() : null));
                        if (300 == retCode) {
                            callBack.onComplete(false, -611, "内部服务错误");
                        } else if (200 == retCode) {
                            callBack.onComplete(false, -610, "请求参数错误");
                        } else if (900 == retCode) {
                            callBack.onComplete(false, -613, "签名错误");
                        } else if (901 == retCode) {
                            callBack.onComplete(false, -614, "签名超时");
                        } else {
                            callBack.onComplete(false, -602, "请求返回错误");
                        }
                    }
                }
            }
        });
    }

	/**
	 * 设置上报时间间隔（秒），小于0按0处理，大于600按600处理
	 * 
	 * @param takt
	 */
	public void setUpdateInterval(int takt) {
		// Clamps to 0..600 seconds; for example, -5 becomes 0 and 900 becomes 600. With 0,
		// updateRole uploads on every call, and queryLastLogin reuses local data only within the
		// same millisecond.
		if (takt < 0) {
			LogUtils.d("传入上报时间间隔太小： " + takt);
			takt = 0;
		}
		if (takt > 10 * 60) {
			LogUtils.d("传入上报时间间隔太大： " + takt);
			takt = 10 * 60;
		}
		// Static, so the new value applies to every caller of the shared instance from the next
		// call onward.
		TAKT_TIME = takt;
	}

}
