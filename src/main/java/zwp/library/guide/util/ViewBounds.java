/*
 * Computes a view's rectangle in an ancestor's coordinates by summing hit-rect offsets up the
 * parent chain, stopping at the ancestor or the activity's decor view.
 */
package zwp.library.guide.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public class ViewBounds{

    /**
     * 获取child相对于parent的位置区域.
     */
    public static Rect getRelativeRect(View parent, View child){
        View decorView = null;
        if(child == null || parent == null){
            throw new IllegalArgumentException("parent and child can not be null .");
        }
        //获取当前View的Context对象
        Context context = child.getContext();
        // For a non-Activity context decorView stays null, and the walk below then stops only on
        // reaching parent.
        if(context instanceof Activity){
            //获得当前Activity的decordView对象,decordView的左上角就是screen的左上角
            decorView = ((Activity)context).getWindow().getDecorView();
        }
        Rect r = new Rect();
            Rect tmp = new Rect();
        if(child == parent){
            //child和parent是同一个View,那么就只拿到它自身的Rect即可
            child.getHitRect(r);
        }else {
            //两者不是同一个View,那么向上遍历父容器逐个找到.
            View view = child;
            while (view != decorView && view != parent){
                // getHitRect gives the view's frame in its parent's coordinates, so summing left
                // and top yields the offset; a child at 20,30 inside a group at 0,100 gives
                // 20,130.
                view.getHitRect(tmp);
                r.left += tmp.left;
                r.top += tmp.top;
                ViewParent parentView = view.getParent();
                view = (View) parentView;
            }

            //循环得到child和parent的相对位置,加上当前View的宽高即可
            r.right = r.left + child.getMeasuredWidth();
            r.bottom = r.top + child.getMeasuredHeight();
        }
        return r;
    }
}
