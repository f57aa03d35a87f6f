/*
 * Shows a titled progress bar with a megabyte counter and confirm and cancel buttons.
 * updateProgress may be called only after onCreate, which assigns the text view and bar that it
 * writes to.
 */
package com.dalvetia.calendar.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.text.DecimalFormat;

public class ProgressDialog extends BaseDialog {

    private TextView percentText;
    private ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_layout);
        getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;

        ((TextView)findViewById(R.id.dialog_title)).setText(title);

        percentText = (TextView)findViewById(R.id.dialog_percent);
        progressBar = (ProgressBar)findViewById(R.id.dialog_progress);

        Button confirmBtn = (Button)findViewById(R.id.dialog_confirm_button);
        Button cancelBtn = (Button)findViewById(R.id.dialog_cancel_button);

        confirmBtn.setText(confirmText);
        confirmBtn.setOnClickListener(this);

        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(this);

        SkinManager.getInstance().injectSkin(findViewById(android.R.id.content));
    }

    /**
     * Both values are divided by 1024 twice and shown with at most two decimals and an M suffix.
     * For example, range 5,242,880 and total 10,485,760 give 5M/10M and a percent of 50.
     */
    public void updateProgress(double range, double total) {
        DecimalFormat df = new DecimalFormat("#.##");
        String text = df.format(range / 1024 / 1024) + "M/" + df.format(total / 1024 / 1024) + "M";
        percentText.setText(text);
        // With a total of 0 the double division gives Infinity, or NaN when range is also 0, and
        // the int cast turns these into Integer.MAX_VALUE or 0.
        int percent = (int)(range * 100 / total);

        // setProgress runs only when the whole-number percent changes.
        if (percent != progressBar.getProgress()) {
            progressBar.setProgress(percent);
        }
    }

}
