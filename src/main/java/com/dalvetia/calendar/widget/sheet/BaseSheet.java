/*
 * Base for bottom sheets: a full-width popup that slides up from the bottom of a parent view with
 * an action-sheet animation. showSheet calls initWindow, which subclasses override to inflate
 * their own content, then hides the soft keyboard and shows the sheet. Because initWindow runs on
 * every show, the window and its content are set up anew each time.
 */
package com.dalvetia.calendar.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.keyboard.InputMethodHelper;

public class BaseSheet extends PopupWindow {

    private Context context;
    /**
     * Cached from the context for subclasses that read colors and other resources.
     */
    protected Resources resources;

    public BaseSheet(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    protected void initWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        setAnimationStyle(R.style.ZPAnimation_ActionSheet);
    }

    public void setContentLayout(int layoutResId) {
        // Inflates with the stored context, so a subclass can call it from initWindow after the
        // window settings are applied.
        super.setContentView(View.inflate(getContext(), layoutResId, null));
    }

    public Context getContext() {
        return context;
    }

    public void showSheet(View parent) {
        this.initWindow();
        // The keyboard is hidden before the sheet is shown so it does not cover the
        // bottom-anchored sheet.
        InputMethodHelper.hideSoftInput(context, parent);
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

}
