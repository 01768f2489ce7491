/*
 * Supplies toolbar entries to a list as ToolbarItemView rows, keeping its own copy of the
 * InitConfig list. getView loads each icon with placeholder images and sets the title. It then
 * overrides the title for login and account-protection entries based on the current account. It
 * also shows a badge on isUlinkMenu entries while NoticeManager reports something new.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.bitmap.BitmapDisplayConfig;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.notice.NoticeManager;

import java.util.ArrayList;
import java.util.List;

public class ToolbarAdapter extends BaseAdapter {
	/** 数据源列表 */
	private List<InitConfig> items = new ArrayList<InitConfig>();
	private Context context;

	/**
	 * Copies objs into the internal list, so later changes to the caller's list are not seen. A
	 * null objs gives an empty adapter.
	 */
	public ToolbarAdapter(Context context, List<InitConfig> objs) {
		if (objs != null) {
			items.addAll(objs);
		}
		this.context = context;
	}

	public InitConfig getConfig(int i) {
		return items.get(i);
	}

	/**
	 * Returns the internal list itself, so changes made through it skip notifyDataSetChanged.
	 */
	public List<InitConfig> getItems() {
		return items;
	}

	public void setItems(List<InitConfig> objs) {
		items.clear();
		if (objs != null) {
			items.addAll(objs);
		}
		// Notifies registered observers so the list rebuilds with the new items.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		return getConfig(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not follow items across setItems.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = new ToolbarItemView(context);
		}
		// The cast assumes every recycled view came from this adapter.
		ToolbarItemView itemView = (ToolbarItemView) view;

		InitConfig config = this.getConfig(i);
		
		// 设置加载中和加载失败时的占位图片
		BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
		displayConfig.setLoadFailedDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/toolbar_item_default"));
		displayConfig.setLoadingDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/toolbar_item_default"));

		// 加载图标
		BitmapUtils bitmapUtils = new BitmapUtils(context);

		bitmapUtils.display(itemView.getIconView(), config.getIconUrl(), displayConfig);
		
		
		// Set first, so a recycled row drops its old title before the overrides below.
		itemView.setTitle(config.getName());

		
		//设置登入、注销
		Accounts account = ConfigManager.getInstance().getAccounts();
		// Login entries show one title when an account exists and another when none does.
		if (config.isLoginItem()) {
			if (account != null) {
				// 已登录
				itemView.setTitle("注销");
			} else {
				itemView.setTitle("登录");
			}
		}
		//设置账号保护
		if (config.isAccountProtect()) {
			// Only a guest account gets a different title. Every other account, including types 2
			// and 11, shows the same protection text as when there is no account.
			if (account == null) {
				// 未登录
				itemView.setTitle("账号保护");
			} else if (account.isGuest()) {
				// 已登录游客
				itemView.setTitle("账号升级");

			} else if (account.getType() == 2 || account.getType() == 11) {
				itemView.setTitle("账号保护");
			} else {
				itemView.setTitle("账号保护");
			}
		}
		
		Log.e("HorizontalListAdapter", "getView: " + config.getKey());
		// The badge is set on every call, so a recycled row cannot keep a stale dot.
		if (config.isUlinkMenu() && NoticeManager.getInstance().isNewNotice()) {
			Log.e("HorizontalListAdapter", "===========123======: " + config.getKey());
			itemView.setBadgeShown(true);
		} else {
			itemView.setBadgeShown(false);
		}
		return view;
	}
}
