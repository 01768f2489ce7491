/*
 * Backs the notice list. Incoming notices are screened per tag and stored in order, followed by
 * one footer entry whose type marks the paging state. setNotices replaces the contents and
 * appendNotices extends them; both move the footer to the end and add every received item, kept or
 * not, to loadedCount, which the scroll listener sends as the next offset. getView maps each tag
 * to an item view class and reuses recycled views through their stored tag.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.item.AudioNoticeView;
import com.elvano.sdk.platform.module.notice.item.BaseNoticeView;
import com.elvano.sdk.platform.module.notice.item.EmptyNoticeView;
import com.elvano.sdk.platform.module.notice.item.ImageNoticeView;
import com.elvano.sdk.platform.module.notice.item.LoadingMoreView;
import com.elvano.sdk.platform.module.notice.item.NoticeImageTextView;
import com.elvano.sdk.platform.module.notice.item.NoticeTextView;
import com.elvano.sdk.platform.module.notice.item.NoticeVideoView;
import com.elvano.sdk.platform.module.notice.item.TextNoticeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticeAdapter extends BaseAdapter {

	private List<Notice> notices;
	private int loadedCount;
	private Context context;
	private Notice currentItem;
	private NoticeActionListener listener;
	/**
	 * Shared footer with tag 0. Its type is 0 before any load, 1 when the last batch had ten or
	 * more items, and 2 when it had fewer; hasMore reads type 2 as the end.
	 */
	private Notice footerItem;

	public NoticeAdapter(Context context) {
		this(context, new ArrayList<Notice>());
	}

	public NoticeAdapter(Context context, List<Notice> notices) {
		loadedCount = 0;
		this.context = context;
		if (notices == null) {
			notices = new ArrayList<Notice>();
		}
		if (footerItem == null) {
			footerItem = new Notice();
			footerItem.setTags(0);
			footerItem.setType(0);
		}
		this.notices = notices;
	}

	/**
	 * Adds only notices whose required fields are present for their tag. For example, tag 3 needs
	 * a thumb that parses as a JSON array of at least two entries, and tag 6 needs a URL ending in
	 * mp3 or MP3. Other tags are dropped.
	 */
	private void filterNotices(List<Notice> notices) {
		for (Notice notice : notices) {
			switch (notice.getTags()) {
			case 1:
				if (!TextUtils.isEmpty(notice.getThumb())
						&& !TextUtils.isEmpty(notice.getSummary())
						&& !TextUtils.isEmpty(notice.getTitle())) {
					this.notices.add(notice);
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(notice.getSummary())) {
					this.notices.add(notice);
				}
				break;
			case 3:
				try {
					if (!TextUtils.isEmpty(notice.getThumb())
							&& new JSONArray(notice.getThumb()).length() >= 2) {
						this.notices.add(notice);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				if (!TextUtils.isEmpty(notice.getUrl())) {
					this.notices.add(notice);
				}
				break;
			case 5:
				if (!TextUtils.isEmpty(notice.getUrl())) {
					this.notices.add(notice);
				}
				break;
			case 6:
				if (!TextUtils.isEmpty(notice.getUrl())
						&& (notice.getUrl().endsWith("mp3") || notice.getUrl()
								.endsWith("MP3"))) {
					this.notices.add(notice);
				}
			}
		}
	}

	public int getFirstId() {
		// Two entries are required because the last one is the footer; with only the footer, or
		// nothing at all, 0 is returned.
		if (notices != null && notices.size() >= 2) {
			return getNotice(0).getId();
		}
		return 0;
	}

	public Notice getNotice(int position) {
		return notices.get(position);
	}

	public void setListener(NoticeActionListener listener) {
		this.listener = listener;
	}

	public void setNotices(List<Notice> newList) {
		if (newList != null && newList.size() >= 1) {
			notices.clear();
			// Counts the raw batch, so a batch of 10 with 3 rejected by filterNotices still
			// advances the offset by 10.
			loadedCount = newList.size();
			filterNotices(newList);
			if (newList.size() < 10) {
				footerItem.setType(2);
			} else {
				footerItem.setType(1);
			}
			notices.add(footerItem);
			notifyDataSetChanged();
		} else {
			// An empty or null batch keeps the current rows and adds the footer only when the list
			// is empty.
			if (notices.size() < 1) {
				notices.add(footerItem);
				notifyDataSetChanged();
			}
		}
	}

	public int getLoadedCount() {
		return loadedCount;
	}

	public void appendNotices(List<Notice> list) {
		if (list == null || list.size() < 1) {
			// With no items, the call continues only when the footer said more was expected; the
			// empty batch then sets type 2, which ends paging.
			if (footerItem.getType() != 1) {
				return;
			}
			list = new ArrayList<Notice>();
		}
		// Removes the footer before appending so that it stays last; tag 0 identifies it.
		if ((getNotice(getCount() - 1).getTags() == 0)) {
			notices.remove(notices.size() - 1);
		}
		loadedCount += list.size();
		filterNotices(list);
		if (list.size() < 10) {
			footerItem.setType(2);
		} else {
			footerItem.setType(1);
		}
		notices.add(footerItem);
		notifyDataSetChanged();
	}

	public boolean hasMore() {
		return footerItem.getType() != 2;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every tag that getItemViewType returns; tags 0 to 6 give seven types.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		return notices.get(position).getTags();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentItem = getNotice(position);
		if (convertView == null) {
			BaseNoticeView view;
			// Tag 2 has no case of its own and falls through to the default text view.
			switch (getItemViewType(position)) {
			case 0: {
				LoadingMoreView loadingView = new LoadingMoreView(context);
				convertView = loadingView;
				// The footer view stores itself as its tag, so the recycled branch can find it and
				// refresh its type without binding.
				convertView.setTag(convertView);
				loadingView.setEmptyType(currentItem.getType());
				return convertView;
			}
			case 1:
				view = new NoticeImageTextView(context, listener);
				break;
			case 3:
				view = new ImageNoticeView(context, listener);
				break;
			case 4:
				view = new NoticeVideoView(context, listener);
				break;
			case 5:
				view = new TextNoticeView(context, listener);
				break;
			case 6:
				view = new AudioNoticeView(context, listener);
				break;
			default:
				view = new NoticeTextView(context, listener);
			}
			convertView = view;
			convertView.setTag(view);
		} else {
			if (getItemViewType(position) == 0) {
				((EmptyNoticeView) (convertView.getTag()))
						.setEmptyType(currentItem.getType());
				return convertView;
			}

		}
		BaseNoticeView view = (BaseNoticeView) convertView.getTag();
		view.bind(currentItem);
		return convertView;
	}
}
