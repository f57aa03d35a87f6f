/*
 * Overlay click handler: dismisses the guide first, then notifies its dismiss listener if one is
 * set, so the listener runs with the overlay already removed.
 */
package zwp.library.guide.highlight;

import android.view.View;

class GuideClickListener implements View.OnClickListener{

    final HighlightGuide guide;

    GuideClickListener(HighlightGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.dismiss();
        if(guide.dismissListener != null){
            guide.dismissListener.onClick();
        }
    }
}
