/*
 * Robolectric tests drive WebBrowserActivity through the extras of the intent that starts it. The
 * first test reaches the browser from the tool grid. It checks the loaded URL, the script that
 * runs on each loaded resource, the loading indicator and the back key. The second opens a news
 * page and checks the title and the dialog shown when the page finishes. It also checks the menu's
 * collect and share entries. Robolectric shadows stand in for the screen: they report what was
 * loaded, evaluated, started, toasted or shown in a popup.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.srewrl.cdfgdr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views exist before a test
     * looks them up.
     */
    private static WebBrowserActivity open(Intent intent) {
        return Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
    }

    private static WebView page(WebBrowserActivity activity) {
        // The WebView is the first child of the container with this id, not the container itself,
        // so a layout that wraps it differently breaks this cast.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webbrowser_webview)).getChildAt(0);
    }

    private static void pick(AdapterView<?> list, int position) {
        // Binds a fresh item view from the adapter instead of a laid-out child, so this works on
        // lists that were never laid out; position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The menu the action bar's right button opens. */
    private static ListView menu(WebBrowserActivity browser) {
        // Clicking the right button opens the menu popup, and the application's most recent popup
        // window is taken to be it, so call this just before picking from it.
        browser.getZPActionBar().getRightImageButton().performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_more_list);
    }

    private static void back(WebBrowserActivity activity) {
        // A full press sends both the down and the up event, so the activity sees a complete back
        // key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void toolOpensInBrowserWithItsScript() {
        ToolActivity tools = Robolectric.buildActivity(ToolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToolActivity.class)).setup().get();
        GridView grid = (GridView) tools.findViewById(R.id.tool_grid);
        // The grid holds nine tools; position 0 is the one whose title extra is checked next.
        assertEquals(9, grid.getAdapter().getCount());
        pick(grid, 0);
        Intent intent = shadowOf(tools).getNextStartedActivity();
        assertEquals("查违章", intent.getStringExtra("title_key"));

        // The intent the tool grid started is passed on unchanged, so the browser's URL and script
        // come from the tool item.
        WebBrowserActivity browser = open(intent);
        ShadowWebView web = shadowOf(page(browser));
        assertEquals("http://light.weiche.me/#&index", web.getLastLoadedUrl());
        // every resource the page loads gets the ad-hiding script
        web.getWebViewClient().onLoadResource(page(browser), "http://light.weiche.me/a.js");
        // A single resource load evaluates exactly the js_key extra the intent carried.
        assertEquals(intent.getStringExtra("js_key"), web.getLastEvaluatedJavascript());
        web.getWebChromeClient().onProgressChanged(page(browser), 100);
        // Runs work posted to the main looper after progress reaches 100, so the loading view's
        // visibility is final before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, browser.getZPActionBar().getLoadingView().getVisibility());

        // back walks the page history first, then leaves
        web.setCanGoBack(true);
        back(browser);
        // When the page can go back, back calls goBack once and the activity keeps running; only
        // once no history is left does back finish it.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(!browser.isFinishing());
        web.setCanGoBack(false);
        back(browser);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void newsPageMenuSharesAndNeedsLoginToCollect() {
        // The news extras supply the title, the text and the icon for sharing; no news title comes
        // from the page, which the finished-page dialog below depends on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
                .putExtra("title_res_key", R.string.detail).putExtra("url_key", "http://news.example/3/1.html")
                .putExtra("news_key", true).putExtra("news_title_key", "国内").putExtra("news_text_key", "新闻一")
                .putExtra("news_icon_key", "http://images.example/news.png");
        WebBrowserActivity browser = open(intent);
        assertEquals(browser.getString(R.string.detail),
                ((TextView) browser.getZPActionBar().findViewById(R.id.actionbar_title)).getText().toString());

        // a news page that finishes without a title suggests collecting it to WeChat
        shadowOf(page(browser)).getWebViewClient().onPageFinished(page(browser), "http://news.example/3/1.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(browser.getString(R.string.news_need_open_in_wechat),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        // The confirm button dismisses the dialog it belongs to.
        assertFalse(dialog.isShowing());

        // The menu is reopened before each pick. After items 2 and 1 exactly one toast has
        // appeared, the cannot-collect one, so item 2 shows none.
        pick(menu(browser), 2);
        pick(menu(browser), 1);
        assertEquals(browser.getString(R.string.cannot_collection), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // WeChat friend, moments, QQ, Qzone, Weibo, then SMS: each closes the sheet
        for (int target = 0; target < 6; target++) {
            // Each round opens the menu, picks share (item 0), then picks one of the six targets
            // from the sheet that share opens.
            pick(menu(browser), 0);
            PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            pick((GridView) sheet.getContentView().findViewById(R.id.sheet_share_grid), target);
            assertFalse(sheet.isShowing());
        }
        // The next started activity carries an sms_body made of the news text, one space, then the
        // page URL.
        assertEquals("新闻一 http://news.example/3/1.html",
                shadowOf(browser).getNextStartedActivity().getStringExtra("sms_body"));
    }
}
