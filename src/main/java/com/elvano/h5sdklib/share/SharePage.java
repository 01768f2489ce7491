/*
 * Shows a share chooser over the activity, or shares directly when only one channel is given, and
 * reports each outcome back to the web page as a JavaScript call. The constructor reads the
 * channel-type array, the share-content JSON and the callback function name, then calls initStart,
 * which either goes straight to itemClick or builds a dimmed full-window overlay with a grid of
 * channels. Taps on the background, the close button and grid items all reach itemClick through
 * their string tags. itemClick fills ShareSDK ShareParams for the chosen platform, records
 * shareType and shares with paListener. The listener, cancelShare and jarMissError each build a
 * {type, success, desc} JSON, wrap it with callbackScript and post it to the handler.
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elvano.h5sdklib.utils.FringeUtils;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:分享实现类，主要调用shareSDK实现分享
 */
public class SharePage implements View.OnClickListener
{
	private GridView iconGridView;
	private Activity activity;
	//用于更新UI
	Handler handler;
	//ShareAdapter，负责将渠道图标和文字初始化
	private ShareAdapter adapter;
	//分享主界面
	private RelativeLayout mainPage;
	//应用js接口类传过来的js函数名字，用于分享成功回调
	String jsFunc;
	//当前分享渠道类型，用于分享结果回调
	int shareType;
	//用于添加和移除分享页面
	WindowManager windowManager;
	/**
	 * Full-window dim backdrop holding mainPage; only built when there is more than one channel,
	 * and it must be removed from windowManager before the page is gone.
	 */
	RelativeLayout backFramelayout;
	// 分享内容参数（json）
	private String parameter;
	//记录只有一个分享渠道时
	boolean onlyOne;
	/**
	 * Channel type numbers; in the single-channel case only the first entry is used, otherwise the
	 * whole array goes to ShareAdapter.
	 */
	private JSONArray types;

	/**
	 * @param handler2  一般使用，传进来是为了更新UI
	 */
	public SharePage(Map<String, String> mapParameter, Activity activity, Handler handler2)
	{
		this.activity = activity;
		this.handler = handler2;
		String typeList = mapParameter.get("types");
		// Any parse failure here is caught and only logged, so nothing is shown and no callback
		// reaches the page.
		try
		{
			types = new JSONArray(typeList);
			onlyOne = types.length() == 1;
			parameter = mapParameter.get("parameter");
			jsFunc = mapParameter.get("jsFunc");
			// Called last because the single-channel path shares immediately and needs parameter
			// and jsFunc already set.
			initStart();
		} catch (Exception e)
		{
			H5SDKLog.d("SharePage：构造方法中获取渠道列表json错误");
		}
	}

	//第一次初始化
	public void initStart()
	{
		//如果为数组长度为1，则直接调用分享出去
		if (onlyOne)
		{
			initOnlyOneShare();
		} else
		{
			//用于整个activity的background的相对布局
			backFramelayout = new RelativeLayout(activity);
			//新创建的相对布局的大小
			FrameLayout.LayoutParams framelayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			backFramelayout.setLayoutParams(framelayoutParams);
			//新创建的相对布局的颜色
			backFramelayout.setBackgroundColor(Color.parseColor("#cc000000"));
			//给设置backFramelayout的tag
			backFramelayout.setTag("backframelayout");
			//backFramelayout可点击,拦截点击事件
			backFramelayout.setClickable(true);
			//backFramelayout设置点击事件
			backFramelayout.setOnClickListener(this);
			//根据机型来创建合适大小的mainPage
			SharePageSize.init(activity);
			//主界面，采用相对布局
			mainPage = new RelativeLayout(activity);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SharePageSize.getSharePageSize(activity).x, SharePageSize.getSharePageSize(activity).y);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.setMargins(SharePageSize.getSharePageMargin(activity).x, SharePageSize.getSharePageMargin(activity).y, 0, 0);
			mainPage.setLayoutParams(layoutParams);
			mainPage.setBackgroundColor(Color.WHITE);
			// mainPage is clickable with no listener, so it consumes taps inside the panel instead
			// of letting them fall through to the backdrop and cancel the share.
			mainPage.setTag("backframelayout");
			mainPage.setClickable(true);
			mainPage.setOnClickListener(null);
			//关闭按钮
			ImageView backView = new ImageView(activity);
			//相对布局的图片位置
			RelativeLayout.LayoutParams backViewParameters = new RelativeLayout.LayoutParams(SharePageSize.getShareImageSize(activity).x, SharePageSize.getShareImageSize(activity).y);
			backViewParameters.setMargins(SharePageSize.getShareCloseMargin(activity).x, SharePageSize.getShareCloseMargin(activity).y, 0, 0);
			backView.setLayoutParams(backViewParameters);
			backView.setBackgroundResource(activity.getResources().getIdentifier("h5sdk_closeshare", "drawable", activity.getPackageName()));
			// The "close" tag is handled like the backdrop tag and cancels the share.
			backView.setTag("close");
			backView.setOnClickListener(this);
			mainPage.addView(backView);
			//分享到
			TextView shareTo = new TextView(activity);
			RelativeLayout.LayoutParams shareToParameter = new RelativeLayout.LayoutParams(SharePageSize.getShareTopicSize(activity).x, SharePageSize.getShareTopicSize(activity).y);
			shareToParameter.setMargins(SharePageSize.getShareTopicMargin(activity).x, SharePageSize.getShareTopicMargin(activity).y, 0, 0);
			shareTo.setLayoutParams(shareToParameter);
			shareTo.setText("分享到");
			shareTo.setTextColor(Color.BLACK);
			shareTo.setTextSize(14);
			shareTo.setGravity(17);
			mainPage.addView(shareTo);
			iconGridView = new GridView(activity);
			RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(SharePageSize.getShareGridViewSize(activity).x, SharePageSize.getShareGridViewSize(activity).y);
			gridParams.setMargins(SharePageSize.getShareGridViewMargin(activity).x, SharePageSize.getShareGridViewMargin(activity).y, 0, 0);
			iconGridView.setLayoutParams(gridParams);
			iconGridView.setNumColumns(4);
			//这里传入的是渠道类型的json数组
			adapter = new ShareAdapter(activity, types);
			// With zero parsed channels the overlay is never added to the window and windowManager
			// stays unset, so nothing appears.
			if (adapter.getCount() < 1)
			{
				H5SDKLog.d("sharePage|initStart,ShareAdapter解析到的渠道数为0");
			} else
			{
				// Grid items pass their channel name as the tag, so they share one entry point
				// with the close button and backdrop.
				adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener()
				{
					@Override
					public void onItemClick(String tag)
					{
						itemClick(tag);
					}
				});
				iconGridView.setAdapter(adapter);
				mainPage.addView(iconGridView);
				backFramelayout.addView(mainPage);
				boolean hasLeadingScreen = FringeUtils.hasNotchInScreen(activity);
				WindowManager.LayoutParams params = null;
				params = new WindowManager.LayoutParams();
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
				// Translucent format lets the backdrop's alpha show over the activity.
				params.format = PixelFormat.TRANSLUCENT;
				// A notched screen gets a different window flag value instead of FLAG_FULLSCREEN.
				if (hasLeadingScreen)
				{
					params.flags = 1073741824;
				} else
				{
					params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
				}
				windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				// The overlay lives in the window manager, not in the activity's view tree, so
				// only removeView in cancelShare or onComplete takes it down.
				windowManager.addView(backFramelayout, params);
			}
		}
	}

	/**
	 * Removes the overlay when one is shown, then reports a cancel; type is "" from the close
	 * button or backdrop and the current shareType from the platform's onCancel.
	 */
	final void cancelShare(String type)
	{
		try
		{
			if (!onlyOne)
			{
				windowManager.removeView(backFramelayout);
				backFramelayout = null;
			}
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("success", "" + ShareName.CANCEL);
			json.put("desc", "分享取消");
			String jsCode = callbackScript(json);
			if (jsCode == null)
			{
				return;
			}
			Message msg = new Message();
			// Every result path posts what 0 with the script string as obj.
			msg.what = 0;
			msg.obj = jsCode;
			handler.sendMessage(msg);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @Description:拼接回调js，jsFunc须为函数名
	 */
	private String callbackScript(JSONObject json)
	{
		// Accepts plain or dotted identifiers such as "cb" or "app.onShare"; anything else, e.g.
		// "cb()" or a name with spaces, gets no callback at all.
		if (jsFunc == null || !jsFunc.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*"))
		{
			H5SDKLog.d("SharePage：jsFunc不是有效的函数名");
			return null;
		}
		// Example: jsFunc "app.cb" with {"type":"1"} gives javascript:app.cb('{"type":"1"}');
		// single quotes are escaped so the JSON stays inside the quoted argument.
		return "javascript:" + jsFunc + "('" + json.toString().replace("'", "\\'") + "')";
	}

	/*
	 * @Description:初始化仅仅分享一个的情况
	 */
	private void initOnlyOneShare()
	{
		try
		{
			// The type number becomes the same channel name a grid tap would pass; an empty name
			// ends here without any callback.
			String shareName = ShareName.getTypeName(types.getInt(0));
			if (!TextUtils.isEmpty(shareName))
			{
				H5SDKLog.d("SharePage：initOnlyOneShare中获取渠道名字为|" + shareName);
				itemClick(shareName);
			}
		} catch (Exception e)
		{
			H5SDKLog.d("SharePage：initOnlyOneShare中报错");
		}
	}

	/**
	 * @param msg 哪些jar包未导入
	 * @Description:某些jar包未导入时，更新UI
	 */
	private void jarMissError(String msg)
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("type", "" + shareType);
			json.put("success", "" + ShareName.FAILED);
			json.put("desc", "分享失败:" + msg);
			String jsCode = callbackScript(json);
			if (jsCode == null)
			{
				return;
			}
			String regEx = "\\s+";
			// 将连续空白替换为一个空格符
			String result = jsCode.toString().replaceAll(regEx, " ");
			Message message = new Message();
			message.what = 0;
			message.obj = result;
			handler.sendMessage(message);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @param tag 渠道名字，或背景、关闭按钮的tag值
	 */
	public void itemClick(String tag)
	{
		//tag为背景或者关闭按钮，那么关闭分享框
		if (tag.equals("backframelayout") || tag.equals("close"))
		{
			cancelShare("");
		} else
		{
			cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
			Platform plat = null;
			String title;
			String text;
			String imageUrl;
			String titleUrl;
			try
			{
				// All four keys are required; a missing one is reported as a failure before any
				// platform is chosen, but an empty "url" is accepted.
				JSONObject parameterObject = new JSONObject(parameter);
				title = parameterObject.getString("title");
				text = parameterObject.getString("text");
				imageUrl = parameterObject.getString("imageUrl");
				titleUrl = parameterObject.getString("url");
			} catch (JSONException e)
			{
				H5SDKLog.d("SharePage：itemClick|解析parameter报错");
				jarMissError("解析parameter报错");
				return;
			}
			if (tag.equals("新浪微博"))
			{
				try
				{
					// Confirms the platform class can be loaded at runtime; if not, the page gets
					// a failure callback and nothing is shared.
					Class.forName("cn.sharesdk.sina.weibo.SinaWeibo");
				} catch (ClassNotFoundException e)
				{
					e.printStackTrace();
					H5SDKLog.d("调用微博分享但是没有导入微博的jar包");
					jarMissError("调用微博分享但是没有导入微博的jar包");
					return;
				}
				// shareType codes sent back as "type": 1 WeChat friend, 2 Moments, 3 QQ, 4 QZone,
				// 5 Weibo.
				shareType = 5;
				sp.setText(text);
				sp.setImageUrl(imageUrl);
				plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			} else if (tag.equals("微信好友") || tag.equals("微信朋友圈"))
			{
				sp.setText(text);
				sp.setTitle(title);
				sp.setImageUrl(imageUrl);
				// For WeChat an empty url makes this an image share; otherwise it is a webpage
				// share linking to the url.
				if (TextUtils.isEmpty(titleUrl))
				{
					sp.setShareType(Platform.SHARE_IMAGE);
				} else
				{
					sp.setUrl(titleUrl);
					sp.setShareType(Platform.SHARE_WEBPAGE);
				}
				if (tag.equals("微信好友"))
				{
					try
					{
						Class.forName("cn.sharesdk.wechat.friends.Wechat");
					} catch (ClassNotFoundException e)
					{
						e.printStackTrace();
						H5SDKLog.d("调用微信分享，但是没有导入微信分享的jar包");
						jarMissError("调用微信分享，但是没有导入微信分享的jar包");
						return;
					}
					shareType = 1;
					plat = ShareSDK.getPlatform(Wechat.NAME);
				} else if (tag.equals("微信朋友圈"))
				{
					try
					{
						Class.forName("cn.sharesdk.wechat.moments.WechatMoments");
					} catch (ClassNotFoundException e)
					{
						e.printStackTrace();
						H5SDKLog.d("调用朋友圈分享，但是没有导入朋友圈分享的jar包");
						jarMissError("调用朋友圈分享，但是没有导入朋友圈分享的jar包");
						return;
					}
					shareType = 2;
					plat = ShareSDK.getPlatform(WechatMoments.NAME);
				}
			} else if (tag.equals("QQ好友") || tag.equals("QQ空间"))
			{
				sp.setTitle(title);
				sp.setTitleUrl(titleUrl);
				sp.setText(text);
				sp.setImageUrl(imageUrl);
				if (tag.equals("QQ空间"))
				{
					try
					{
						Class.forName("cn.sharesdk.tencent.qzone.QZone");
					} catch (ClassNotFoundException e)
					{
						e.printStackTrace();
						H5SDKLog.d("调用QQ空间分享，但是没有导入QQ空间的jar包");
						jarMissError("调用QQ空间分享，但是没有导入QQ空间的jar包");
						return;
					}
					shareType = 4;
					plat = ShareSDK.getPlatform(QZone.NAME);
				} else
				{
					try
					{
						Class.forName("cn.sharesdk.tencent.qq.QQ");
					} catch (ClassNotFoundException e)
					{
						e.printStackTrace();
						H5SDKLog.d("调用QQ分享，但是没有导入QQ的jar包");
						jarMissError("调用QQ分享，但是没有导入QQ的jar包");
						return;
					}
					shareType = 3;
					plat = ShareSDK.getPlatform(QQ.NAME);
				}
			}
			// plat stays null for a tag matching no channel, so nothing is shared and no callback
			// is sent.
			if (plat != null)
			{
				// The listener is set before share so every result comes back through paListener.
				plat.setPlatformActionListener(paListener);
				plat.share(sp);
			}
		}
	}


	//分享结果回调
	PlatformActionListener paListener = new PlatformActionListener()
	{

		// Reports failure with the current shareType and the throwable's text in desc.
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2)
		{
			try
			{
				H5SDKLog.d("分享失败,Platform为:" + arg0.getName() + ",int为" + arg1 + ",throwable为" + arg2.toString());
				JSONObject json = new JSONObject();
				json.put("type", "" + shareType);
				json.put("success", "" + ShareName.FAILED);
				json.put("desc", "分享失败:" + arg2.toString());
				String jsCode = callbackScript(json);
				if (jsCode == null)
				{
					return;
				}
				String regEx = "\\s+";
				// 将连续空白替换为一个空格符
				String result = jsCode.toString().replaceAll(regEx, " ");
				Message message = new Message();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			} catch (Exception e)
			{
				e.printStackTrace();
			}


		}


		@Override
		public void onComplete(Platform arg0, int arg1,
							   HashMap<String, Object> arg2)
		{
			try
			{
				H5SDKLog.d("分享完毕,Platform为:" + arg0.getName() + ",int为" + arg1 + ",HashMap为" + arg2.toString());
				// The overlay is removed only on success or cancel; after onError it stays open so
				// another channel can be tried.
				if (!onlyOne)
				{
					windowManager.removeView(backFramelayout);
				}
				JSONObject json = new JSONObject();
				json.put("type", "" + shareType);
				json.put("success", "" + ShareName.SUCCESS);
				json.put("desc", "分享成功");
				String jsCode = callbackScript(json);
				if (jsCode == null)
				{
					return;
				}
				String regEx = "\\s+";
				// 将连续空白替换为一个空格符
				String result = jsCode.replaceAll(regEx, " ");
				Message message = new Message();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}


		@Override
		public void onCancel(Platform arg0, int arg1)
		{
			// Cancel is reported only when the platform is given; cancelShare also removes the
			// overlay.
			if (arg0 != null)
			{
				H5SDKLog.d("分享取消,Platform为:" + arg0.getName() + ",int为" + arg1);
				Log.d("ShareSDK", "onCancel ----> " + " 分享取消");
				cancelShare(shareType + "");
			}

		}
	};


	/**
	 * 实现OnClickListener的方法
	 */
	@Override
	public void onClick(View v)
	{
		// Every view wired to this listener carries a String tag, which decides the action in
		// itemClick.
		itemClick((String) v.getTag());
	}


}
