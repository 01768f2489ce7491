/*
 * Keeps a local SQLite store of game roles and cached server query results behind a lazily created
 * singleton that wraps DbUtils. A role row is identified by five columns: game, op, user, server
 * and role id. Most writers first look up the stored row by that key, then change it and save it.
 * saveOrUpdate merges fresh data into a stored row, clearRoles removes stored rows missing from a
 * fresh list, and saveUpdated and queryUpdateData track which rows still need syncing. Database
 * errors are printed and swallowed, so queries return null on failure and writes do nothing.
 * getInstance must run first, because it opens the DbUtils handle that every other method uses.
 */
package com.elvano.gserver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSDBServerResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDBUtil {
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static GSDBUtil instance;
	/**
	 * Stays null until getInstance opens it, so any other method called before that throws a
	 * NullPointerException.
	 */
	private DbUtils mDbUtils;

	private GSDBUtil() {

	}

	/**
	 * Synchronized so that concurrent first calls build a single instance. The handle uses the
	 * application context, and once it exists, later calls ignore the context they pass.
	 */
	public static synchronized GSDBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GSDBUtil();
		}
		if (instance.mDbUtils == null) {
			instance.mDbUtils = DbUtils.create(context.getApplicationContext(), "gsdkv2_d");
		}
		return instance;
	}

	/**
	 * Compares all five key fields with equals. A null key on role1 throws, while a null on role2
	 * only yields false.
	 */
	private boolean sameRole(GSDBRole role1, GSDBRole role2) {
		return role1.getGameId().equals(role2.getGameId()) && role1.getOpId().equals(role2.getOpId()) && role1.getUserId().equals(role2.getUserId())
				&& role1.getServerId().equals(role2.getServerId()) && role1.getRoleId().equals(role2.getRoleId());
	}

	/**
	 * 删除该用户没有查询到角色关系
	 * 
	 * @param opid
	 * @param uid
	 * @param roles
	 */
	public void clearRoles(String gid, String opid, String uid, boolean legal, List<GSDBRole> roles) {
		// When legal is true, queryAllData drops the op filter, so stored rows of every op for
		// this game and user are checked. sameRole still compares opid, though.
		List<GSDBRole> localRoles = queryAllData(gid, opid, uid, legal);
		if (localRoles == null || localRoles.size() <= 0)
			return;
		// A null fresh list is treated as empty, so every stored row that is not flagged created
		// gets deleted.
		if (roles == null) {
			roles = new ArrayList<GSDBRole>();
		}

		int lc = localRoles.size();
		int rc = roles.size();

		// Nested scan of lc × rc comparisons. For example, with stored rows A and B and a fresh
		// list holding only A, B is deleted unless it is flagged created.
		for (int i = 0; i < lc; i++) {
			GSDBRole local = localRoles.get(i);
			boolean isExist = false;
			for (int j = 0; j < rc; j++) {
				GSDBRole role = roles.get(j);
				if (sameRole(local, role)) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				// Rows still flagged created are kept. saveUpdated clears that flag, which makes
				// them eligible for pruning.
				if (!local.isCreated()) {
					Log.e("result", "delete:" + local.getServerId() + "," + local.getRoleId());
					deleteRole(local);
				}
			}
		}
	}

	public void deleteRole(GSDBRole role) {
		// Any empty key field makes the call a no-op.
		if (TextUtils.isEmpty(role.getGameId()))
			return;
		if (TextUtils.isEmpty(role.getUserId()))
			return;
		if (TextUtils.isEmpty(role.getServerId()))
			return;
		if (TextUtils.isEmpty(role.getRoleId()))
			return;
		if (TextUtils.isEmpty(role.getOpId()))
			return;
		WhereBuilder where = WhereBuilder.b();
		where.and("g_id", "=", role.getGameId());
		where.and("u_id", "=", role.getUserId());
		where.and("s_id", "=", role.getServerId());
		where.and("r_id", "=", role.getRoleId());
		where.and("o_id", "=", role.getOpId());
		try {
			// Deletes the stored row found by the five-key lookup rather than the passed object,
			// and only the first match.
			GSDBRole localRole = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(where));
			if (localRole != null) {
				mDbUtils.delete(localRole);
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the query throws. When getLegal is true, the op filter is skipped, so rows
	 * from every op are returned.
	 */
	public List<GSDBRole> queryAllData(String gid, String opid, String uid,boolean getLegal) {
		List<GSDBRole> list = null;
		try {
			WhereBuilder where = WhereBuilder.b();
			where.and("g_id", "=", gid);
			where.and("u_id", "=", uid);
			if (!getLegal) {
				where.and("o_id", "=", opid);
			}
			list = mDbUtils.findAll(Selector.from(GSDBRole.class).where(where).orderBy("l_t", true));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询所有合法角色
	 * 
	 * @param gid
	 * @param opid
	 * @param uid
	 * @return
	 */
	public List<GSDBRole> queryLegalData(String gid, String opid, String uid,boolean getLegal) {
		// Same as queryAllData, but only rows whose is_legal column is true are returned.
		List<GSDBRole> list = null;
		try {
			WhereBuilder where = WhereBuilder.b();
			where.and("g_id", "=", gid);
			where.and("u_id", "=", uid);
			where.and("is_legal", "=", true);
			if (!getLegal) {
				where.and("o_id", "=", opid);
			}
			list = mDbUtils.findAll(Selector.from(GSDBRole.class).where(where).orderBy("l_t", true));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Looks up a cached result by its query_md5 column. Returns null if no row is found or the
	 * query fails.
	 */
	public GSDBServerResult queryServerResult(String queryMd5) {
		GSDBServerResult result = null;
		try {
			WhereBuilder where = WhereBuilder.b();
			where.and("query_md5", "=", queryMd5);
			result = mDbUtils.findFirst(Selector.from(GSDBServerResult.class).where(where));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 查询尚未更新的角色数据
	public List<GSDBRole> queryUpdateData(String gid, String opid) {
		// Covers every user of the game and op whose up flag is false. Results are unordered, and
		// null is returned on error.
		List<GSDBRole> list = null;
		try {
			WhereBuilder where = WhereBuilder.b();
			where.and("g_id", "=", gid);
			where.and("o_id", "=", opid);
			where.and("up", "=", false);
			list = mDbUtils.findAll(Selector.from(GSDBRole.class).where(where));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Only updates an existing row's login time and never creates one. Any empty key makes the
	 * call a no-op.
	 */
	public void saveLoginTime(String gid, String opid, String uid, String serverId, String roleId, long loginTime) {
		if (TextUtils.isEmpty(gid))
			return;
		if (TextUtils.isEmpty(opid))
			return;
		if (TextUtils.isEmpty(uid))
			return;
		if (TextUtils.isEmpty(serverId))
			return;
		if (TextUtils.isEmpty(roleId))
			return;
		WhereBuilder where = WhereBuilder.b();
		where.and("g_id", "=", gid);
		where.and("u_id", "=", uid);
		where.and("s_id", "=", serverId);
		where.and("r_id", "=", roleId);
		where.and("o_id", "=", opid);
		try {
			GSDBRole localRole = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(where));
			if (localRole != null) {
				localRole.setLoginTime(loginTime);
				mDbUtils.saveOrUpdate(localRole);
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保存或更新角色数据
	public void saveOrUpdate(GSDBRole role, boolean legal) {
		if (TextUtils.isEmpty(role.getGameId()))
			return;
		if (TextUtils.isEmpty(role.getUserId()))
			return;
		if (TextUtils.isEmpty(role.getServerId()))
			return;
		if (TextUtils.isEmpty(role.getRoleId()))
			return;
		if (TextUtils.isEmpty(role.getOpId()))
			return;
		WhereBuilder where = WhereBuilder.b();
		where.and("g_id", "=", role.getGameId());
		where.and("u_id", "=", role.getUserId());
		where.and("s_id", "=", role.getServerId());
		where.and("r_id", "=", role.getRoleId());
		where.and("o_id", "=", role.getOpId());
		GSDBRole localRole;
		try {
			// A failed lookup is treated like a missing row, so control falls through to the
			// insert branch.
			localRole = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(where));
		} catch (DbException e) {
			e.printStackTrace();
			localRole = null;
		} catch (Exception e) {
			e.printStackTrace();
			localRole = null;
		}
		if (localRole == null) {
			try {
				// A new row takes the legal flag that the caller passes.
				role.setLegal(legal);
				mDbUtils.saveOrUpdate(role);
			} catch (DbException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// The legal flag can only move from false to the given value. A row already marked
			// legal stays legal.
			if (localRole.isLegal() == false) {
				localRole.setLegal(legal);
			}

			// Level and VIP values only ever increase.
			if (role.getRoleLevel() > localRole.getRoleLevel()) {
				localRole.setRoleLevel(role.getRoleLevel());
			}
			if (role.getRoleVip() > localRole.getRoleVip()) {
				localRole.setRoleVip(role.getRoleVip());
			}

			// Runs after level and VIP have been raised, so it copies the name only when the
			// incoming level and VIP are both at least the old stored values. For example, stored
			// 10/2 with incoming 12/1 becomes 12/2, and since 1 < 2 the name stays.
			if (!TextUtils.isEmpty(role.getRoleName()) && role.getRoleLevel() >= localRole.getRoleLevel()
					&& role.getRoleVip() >= localRole.getRoleVip()) {
				localRole.setRoleName(role.getRoleName());
			}
			if (!TextUtils.isEmpty(role.getRoleName())
					&& (role.getRoleLevel() > localRole.getRoleLevel() || role.getRoleVip() > localRole.getRoleVip())) {
				localRole.setRoleName(role.getRoleName());
			}
			// Modify and login times only move forward.
			if (role.getModifyTime() - localRole.getModifyTime() > 0) {
				localRole.setModifyTime(role.getModifyTime());
			}
			if (role.getLoginTime() - localRole.getLoginTime() > 0) {
				localRole.setLoginTime(role.getLoginTime());
			}
			// Extend data is replaced whenever the incoming value is non-empty, even if it is
			// older.
			if (!TextUtils.isEmpty(role.getExtend())) {
				localRole.setExtend(role.getExtend());
			}
			try {
				mDbUtils.saveOrUpdate(localRole);
			} catch (DbException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Always passes legal=false, so new rows start not legal, while existing rows keep their flag.
	 */
	public void saveOrUpdate(List<GSDBRole> roles) {
		if (roles != null && roles.size() > 0) {
			for (int i = 0; i < roles.size(); i++) {
				GSDBRole role = roles.get(i);
				saveOrUpdate(role, false);
			}
		}
	}

	public void saveOrUpdateServerResult(GSDBServerResult result, Context context) {
		try {
			// Errors are swallowed, and the context argument is not used.
			mDbUtils.saveOrUpdate(result);
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 保存updated标记
	public void saveUpdated(GSDBRole role, boolean updated) {
		// Clears created along with setting updated, so the row can then be pruned by clearRoles.
		if (TextUtils.isEmpty(role.getGameId()))
			return;
		if (TextUtils.isEmpty(role.getUserId()))
			return;
		if (TextUtils.isEmpty(role.getServerId()))
			return;
		if (TextUtils.isEmpty(role.getRoleId()))
			return;
		if (TextUtils.isEmpty(role.getOpId()))
			return;
		WhereBuilder where = WhereBuilder.b();
		where.and("g_id", "=", role.getGameId());
		where.and("u_id", "=", role.getUserId());
		where.and("s_id", "=", role.getServerId());
		where.and("r_id", "=", role.getRoleId());
		where.and("o_id", "=", role.getOpId());
		try {
			GSDBRole localRole = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(where));
			if (localRole != null) {
				localRole.setUpdated(updated);
				localRole.setCreated(false);
				mDbUtils.saveOrUpdate(localRole);
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveUpdated(List<GSDBRole> roles, boolean updated) {
		int size = 0;
		// Stores the size while testing it. A null or empty list does nothing.
		if (roles != null && (size = roles.size()) > 0) {
			for (int i = 0; i < size; i++) {
				GSDBRole role = roles.get(i);
				saveUpdated(role, updated);
			}
		}
	}

	// 将该服务器下的角色标记为合法并设置serverInfo
	public List<GSDBRole> updateLegal(String gid, String opid, String uid, String serverInfo) {
		// serverInfo must be JSON containing server_id. A parse failure leaves serverId empty, so
		// the method returns null.
		String serverId = "";
		try {
			JSONObject json = new JSONObject(serverInfo);
			serverId = json.getString("server_id");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (TextUtils.isEmpty(gid))
			return null;
		if (TextUtils.isEmpty(opid))
			return null;
		if (TextUtils.isEmpty(uid))
			return null;
		if (TextUtils.isEmpty(serverId))
			return null;
		List<GSDBRole> roles = null;
		WhereBuilder where = WhereBuilder.b();
		where.and("g_id", "=", gid);
		where.and("u_id", "=", uid);
		where.and("s_id", "=", serverId);
		where.and("o_id", "=", opid);
		try {
			// Matches every role for this game, user, server and op, then marks them legal and
			// stores the full JSON string on each one.
			roles = mDbUtils.findAll(Selector.from(GSDBRole.class).where(where));
			if (roles != null && !roles.isEmpty()) {
				for (GSDBRole role : roles) {
					role.setLegal(true);
					role.setServerInfo(serverInfo.toString());
				}
				// Saves all changed rows in one call. The updated list is returned, or null if
				// nothing matched or an error occurred.
				mDbUtils.saveOrUpdateAll(roles);
				return roles;
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
