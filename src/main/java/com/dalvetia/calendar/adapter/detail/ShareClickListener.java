/*
 * On tap, builds a new ShareSheet from the adapter's activity, the kaixinyike string resource and
 * the text captured at bind time. It shows the sheet on JestDetailActivity's content view, so the
 * adapter's activity must be a JestDetailActivity.
 */
package com.dalvetia.calendar.adapter.detail;

import android.view.View;

import com.dalvetia.calendar.activity.JestDetailActivity;
import com.dalvetia.calendar.widget.sheet.ShareSheet;
import com.srewrl.cdfgdr.R;

class ShareClickListener implements View.OnClickListener {
    final JestDetailAdapter adapter;
    final String text;

    ShareClickListener(JestDetailAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(final View v) {
        ShareSheet shareSheet = new ShareSheet(adapter.getActivity(),
                adapter.getContext().getString(R.string.kaixinyike), text);
        shareSheet.showSheet(((JestDetailActivity) adapter.getActivity()).getContentView());
    }
}
