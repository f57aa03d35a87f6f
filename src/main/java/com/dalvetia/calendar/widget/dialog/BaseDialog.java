/*
 * Base for dialogs configured by chained setters that store title, message, checkbox text, button
 * labels and listeners and return this, so calls chain before show(). Subclasses read the
 * protected texts while building their views and register this as the click listener. onClick
 * sends the confirm and cancel ids to their listeners as BUTTON_POSITIVE or BUTTON_NEGATIVE, and
 * onItemClick sends the row position to a DialogItemListener; both then cancel. On show, the
 * registered animator runs on the body view when both are set.
 */
package com.dalvetia.calendar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.animation.BaseAnimator;
import com.srewrl.cdfgdr.R;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener {
    protected CharSequence title;
    protected CharSequence message;
    protected CharSequence checkBoxText;
    protected CharSequence confirmText;
    protected CharSequence cancelText;
    /**
     * Checkbox state that a subclass keeps in sync, readable through isChecked after the dialog
     * closes.
     */
    private boolean checked = false;
    private OnClickListener confirmListener;
    private OnClickListener cancelListener;
    private DialogItemListener itemListener;
    private View bodyView;
    private BaseAnimator showCallback;
    /**
     * Captured at construction so the id-based setters can resolve strings before the dialog is
     * ever shown.
     */
    protected Resources resources;

    public BaseDialog(Context context) {
        this(context, R.style.ZPTheme_Dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.resources = context.getResources();
        // Registering itself makes onShow run when the dialog appears, which starts the body
        // animation.
        this.setOnShowListener(this);
    }

    public BaseDialog setTitleRes(int id) {
        return this.setTitleText(this.resources.getString(id));
    }

    public BaseDialog setTitleText(CharSequence s) {
        this.title = s;
        return this;
    }

    public BaseDialog setMessageRes(int id) {
        return this.setMessageText(this.resources.getString(id));
    }

    public BaseDialog setMessageText(CharSequence s) {
        this.message = s;
        return this;
    }

    public BaseDialog setCheckBoxTextRes(int id) {
        return setCheckBoxText(resources.getString(id));
    }

    public BaseDialog setCheckBoxText(CharSequence s) {
        this.checkBoxText = s;
        return this;
    }

    public BaseDialog setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public BaseDialog setConfirmButton(int id, OnClickListener listener) {
        return this.setConfirmButton(this.resources.getString(id), listener);
    }

    public BaseDialog setConfirmButton(CharSequence s, OnClickListener listener) {
        this.confirmText = s;
        this.confirmListener = listener;
        return this;
    }

    public BaseDialog setCancelButton(int id, OnClickListener listener) {
        return this.setCancelButton(this.resources.getString(id), listener);
    }

    public BaseDialog setCancelButton(CharSequence s, OnClickListener listener) {
        this.cancelText = s;
        this.cancelListener = listener;
        return this;
    }

    public BaseDialog setItemClickListener(DialogItemListener listener) {
        this.itemListener = listener;
        return this;
    }

    public BaseDialog setShowCallback(BaseAnimator anim) {
        this.showCallback = anim;
        return this;
    }

    public BaseDialog setBodyView(View v) {
        this.bodyView = v;
        return this;
    }

    /**
     * Class implement view.OnClickListener();
     */
    @Override
    public void onClick(View v) {
        // Clicks on any other id reach no listener but still cancel the dialog.
        switch (v.getId()) {
            case R.id.dialog_confirm_button:
                if (confirmListener != null) {
                    confirmListener.onClick(BaseDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                break;
            case R.id.dialog_cancel_button:
                if (cancelListener != null) {
                    cancelListener.onClick(BaseDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                break;
        }
        // Cancels only after the listener has run, so the listener still sees a showing dialog;
        // cancel also fires any cancel listener before dismissing.
        this.cancel();
    }

    @Override
    public void onItemClick(AdapterView l, View v, int p, long i) {
        if (itemListener != null) {
            itemListener.onItemClick(this, p);
        }

        this.cancel();
    }

    /**
     * Class implement Dialog.OnShowListener();
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Both must be set, so a subclass has to call setBodyView before the dialog shows for the
        // animation to run.
        if (bodyView != null && showCallback != null) {
            this.showCallback.animate(bodyView);
        }
    }
}
