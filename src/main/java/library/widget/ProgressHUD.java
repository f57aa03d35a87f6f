/*
 * Shows a cancelable, centered loading dialog with a spinner and an optional message. The static
 * show methods build, configure and display the dialog. The spinner animation starts once the
 * dialog's window gets a focus change.
 */
package library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import zwp.library.LayoutIds;
import zwp.library.StyleIds;
import zwp.library.ViewIds;

public class ProgressHUD extends Dialog {
	/**
	 * Private, so instances come only from the show methods, which apply the ProgressHUD style.
	 */
	private ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, including losing focus. It casts the spinner's background to
		// AnimationDrawable.
		ImageView imageView = (ImageView) findViewById(ViewIds.progress_hud_spinner);
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		spinner.start();
	}

	public static ProgressHUD show(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context, StyleIds.ProgressHUD);
		dialog.setTitle("");
		dialog.setContentView(LayoutIds.progress_hud);
		// A null or empty message hides the message view instead of showing blank text.
		if (message != null && message.length() != 0) {
			TextView txt = (TextView) dialog.findViewById(ViewIds.progress_hud_message);
			txt.setText(message);
		} else {
			dialog.findViewById(ViewIds.progress_hud_message).setVisibility(View.GONE);
		}
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Dims the content behind the dialog by 0.2, where 0 means no dim and 1 means fully dark.
		// The attributes are written back so the window applies them.
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	public static ProgressHUD show(Context context, int messageId, DialogInterface.OnCancelListener cancelListener) {
		// Resolves the string resource and delegates, so the same empty-message rule applies.
		String message = context.getResources().getString(messageId);
		return show(context, message, cancelListener);
	}
}
