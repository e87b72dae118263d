/*
 * Keeps one child view per adapter item and places them left to right in a single row, each at its
 * measured width. populate rebinds every item when the adapter is set or reports a change.
 * onLayout measures and places the children and derives maxScroll. The GestureDetector turns
 * drags, flings and taps into scrollX changes or item clicks. The OverScroller drives flings, and
 * computeScroll advances it each frame.
 */
package jad.injury.photo.editor;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Lays its adapter's views side by side; drag or fling scrolls them sideways, a tap goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    /**
     * Largest allowed scrollX: the row's total width minus the view's width, or 0 when everything
     * fits. It is set in onLayout and clamps both drags and flings.
     */
    int maxScroll;
    final OverScroller scroller;
    final GestureDetector gestureDetector;
    /**
     * Any data change rebinds all items through populate, which offers each existing child as the
     * convert view.
     */
    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the row holds still under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a finger moving left gives a
                // positive value and raises scrollX. The result is clamped to 0..maxScroll.
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityX is negated for the same reason: a leftward fling has negative velocity
                // and must raise scrollX. postInvalidateOnAnimation makes computeScroll run on the
                // next frame.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates, because children sit at unscrolled
                // positions. Example: a tap at x 50 with scrollX 300 hits the child spanning
                // 300..500. Child index i is adapter position i, because populate inserts item i
                // at index i.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from rebuilding this list. Removing all
        // views keeps the new adapter from getting the old adapter's views as convert views.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        populate();
    }

    /**
     * Takes the adapter's views at once (not only when laid out), so that they are bound even while the list is hidden.
     */
    void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child at the same index is offered for reuse. When getView returns it, nothing
            // is removed or added.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams lp = child.getLayoutParams();
                // Children without layout params get WRAP_CONTENT width and MATCH_PARENT height.
                // addViewInLayout skips a layout request per child; the single requestLayout after
                // the loop covers them all.
                addViewInLayout(child, i, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        // Drops the children left over after the adapter shrank. Example: 5 children and a count
        // of 3 remove indexes 3 and 4.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(count));
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top, x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is measured EXACTLY; otherwise UNSPECIFIED lets the child take its
            // natural width. Height is the fixed value, the list height for MATCH_PARENT, or at
            // most the list height.
            child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: three 200 px children in a 500 px view give x 600 and maxScroll 100. If the
        // content shrank, scrollX is pulled back inside the new range.
        maxScroll = Math.max(0, x - getWidth());
        if (getScrollX() > maxScroll) {
            scrollTo(maxScroll, 0);
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, this copies the scroller's position into scrollX and asks for
        // another frame until the fling finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector and is consumed, so the list receives the whole gesture
        // through to the final up.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
