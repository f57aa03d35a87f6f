/*
 * Shows a dimmed overlay with holes cut over chosen views in an activity's content area, plus a
 * custom view placed beside each. Callers add targets with addHighlight, which measures each
 * target's rect relative to android.R.id.content and lets a position callback fill margins, then
 * call show; the overlay view calls updateHighlights on each changed layout to refresh rects. show
 * and dismiss are paired through the overlay field, and each returns early when the guide is
 * already in that state. Clicking the overlay dismisses it.
 */
package zwp.library.guide.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zwp.library.guide.HighlightItem;
import zwp.library.guide.overlay.HoleOverlayView;
import zwp.library.guide.util.ViewBounds;
import zwp.library.highlight.core.HighlightClickCallback;
import zwp.library.highlight.core.HighlightMargin;
import zwp.library.highlight.core.HighlightPositionCallback;

/**
 * 对外提供显示/隐藏遮罩功能.
 *
 */
public class HighlightGuide {

    /**
     * Cast to Activity in the constructor, so any other Context type throws ClassCastException
     * there.
     */
    private Context context;

    private View rootView;


    /**
     * Package-private so GuideClickListener can call it after dismissing.
     */
    HighlightClickCallback dismissListener;

    private boolean dismissOnClick = true;

    private boolean blur = true;

    /**
     * Handed to HoleOverlayView on show; the 0xcc alpha makes black about 80% opaque.
     */
    private int overlayColor = 0xcc000000;

    /**
     * The same list object is handed to HoleOverlayView, which reads it on every changed layout.
     */
    private List<HighlightItem> highlights;

    private HoleOverlayView overlay;

    public HighlightGuide(Context context) {
        this.context = context;
        highlights = new ArrayList<HighlightItem>();
        //根据context获取到的是activity，所以这样写没问题
        rootView = ((Activity) this.context).findViewById(android.R.id.content);
    }

    /**
     * Recomputes each target rect against the root and calls its HighlightPositionCallback only
     * when the rect changed. The callback gets the stored HighlightMargin object, so what it
     * writes there is what the overlay applies.
     */
    public void updateHighlights() {
        ViewGroup layout = (ViewGroup) rootView;
        for (HighlightItem hi : highlights) {
            RectF newRect = new RectF(ViewBounds.getRelativeRect(layout, hi.view));
            if (!newRect.equals(hi.rect)) {
                hi.rect = newRect;
                if (hi.posCallback == null) {
                    continue;
                }
                // The first two arguments are the gaps from the target's right and bottom edges to
                // the root's; a 1080-wide root with rect.right 900 gives 180.
                hi.posCallback.getPosition(layout.getWidth() - newRect.right
                        , layout.getHeight() - newRect.bottom
                        , newRect
                        , hi.margins);
            }
        }
    }

    /**
     * @param target 原始位置,目标对象
     * @param layoutResId 自定义的View高亮的时候显示
     * @param onPosCallback 目标View位置的回调
     */
    public HighlightGuide addHighlight(View target, int layoutResId, HighlightPositionCallback onPosCallback) {
        ViewGroup layout = (ViewGroup) rootView;
        // The rect comes from the current layout, so the target and root should already be laid
        // out; before that their positions and sizes are still zero.
        RectF newRect = new RectF(ViewBounds.getRelativeRect(layout, target));
        HighlightItem item = new HighlightItem();
        item.layoutResId = layoutResId;
        item.rect = newRect;
        item.view = target;
        // A custom layout needs the callback to place it; only with layoutResId -1 may the
        // callback be null, and the margins then stay as a new HighlightMargin leaves them.
        if (onPosCallback == null && layoutResId != -1) {
            throw new IllegalArgumentException("onPosCallback can not be null.");
        }
        // The callback fills a new HighlightMargin once here. Later updates reuse and change this
        // same object.
        HighlightMargin margins = new HighlightMargin();
        if (onPosCallback != null) {
            onPosCallback.getPosition(layout.getWidth() - newRect.right
                    , layout.getHeight() - newRect.bottom
                    , newRect
                    , margins);
        }
        item.margins = margins;
        item.posCallback = onPosCallback;
        highlights.add(item);

        // Returns this so calls can be chained before show.
        return this;
    }

    public HighlightGuide setOnDismissListener(HighlightClickCallback listener) {
        dismissListener = listener;
        return this;
    }

    public void show() {
        if (null != overlay) {
            //如果正在显示,那么return
            return;
        }
        ViewGroup.LayoutParams params;
        HoleOverlayView holeOverlay = new HoleOverlayView(context,this,overlayColor,blur,highlights);
        // Compares the simple class name, so only an exact FrameLayout takes this branch; a
        // FrameLayout subclass is wrapped like any other type.
        if(rootView.getClass().getSimpleName().equals("FrameLayout")){
            //rootView是FrameLayout,直接把遮罩加到最上层
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) rootView)
                    .addView(holeOverlay, ((ViewGroup) rootView).getChildCount(), params);

        }else{
            //如果ViewGroup是其他形式的,那么就用FrameLayout包裹起来,保证高度一致:)
            FrameLayout layout = new FrameLayout(context);
            // Swaps the root out of its parent for a new FrameLayout that takes over the root's
            // layout params, then puts the root back inside at MATCH_PARENT with the overlay above
            // it; dismiss relies on the root being child 0 of this wrapper.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
            parent.addView(layout , rootView.getLayoutParams());
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(rootView, params);

            layout.addView(holeOverlay);
        }
        if(dismissOnClick){
            //如果设置了,那么当按下overlay时会隐藏并调listener
            holeOverlay.setOnClickListener(new GuideClickListener(this));
        }
        //记录当前显示的overlay
        overlay = holeOverlay;
    }

    public void dismiss(){
        if(null == overlay){
            //已经处于不显示的状态,那么return
            return;
        }
        // Whether the overlay's parent is the root tells which branch show took.
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if(parent == rootView){
            //overlay可以直接移出去了
            parent.removeView(overlay);
        }else {
            parent.removeView(overlay);
            // With the overlay removed, child 0 is the original root view.
            View child = parent.getChildAt(0);
            parent.removeView(child);
            //拿到overlay父容器的父容器,得到在最上层的layout.
            ViewGroup curParent = (ViewGroup) parent.getParent();
            // The wrapper still holds the root's original layout params, so the root goes back as
            // it was before show.
            curParent.removeView(parent);
            //把原来的内容View加回去
            curParent.addView(child , parent.getLayoutParams());
        }
        // Cleared so a later show builds a fresh overlay.
        overlay = null;
    }
}
