/*
 * Full-screen FrameLayout that draws a translucent color with rounded holes over each highlight
 * rect and holds one inflated custom view per highlight as a child. Children are added in the
 * constructor in list order, so child i matches highlight i. On each changed layout it asks the
 * guide to refresh rects and margins, redraws the cutout bitmap, then re-applies margins to the
 * children; onDraw paints that bitmap beneath them. A layout pass must come before drawing,
 * because the bitmap is first created in onLayout.
 */
package zwp.library.guide.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import zwp.library.guide.HighlightItem;
import zwp.library.guide.highlight.HighlightGuide;

/**
 * 对于遮罩层的实现view,包含了遮罩层和高亮view。
 */
public class HoleOverlayView extends FrameLayout {

    private LayoutInflater inflater;

    private HighlightGuide guide;

    private List<HighlightItem> highlights;

    /**
     * 代表裁剪后的Bitmap,是遮罩层
     */
    private Bitmap cutoutBitmap;

    /**
     * DST_OUT erases the destination wherever the paint draws, so each filled round rect clears
     * the overlay color there and leaves a hole.
     */
    private static final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    private boolean blurEnabled = true;

    private Paint paint;

    private int overlayColor = 0xcc000000;

    public HoleOverlayView(Context context,HighlightGuide guide,int overlayColor,boolean blurEnabled,List<HighlightItem> highlights) {
        super(context);
        this.guide = guide;
        inflater = LayoutInflater.from(context);
        this.highlights = highlights;
        this.overlayColor = overlayColor;
        this.blurEnabled = blurEnabled;
        // FrameLayout skips onDraw by default; this turns it on so the cutout bitmap gets painted.
        setWillNotDraw(false);
        initPaint();
    }

    /**
     * 初始话画笔以及添加高亮图层.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        if(blurEnabled){
            // SOLID keeps the shape opaque and adds a 15px blurred halo outside it, giving each
            // hole a feathered edge.
            paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
        }
        paint.setStyle(Paint.Style.FILL);
        //添加高亮图层,添加到此view中
        addHighlightViews();
    }

    private void addHighlightViews(){
        for(HighlightItem hi : highlights){
            // Inflated with this as the parent for layout params but not attached, so the
            // resource's FrameLayout params survive for the margin comparison.
            View v = inflater.inflate(hi.layoutResId, this, false);
            FrameLayout.LayoutParams params = applyMargins(v, hi);
            //margins没有变化时保留原有的LayoutParams
            if(null == params){
                addView(v);
                continue;
            }
            params.leftMargin = (int)hi.margins.leftMargin;
            params.topMargin = (int)hi.margins.topMargin;
            params.rightMargin = (int)hi.margins.rightMargin;
            params.bottomMargin = (int)hi.margins.bottomMargin;
            if(params.rightMargin != 0){
                params.gravity = Gravity.RIGHT;
            }else{
                params.gravity = Gravity.LEFT;
            }
            if(params.bottomMargin != 0){
                params.gravity |= Gravity.BOTTOM;
            }else{
                params.gravity |= Gravity.TOP;
            }
            addView(v,params);
        }
    }

    private void drawHole() {
        // A new full-size bitmap on each changed layout; createBitmap throws if the measured width
        // or height is 0.
        cutoutBitmap = Bitmap.createBitmap(getMeasuredWidth(),
                getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(cutoutBitmap);
        //绘制cutoutBitmap的背景色--半透明的蒙板效果
        tmpCanvas.drawColor(overlayColor);
        //设置paint
        paint.setXfermode(clearXfermode);

        //调用链：onLayout-->drawHole-->HighlightGuide.updateHighlights
        //页面滚动后更新各个高亮控件相对于screen的位置
        guide.updateHighlights();
        //遍历所有需要高亮的items,并且在蒙板上用paint来设置清除xfermode
        for(HighlightItem hi : highlights){
            // Corner radius 6px; the rects are in the content root's coordinates, which share this
            // overlay's origin since it fills that root or its same-sized wrapper.
            tmpCanvas.drawRoundRect(hi.rect, 6, 6, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //视图测量,此处调用记录：HoleOverlayView#onMeasure-->childView#onMeasure 开始...
        measureChildren(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize,heightSize);

    }

    /**
     * 调用链：onLayout-->drawHole-->HighlightGuide.updateHighlights,
     * 布局变化后重新计算各个高亮控件的位置并重绘遮罩
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed){
            //如果屏幕方向或者其他原因改变宽高,那么需要重新进行高亮的绘制
            drawHole();
            // Must follow drawHole, because drawHole refreshes the margins these params are taken
            // from.
            layoutHighlightViews();
        }
    }

    private void layoutHighlightViews() {
        int childNum = this.getChildCount();
        for(int i = 0 ; i < childNum ; i++){
            View v = this.getChildAt(i);

            //自定义的View的布局会在此布局
            FrameLayout.LayoutParams params = applyMargins(v, highlights.get(i));
            if(null != params){
                // Only changed params are set, since setLayoutParams requests another layout pass.
                v.setLayoutParams(params);
            }
        }
    }

    private LayoutParams applyMargins(View v, HighlightItem hi) {
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        // Margins are cast to int, dropping any fraction; 12.7 compares and applies as 12.
        if(params.leftMargin == (int)hi.margins.leftMargin
                && params.topMargin == (int)hi.margins.topMargin
                && params.rightMargin == (int)hi.margins.rightMargin
                && params.bottomMargin == (int)hi.margins.bottomMargin){
            //都没有变化则不需要修改
            return null;
        }
        params.leftMargin = (int)hi.margins.leftMargin;
        params.topMargin = (int)hi.margins.topMargin;
        params.rightMargin = (int)hi.margins.rightMargin;
        params.bottomMargin = (int)hi.margins.bottomMargin;
        // A non-zero right margin anchors the view to the right edge, else left; bottom versus top
        // works the same way. Margins left 0, top 300, right 40, bottom 0 give RIGHT|TOP.
        if(params.rightMargin != 0){
            params.gravity = Gravity.RIGHT;
        }else{
            params.gravity = Gravity.LEFT;
        }
        if(params.bottomMargin != 0){
            params.gravity |= Gravity.BOTTOM;
        }else{
            params.gravity |= Gravity.TOP;
        }
        return params;
    }

    /**
     * 绘制遮罩层
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //遮罩图层的处理
        canvas.drawBitmap(cutoutBitmap, 0, 0, null);
        // Children are drawn after onDraw, so the highlight views sit above the dimmed bitmap.
        super.onDraw(canvas);
    }


}
