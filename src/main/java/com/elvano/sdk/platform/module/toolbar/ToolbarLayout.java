/*
 * Builds the toolbar as a LinearLayout holding one rounded container, which wraps a
 * HorizontalListView backed by a ToolbarAdapter of InitConfig entries. Item clicks go to a
 * ToolBarMenuClickListener. The toolbar starts GONE, and setVisibility reports GONE and VISIBLE to
 * an optional visibility listener. sortByConfig sorts the adapter's list in place in descending
 * config order and calls reset. sortByNatural uses InitConfig's own ordering and calls
 * resetReversed. Both then notify the adapter. primaryList and secondaryList end up pointing to
 * the same view, because createList stores its result in secondaryList as well.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.module.base.response.InitConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ToolbarLayout extends LinearLayout {
    /**
     * Runs before the constructor body. The comparator keeps a reference to this layout.
     */
    private Comparator<InitConfig> sortComparator = new InitConfigComparator(this);
    private ToolbarVisibilityListener visibilityListener;
    private LinearLayout listContainer;
    private HorizontalListView primaryList;
    private HorizontalListView secondaryList;
    private ToolbarAdapter adapter;
    private int screenWidth;

    public ToolbarLayout(Context context, int containerWidth, int containerHeight, int listHeight) {
        super(context);
        this.initialize(context, containerWidth, containerHeight, listHeight);
    }

    private LinearLayout createContainer(Context context, int width, int height) {
        LinearLayout container = new LinearLayout(context);
        // The ARGB colors are written as negative ints. With a height of 80 the second value is
        // 40, and on a 1200-pixel-wide screen 3 * screenWidth / 600 is 6.
        container.setBackgroundDrawable(new RoundDrawable(context, -1184275,
                height / 2, 3 * this.screenWidth / 600, -2894893));
        LinearLayout.LayoutParams params = new LayoutParams(width, height);
        // 16 is Gravity.CENTER_VERTICAL.
        params.gravity = 16;
        container.setPadding(0, 0, 0, 0);
        container.setLayoutParams(params);
        return container;
    }

    private HorizontalListView createList(Context context, ToolbarAdapter adapter, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        HorizontalListView listView = new HorizontalListView(context);
        params.gravity = 16;
        listView.setPadding(0, 0, 0, 0);
        listView.setLayoutParams(params);
        listView.attachAdapter(adapter);
        // The listener gets the list that adapter.getItems() returns right now. The adapter was
        // created with null, and setItems has not been called yet.
        listView.setOnItemClickListener(new ToolBarMenuClickListener(context, adapter.getItems(), this));
        this.secondaryList = listView;
        return listView;
    }

    private void initialize(Context context, int containerWidth, int containerHeight, int listHeight) {
        // screenWidth must be set before createContainer, which reads it for the border width.
        this.screenWidth = DisplayUtil.getScreenWidth(context);
        ToolbarAdapter adapter = new ToolbarAdapter(context, null);
        this.adapter = adapter;
        this.primaryList = this.createList(context, adapter, containerWidth, listHeight);
        this.listContainer = this.createContainer(context, containerWidth, containerHeight);
        this.listContainer.addView(this.primaryList);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT.
        this.addView(this.listContainer, new LayoutParams(-2, -1));
        // This goes through the overridden setVisibility. No listener can be set during
        // construction, so no onHide fires here.
        this.setVisibility(GONE);
        this.setBackgroundColor(0);
    }

    public void refreshPrimary() {
        this.primaryList.reset();
    }

    public void setContainerPadding(int left, int right) {
        this.listContainer.setPadding(left, 0, right, 0);
    }

    public void setVisibilityListener(ToolbarVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setItems(List<InitConfig> items) {
        this.adapter.setItems(items);
    }

    public void refreshWithoutSort() {
        this.primaryList.resetReversed();
    }

    public void sortByConfig() {
        List<InitConfig> items = adapter.getItems();
        // Sorts the adapter's own list in place. The list is reset before notifyDataSetChanged so
        // that it rebuilds from the start in the new order.
        Collections.sort(items, sortComparator);
        this.primaryList.reset();
        this.adapter.notifyDataSetChanged();
    }

    public void sortByNatural() {
        List<InitConfig> items = adapter.getItems();
        Collections.sort(items);
        this.primaryList.resetReversed();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Ignores x and y and always selects position 0.
     */
    public void scrollTo(int x, int y) {
        this.primaryList.setSelection(0);
    }


    /**
     * Only GONE and VISIBLE notify the listener. INVISIBLE, or repeating the current state, fires
     * a callback only for those two values.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (this.visibilityListener != null) {
            if (visibility == GONE) {
                this.visibilityListener.onHide();
            } else if (visibility == VISIBLE) {
                this.visibilityListener.onShow();
            }
        }
    }

    /**
     * Animates only the inner container, not the whole toolbar.
     */
    public void startAnimation(Animation animation) {
        this.listContainer.startAnimation(animation);
    }
}
