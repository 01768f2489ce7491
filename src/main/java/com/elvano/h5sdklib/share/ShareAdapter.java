/*
 * Turns a JSON array of numeric share codes into the item views of an AbsListView-based share
 * picker, each a RelativeLayout holding an icon and a label. The constructor filters the codes
 * once into shareTypes, which getCount, getItem and getView then read by position. getView builds
 * item views in code, caches their children in an ItemViewTag and rebinds the icon, label and
 * click handlers on every call. A click on either child reports the target's display name from
 * ShareName.getTypeName to the listener that setOnItemClickListener last stored.
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Filtered share codes in JSON order; adapter position i maps to shareTypes.get(i).
     */
    List<Integer>shareTypes;
    /**
     * Receives the display label of the tapped target, not its numeric code.
     */
    public interface OnItemClickListener{
        void onItemClick(String shareName);
    }

    /**
     * Keeps only integer entries from WECHAT_TYEP to SINA_TYEP inclusive, in their original order;
     * for example [1, 7, 3] yields [1, 3] and a count of two. An entry that is not an integer
     * throws JSONException, which is printed, and that entry is skipped without stopping the loop.
     */
    public ShareAdapter(Activity activity ,JSONArray jsonArray){
        this.activity = activity;
        shareTypes = new ArrayList<>();
        for (int i = 0;i < jsonArray.length();i++){
            try {
                if(jsonArray.getInt(i) >= ShareName.WECHAT_TYEP && jsonArray.getInt(i) <= ShareName.SINA_TYEP){
                    shareTypes.add(jsonArray.getInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public int getCount() {
        return shareTypes.size();
    }

    @Override
    public Integer getItem(int i) {
        return shareTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // A new item is built only when no recycled view is offered; its children are created in
        // code, sized and offset by SharePageSize values for this activity, and kept in the tag so
        // later binds reuse them.
        if (convertView == null) {
            AbsListView.LayoutParams layoutParams_item = new AbsListView.LayoutParams(
                    SharePageSize.getShareItemSize(activity).x, SharePageSize.getShareItemSize(activity).y);
            convertView = new RelativeLayout(activity);
            convertView.setLayoutParams(layoutParams_item);

            ImageView iconAdd = new ImageView(activity);
            RelativeLayout.LayoutParams icon_Params = new RelativeLayout.LayoutParams(SharePageSize.getShareImageSize(activity).x, SharePageSize.getShareImageSize(activity).y);
            icon_Params.setMargins(SharePageSize.getShareItemImageMargin(activity).x, SharePageSize.getShareItemImageMargin(activity).y, 0, 0);
            iconAdd.setLayoutParams(icon_Params);
            ((RelativeLayout) convertView).addView(iconAdd);

            TextView textView = new TextView(activity);
            RelativeLayout.LayoutParams textView_Params = new RelativeLayout.LayoutParams(SharePageSize.getShareTextViewSize(activity).x, SharePageSize.getShareTextViewSize(activity).y);
            textView_Params.setMargins(SharePageSize.getShareTextViewMargin(activity).x, SharePageSize.getShareTextViewMargin(activity).y, 0, 0);
            textView.setLayoutParams(textView_Params);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(7);
            textView.setGravity(Gravity.CENTER);
            ((RelativeLayout) convertView).addView(textView);

            viewTag = new ItemViewTag(iconAdd, textView);
            convertView.setTag(viewTag);

        } else {
            // A recycled view must have been built by this adapter, since its tag is cast to
            // ItemViewTag.
            viewTag = (ItemViewTag) convertView.getTag();
        }
        // Handlers are reattached on every bind because a recycled view may now show a different
        // position. The listener field is read at click time, so a listener set after binding
        // still takes effect, and clicks do nothing while it is null.
        viewTag.iconAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(ShareName.getTypeName(shareTypes.get(position)));
                }
            }
        });
        viewTag.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(ShareName.getTypeName(shareTypes.get(position)));
                }
            }
        });

        int iconId;
        // The icon is looked up by resource name, the prefix plus the numeric code, so code 3
        // resolves drawable h5sdk_shareicon_3 in the host package.
        iconId = activity.getResources().getIdentifier(ShareName.DRAWABLE_PREFIX + shareTypes.get(position), "drawable", activity.getPackageName());
        viewTag.iconAdd.setBackgroundResource(iconId);
        viewTag.textView.setText(ShareName.getTypeName(shareTypes.get(position)));

        return convertView;
    }


    /**
     * Holds the two children of one item view so that rebinding reaches them without searching the
     * layout.
     */
    class ItemViewTag {
        ImageView iconAdd;
        TextView textView;

        public ItemViewTag(ImageView iconAdd, TextView textView) {
            this.iconAdd = iconAdd;
            this.textView = textView;
        }
    }
    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
