/*
 * Horizontal adapter view that keeps child views only for the items on screen. Scroll state is
 * held as currentX (the position last laid out) and nextX (the requested position). Fling and
 * selection change nextX, and onLayout turns the difference into a pixel shift: it recycles
 * children that left the view, asks the adapter for new ones at either edge, and places them. A
 * Scroller drives flings, fed through onFling and onDown, and the methods that touch scroll state
 * synchronize on the view.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list of the toolbar's items laid out side by side and scrolled sideways by drag and fling.
 * Only the items in view are laid out; views scrolled out are handed back to the adapter.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * Adapter position of the next item to add on the left, one before the first child. A value of
     * -1 means item 0 is already the first child.
     */
    int leftViewIndex = -1;
    /**
     * Adapter position of the next item to add on the right, one past the last child.
     */
    private int rightViewIndex = 0;
    private int currentX;
    int nextX;
    /**
     * Largest allowed scroll. It stays at Integer.MAX_VALUE until the last item has been measured
     * in fillListRight.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in view coordinates. It is zero or negative when that child is
     * partly scrolled off.
     */
    private int displayOffset = 0;
    Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views dropped at either edge are queued here and handed to adapter.getView as convertView.
     * poll returns null when the queue is empty.
     */
    private final Queue<View> recycled = new LinkedList<View>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    boolean dataChanged = false;
    private final DataSetObserver dataObserver = new ListDataObserver(this);

    public HorizontalListView(Context context) {
        super(context);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
    }

    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
    }

    public void attachAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // The new adapter is used without a null check, so passing null throws here.
        adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls back to the first item; the toolbar asks for no other position.
     */
    @Override
    public void setSelection(int position) {
        scroller.forceFinished(true);
        synchronized (this) {
            nextX = 0;
        }
        requestLayout();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Lays the items out again from the first one.
     */
    public synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        post(new ScrollToStartRunnable(this));
    }

    /**
     * Lays the items out again, scrolled a third of the list's width in (the list at the right
     * edge of the screen).
     */
    public synchronized void resetReversed() {
        initView();
        removeAllViewsInLayout();
        post(new ScrollToThirdRunnable(this));
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a data change, every child is dropped and the list refills from item 0. Because
        // nextX is set to the old position, the rebuild shifts straight back to where the user
        // was.
        if (dataChanged) {
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // Pixel shift for children: moving from currentX 0 to nextX 100 gives dx -100, so the
        // children move 100 pixels left.
        int dx = currentX - nextX;
        // Removing first refills the recycled queue before fillList asks the adapter for views.
        // All three steps judge the edges after applying dx.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // While the scroller has not finished, a LayoutRequestRunnable is posted. Each layout pass
        // takes the scroller's current position from computeScrollOffset.
        if (!scroller.isFinished()) {
            post(new LayoutRequestRunnable(this));
        }
    }

    private void fillList(int dx) {
        View child = getChildAt(getChildCount() - 1);
        fillListRight(child == null ? 0 : child.getRight(), dx);
        child = getChildAt(0);
        fillListLeft(child == null ? 0 : child.getLeft(), dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, recycled.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // Adding the last item fixes maxX. With currentX 0, rightEdge 900 and width 600, maxX
            // is 300; content narrower than the list gives 0, so it cannot scroll.
            if (rightViewIndex == adapter.getCount() - 1) {
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, recycled.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Each item added on the left lowers displayOffset by its width, so positionItems
            // places it before the old first child.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // Dropping the first child moves displayOffset right by its width, which is where the
            // next child starts.
            displayOffset += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycled.offer(child);
            removeViewInLayout(child);
            // rightViewIndex steps back so the dropped items are fetched again when they scroll
            // back in.
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // displayOffset carries the shift. Children are then placed one after another from
            // that point, each at its measured size with top 0.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | lets the gesture detector see every event, even when a child has
        // handled it.
        return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
    }

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // Velocity is negated because a leftward fling (negative velocityX) must raise the
            // scroll position. The fling is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        // Returning true on down lets the detector go on to report flings.
        return true;
    }
}
