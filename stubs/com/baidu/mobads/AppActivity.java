// Stand-in for the Baidu mobile ads SDK's AppActivity (com.baidu.mobads): the screen that would show an ad's
// landing page, and the action bar colour it would use. No ad is shown, so the theme is only kept.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {

    private static ActionBarColorTheme theme;

    public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
        theme = colorTheme;
    }

    public enum ActionBarColorTheme {
        ACTION_BAR_BLUE_THEME
    }
}
