/*
 * Routes clicks from the action bar's buttons to the owning BaseActivity as a numeric type: 0 for
 * either back button, 1 for either right button, 2 for the custom view area.
 */
package zwp.library.app;

import android.view.View;

import zwp.library.ViewIds;

class ActionBarClickListener implements View.OnClickListener{

    final BaseActivity activity;

    ActionBarClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.actionbar_backbutton
                || id == ViewIds.actionbar_backimagebutton)
        {
            activity.onActionBarClick(0);
            // The back click is reported as type 0 before onBackButtonPressed runs, whose default
            // calls onBackPressed.
            activity.onBackButtonPressed(v);
        } else if (id == ViewIds.actionbar_rightbutton
                || id == ViewIds.actionbar_rightimagebutton)
        {
            activity.onActionBarClick(1);
        } else if (id == ViewIds.actionbar_customview)
        {
            activity.onActionBarClick(2);
        }
    }
}
