/*
 * Shows adapter items in a horizontal row, creating views only for the part of the list that is on
 * screen and reusing removed views per adapter view type. Touch code calls the package-private
 * handleDown, handleFling and scrollByDelta, and a fling moves scrollOffset through the Scroller.
 * Each onLayout compares scrollOffset with currentX to get a shift dx, drops children that move
 * off screen, adds new ones at either end and places them all from displayOffset. maxX, the right
 * scroll limit, is only known once the adapter's last item has been laid out. dispatchDraw adds
 * the dividers and the edge glows over the children.
 */
package library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import zwp.library.StyleableIds;

/**
 * A list that lays its items out from left to right and scrolls sideways. Touches go through
 * HorizontalTouchListener to a GestureDetector with HorizontalGestureListener; adapter changes
 * come in through HorizontalDataObserver; while a fling runs, LayoutRunnable lays the list out
 * again on every frame. Items are separated by android:divider, dividerWidth wide.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;

    final GestureDetector gestureDetector;

    /**
     * Drives flings; each layout that runs while it is moving reads its current x into
     * scrollOffset.
     */
    private final Scroller scroller;

    /**
     * Registered on the current adapter in setAdapter and unregistered when the adapter is
     * replaced.
     */
    private final HorizontalDataObserver dataObserver = new HorizontalDataObserver(this);

    /**
     * Posted once per animation frame for as long as the scroller is still moving (see the end of
     * onLayout).
     */
    private final Runnable layoutRunnable = new LayoutRunnable(this);

    /** Set when the adapter reports a change: the next layout rebuilds the children in place. */
    boolean dataChanged;

    /** Cleared on every adapter notification, set by the next layout that reads the adapter. */
    boolean dataValid;

    /** Adapter position of child 0, -1 before the first layout. */
    int firstPosition;

    /**
     * Adapter position of the last child, -1 before the first layout; changes together with the
     * children in removeHiddenChildren and fillList.
     */
    private int lastPosition;

    /** Scroll position (x) that the next layout moves to. */
    int scrollOffset;

    /**
     * Scroll position the current children are placed for; the next layout shifts them by currentX
     * - scrollOffset.
     */
    private int currentX;

    /**
     * Largest allowed scroll position; Integer.MAX_VALUE until the last item is laid out, so until
     * then only the left end stops a scroll.
     */
    private int maxX;

    /** Left edge of child 0 in this view. */
    private int displayOffset;

    /** Set when a touch lands during a fling: that touch only stops the fling, it clicks nothing. */
    boolean clickSuppressed;

    View.OnClickListener clickListener;

    private View pressedChild;

    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;

    private ScrollStateListener scrollStateListener;

    /**
     * One queue per adapter view type, indexed by getItemViewType; refilled from children that
     * leave the screen.
     */
    private final List<Queue<View>> recycled = new ArrayList<Queue<View>>();

    private final EdgeEffect leftEdge;

    private final EdgeEffect rightEdge;

    private Drawable divider;

    private int dividerWidth;

    /**
     * Last height spec passed to onMeasure; measureItem measures every item against it.
     */
    private int heightMeasureSpec;

    /**
     * Reused by pointToPosition so hit-testing does not allocate.
     */
    private final Rect rect = new Rect();

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        leftEdge = new EdgeEffect(context);
        rightEdge = new EdgeEffect(context);
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
        setOnTouchListener(new HorizontalTouchListener(this));
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.HorizontalListView);
        divider = a.getDrawable(StyleableIds.HorizontalListView_android_divider);
        // Without dividerWidth the divider drawable's own width is used.
        dividerWidth = a.getDimensionPixelSize(StyleableIds.HorizontalListView_dividerWidth,
                divider != null ? Math.max(0, divider.getIntrinsicWidth()) : 0);
        a.recycle();
        // A ViewGroup skips its own drawing by default; the dividers and edge glows are drawn from
        // dispatchDraw.
        setWillNotDraw(false);
        initView();
    }

    /**
     * Resets only the scroll bookkeeping; callers remove the children themselves.
     */
    private void initView() {
        firstPosition = -1;
        lastPosition = -1;
        displayOffset = 0;
        currentX = 0;
        scrollOffset = 0;
        maxX = Integer.MAX_VALUE;
        setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Stops notifications from the old adapter reaching this list.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // Views recycled for the old adapter are dropped, and one empty queue is made per view
        // type of the new one.
        recycled.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            for (int i = 0; i < adapter.getViewTypeCount(); i++) {
                recycled.add(new LinkedList<View>());
            }
        }
        // The next layout fills the list again from position 0 at scroll position 0.
        clearViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Selection is not kept; the list only scrolls and reports clicks. */
    @Override
    public void setSelection(int position) {
    }

    /** Clicks outside the items (or with no item listener) go here; AdapterView forbids it. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnScrollStateChangedListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    void setCurrentScrollState(ScrollState state) {
        // The listener hears only real changes; scrollState itself is updated either way.
        if (state != scrollState && scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(state);
        }
        scrollState = state;
    }

    /** Drops all children and scrolls back to the start. */
    void clearViews() {
        initView();
        // Removed views are not put in the recycle queues.
        removeAllViewsInLayout();
        requestLayout();
    }

    /** Takes the pressed state off the item under the last touch. */
    void reset() {
        if (pressedChild != null) {
            pressedChild.setPressed(false);
            refreshDrawableState();
            pressedChild = null;
        }
    }

    /** While true, parents (a vertical list or scroll view) leave the touch to this list. */
    void setTouchScrolling(boolean scrolling) {
        if (getParent() != null) {
            // Passing true stops the parent from taking over the gesture; onTouchEvent passes
            // false again on up or cancel.
            getParent().requestDisallowInterceptTouchEvent(scrolling);
        }
    }

    /** Index of the child under the point, or -1. */
    int pointToPosition(int x, int y) {
        // Hit rects are in this view's coordinates; the first child containing the point wins.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    boolean handleDown(MotionEvent e) {
        // A down during a fling stops it; clickSuppressed then keeps this touch from pressing or
        // clicking an item.
        clickSuppressed = !scroller.isFinished();
        scroller.forceFinished(true);
        setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        reset();
        if (!clickSuppressed) {
            int index = pointToPosition((int) e.getX(), (int) e.getY());
            if (index >= 0) {
                pressedChild = getChildAt(index);
                pressedChild.setPressed(true);
                refreshDrawableState();
            }
        }
        // Returns true so the gesture is claimed from its first event.
        return true;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocity is negated: a swipe to the left (velocityX -2000) becomes a scroll to the
        // right at 2000 px/s, kept between 0 and maxX.
        scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
        // The layout this triggers starts the per-frame layout chain that follows the fling.
        requestLayout();
        return true;
    }

    /** The part of a drag that goes past either end pulls that end's edge glow. */
    void scrollByDelta(int delta) {
        // Only the edge glows are handled here; scrollOffset is not changed.
        int next = currentX + delta;
        if (scroller.isFinished() && getWidth() > 0) {
            if (next < 0) {
                // The pull is the drag as a share of the width: at currentX 10, delta -30 on a 600
                // px view gives next = -20 and a pull of 0.05.
                leftEdge.onPull((float) Math.abs(delta) / getWidth());
                rightEdge.onRelease();
            } else if (next > maxX) {
                rightEdge.onPull((float) Math.abs(delta) / getWidth());
                leftEdge.onRelease();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A fling that is still running stays in the fling state after the finger lifts.
            if (scroller.isFinished()) {
                setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                reset();
            }
            setTouchScrolling(false);
            leftEdge.onRelease();
            rightEdge.onRelease();
        }
        // Touches still go to AdapterView's own handling after this bookkeeping.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored before the item is measured, because measureItem reads it.
        this.heightMeasureSpec = heightMeasureSpec;
        // Without an exact height the list is as high as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            // The sample item comes from the recycle pool and goes back to it, so the next layout
            // can reuse it.
            View child = adapter.getView(0, pollRecycled(0), this);
            measureItem(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Example: AT_MOST 200 with a 150 px item and 10 px padding above and below gives
                // 170; a 250 px item would give 270, capped at 200.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            recycle(0, child);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Redraws on every pass so dividers and glows follow the children.
        invalidate();
        if (dataChanged) {
            // Rebuilt from the adapter at the same scroll position.
            int oldX = currentX;
            // initView resets currentX to 0, so the old position was saved first; the children are
            // rebuilt from position 0 and shifted left by oldX.
            initView();
            removeAllViewsInLayout();
            scrollOffset = oldX;
            dataChanged = false;
        }
        // Advances the fling to this frame; its x becomes the target position.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }
        if (scrollOffset < 0 || scrollOffset > maxX) {
            // The edge is chosen before scrollOffset is clamped, while it still shows which end
            // was passed.
            EdgeEffect edge = scrollOffset < 0 ? leftEdge : rightEdge;
            scrollOffset = scrollOffset < 0 ? 0 : maxX;
            // A fling that runs into an end shows that end's glow.
            if (!scroller.isFinished() && edge.isFinished()) {
                // The glow takes the fling's speed, only if it is not already showing.
                edge.onAbsorb((int) scroller.getCurrVelocity());
            }
            scroller.forceFinished(true);
            setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
        // Example: currentX 300 and scrollOffset 340 give dx = -40, so every child moves 40 px
        // left.
        int dx = currentX - scrollOffset;
        // Order matters: children leaving the screen are removed first, then the gaps are filled,
        // then every child is placed with the same dx.
        removeHiddenChildren(dx);
        fillList(dx);
        positionChildren(dx);
        currentX = scrollOffset;
        dataValid = true;
        if (determineMaxX()) {
            // The end came into view: lay out again within the new limit.
            onLayout(changed, left, top, right, bottom);
            return;
        }
        if (scroller.isFinished()) {
            if (scrollState == ScrollState.SCROLL_STATE_FLING) {
                setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
            }
        } else {
            // Keeps the fling going: the runnable leads to another layout on the next frame.
            postOnAnimation(layoutRunnable);
        }
    }

    /** Sets maxX once the last item is laid out; true when it changed. */
    private boolean determineMaxX() {
        // maxX can only be known once the adapter's last item is a child.
        if (lastPosition != adapter.getCount() - 1 || getChildCount() == 0) {
            return false;
        }
        int old = maxX;
        // Example: currentX 100, last child's right edge 900, width 600 gives maxX 400; content
        // narrower than the view gives 0.
        maxX = Math.max(0, currentX + getChildAt(getChildCount() - 1).getRight() - getWidth());
        return old != maxX;
    }

    private void removeHiddenChildren(int dx) {
        View child = getChildAt(0);
        // A child whose right edge ends at or left of 0 after the shift is off screen;
        // displayOffset moves past its width and divider so the next child stays in place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth() + dividerWidth;
            // Recycled under its own adapter position before firstPosition moves on.
            recycle(firstPosition, child);
            removeViewInLayout(child);
            firstPosition++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // From the right end: a child whose left edge lands at or past the width is off screen.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycle(lastPosition, child);
            removeViewInLayout(child);
            lastPosition--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void fillList(int dx) {
        int count = adapter.getCount();
        // edge is the right edge of the last child before the shift, 0 with no children.
        int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
        // Example: width 600, dx 0, divider 10, items 250 wide: item 0 ends at 250, item 1 at 510,
        // item 2 at 770; then 780 is not below 600, so three children are added.
        while (edge + dx + dividerWidth < getWidth() && lastPosition + 1 < count) {
            lastPosition++;
            if (firstPosition < 0) {
                firstPosition = lastPosition;
            }
            View child = addChild(lastPosition, -1);
            // Item 0 has no divider before it.
            edge += (lastPosition == 0 ? 0 : dividerWidth) + child.getMeasuredWidth();
        }
        edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
        // Adds items on the left while more than a divider's width of space is left before the
        // first child, down to position 0.
        while (edge + dx - dividerWidth > 0 && firstPosition >= 1) {
            firstPosition--;
            View child = addChild(firstPosition, 0);
            // The new child sits one divider left of the old first child.
            edge -= child.getMeasuredWidth() + dividerWidth;
            // displayOffset moves back too, so positionChildren starts at the new first child.
            displayOffset -= child.getMeasuredWidth() + dividerWidth;
        }
    }

    private void positionChildren(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        // displayOffset becomes child 0's new left edge after the shift.
        displayOffset += dx;
        int x = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = getPaddingTop();
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Each next child starts one divider past the right edge of the one before it.
            x += child.getMeasuredWidth() + dividerWidth;
        }
    }

    private View addChild(int position, int index) {
        // Passes a recycled view of the same type when one is queued, null otherwise.
        View child = adapter.getView(position, pollRecycled(position), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends and 0 puts the child first; true skips requestLayout, as this runs
        // during layout.
        addViewInLayout(child, index, params, true);
        measureItem(child);
        return child;
    }

    private void measureItem(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Height follows the item's layout height within the list's height spec less the vertical
        // padding.
        int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), params.height);
        // A positive width is used exactly; MATCH_PARENT and WRAP_CONTENT are negative and both
        // give UNSPECIFIED, so the item takes its natural width.
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private View pollRecycled(int position) {
        int type = adapter.getItemViewType(position);
        // Types outside the queues get null, so the adapter makes a new view; an empty queue also
        // returns null.
        return type >= 0 && type < recycled.size() ? recycled.get(type).poll() : null;
    }

    private void recycle(int position, View child) {
        int type = adapter.getItemViewType(position);
        if (type >= 0 && type < recycled.size()) {
            // Views of types outside the queues are not kept.
            recycled.get(type).offer(child);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider != null && dividerWidth > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                // No divider after the last item of the adapter.
                if (i == getChildCount() - 1 && lastPosition == adapter.getCount() - 1) {
                    break;
                }
                int x = getChildAt(i).getRight();
                // The divider fills the gap right of the child, between the top and bottom
                // padding.
                divider.setBounds(x, getPaddingTop(), x + dividerWidth, getHeight() - getPaddingBottom());
                divider.draw(canvas);
            }
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!leftEdge.isFinished()) {
            int save = canvas.save();
            // Turning the canvas 270 degrees lays the glow's top edge along the left side; the
            // translate moves it into view.
            canvas.rotate(270);
            canvas.translate(-height - getPaddingTop(), 0);
            leftEdge.setSize(height, getWidth());
            if (leftEdge.draw(canvas)) {
                // draw returns true while the glow is still animating, so another frame is asked
                // for.
                postInvalidateOnAnimation();
            }
            canvas.restoreToCount(save);
        }
        if (!rightEdge.isFinished()) {
            int save = canvas.save();
            // Turned 90 degrees and moved by the width, the glow lies along the right side.
            canvas.rotate(90);
            canvas.translate(getPaddingTop(), -getWidth());
            rightEdge.setSize(height, getWidth());
            if (rightEdge.draw(canvas)) {
                postInvalidateOnAnimation();
            }
            canvas.restoreToCount(save);
        }
    }
}
