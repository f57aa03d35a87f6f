/*
 * Shows a web page from intent extras in an smtt WebView, titled from a string resource or a text
 * extra. When the intent marks the page as news, the right action-bar button opens a SharePopup.
 * Its choices share through ShareSheet, save the page as a Collection2 for logged-in users, or
 * share to WeChat, and the news icon is sent to the image loader. The URL loads on the first
 * onResume, and the back key walks web history first. The action bar hides in landscape, and
 * onDestroy clears the web view's history, cache and form data.
 */
package com.dalvetia.calendar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.h;
import com.d.a.b.j;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.widget.popup.ShareListener;
import com.dalvetia.calendar.widget.popup.SharePopup;
import com.dalvetia.calendar.widget.sheet.ShareSheet;
import com.srewrl.cdfgdr.R;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;

import zwp.library.app.ZPActionBar;
import zwp.library.app.BaseActivity;

public class WebBrowserActivity extends BaseActivity implements ShareListener {

    private WebView webView;
    private ZPActionBar actionBar;
    private String newsTitle;
    String newsText;
    private String newsIcon;
    String url;
    /**
     * Package-visible and not assigned in this class; shares pass whatever it holds, which may be
     * null.
     */
    Bitmap shareImage;
    /**
     * Set after the first load, so later resumes keep the current page and its history.
     */
    private boolean urlLoaded = false;

    Boolean collected = false;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_webbrowser);
        actionBar = getZPActionBar();
        // Starts hidden in landscape; onConfigurationChanged keeps the bar in step after that.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            actionBar.hide();
        }

        Intent intent = getIntent();
        String intentTitle = intent.getStringExtra("title_key");
        int titleRes = intent.getIntExtra("title_res_key", 0);
        // A non-zero title resource takes precedence over the text title extra.
        String title = titleRes != 0 ? getResources().getString(titleRes) : intentTitle;
        url = intent.getStringExtra("url_key");
        String js = intent.getStringExtra("js_key");

        // This local shadows the field; both hold the result of getZPActionBar.
        ZPActionBar actionBar = getZPActionBar();
        ProgressBar loadingView = actionBar.getLoadingView();
        actionBar.setTitle(title);
        boolean isNews = intent.getBooleanExtra("news_key", false);
        if (isNews) {
            actionBar.setRightButtonImage(R.drawable.actionbar_icon_more);
            newsTitle = intent.getStringExtra("news_title_key");
            newsText = intent.getStringExtra("news_text_key");
            newsIcon = intent.getStringExtra("news_icon_key");
            g_2 imageLoader = g_2.a();
            // Same once-only loader setup as in WeatherDetailActivity; the icon result then goes
            // to WebBrowserImageListener.
            if (!imageLoader.b()) {
                d_2 opts = new f_2().b(true).a(true).a();
                h config = new j(this).a(opts).a();
                imageLoader.a(config);
            }
            imageLoader.a(newsIcon, new WebBrowserImageListener(this));
        }

        webView = (WebView) findViewById(R.id.webbrowser_webview);
        // 设置支持获取手势焦点
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setSaveEnabled(true);
        WebSettings settings = webView.getSettings();
        // 设置网页属性
        applyWebSettings(settings);
        // The optional js extra is passed unchanged to WebPageClient, and WebChromeProgressClient
        // receives the action bar's loading view.
        webView.setWebViewClient(new WebPageClient(this, js));
        webView.setWebChromeClient(new WebChromeProgressClient(this, loadingView));
    }

    /**
     * Called from onCreate, so every setting is in place before onResume issues the first loadUrl.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void applyWebSettings(WebSettings settings) {
        // 载入的网页是否支持访问文件系统
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 是否允许通过file url加载的Javascript读取其他的本地文件
            settings.setAllowFileAccessFromFileURLs(false);
            // 是否允许通过file url加载的Javascript可以访问其他的源(包括http、https等源)
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 是否使用内置的缩放机制
        settings.setBuiltInZoomControls(false);
        // 设置是否支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 是否开启DOM storage API 功能
        settings.setDomStorageEnabled(false);
        // 提高渲染优先级
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // 启用数据库存储
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat the database path is set explicitly to a private app directory.
            String cacheDirPath = getDir("databases", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(cacheDirPath);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, mixed content is handled in compatibility mode and third-party
            // cookies are accepted for this webView.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // 是否启用H5 appcache缓存
        settings.setAppCacheEnabled(true);
        // getDir creates the private directories for app cache and geolocation if they are
        // missing; the 0 mode used for geolocation equals MODE_PRIVATE.
        String appCachePath = getDir("appcache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        // 设置是否启用地理位置功能
        settings.setGeolocationEnabled(true);
        // 设置地理位置缓存的数据库路径
        String geolocationDirPath = getDir("geolocation", 0).getPath();
        settings.setGeolocationDatabasePath(geolocationDirPath);
    }

    @Override
    public void onActionBarClick(int menuId) {
        // Only menu id 1 opens the share popup, anchored under the right image button.
        if (menuId == 1) {
            SharePopup popup = new SharePopup(this);
            popup.setListener(this);
            popup.showAsDropDown(actionBar.getRightImageButton());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume Pause中: 激活WebView为活跃状态，能正常执行网页的相应, 需要"激活"WebView
        // 反, 则会把网页的呈现暂停掉
        webView.onResume();
        // 仅在第一次恢复时加载网页
        if (!urlLoaded) {
            webView.loadUrl(url);
            urlLoaded = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with webView.onResume in onResume.
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing runs before super.onDestroy while webView is still usable; clearCache(true)
        // also removes disk cache files.
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearMatches();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first; the activity handles it only when there is no
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait hides the action bar.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSelected(SharePopup sharePopup, int resId, int itemPosition, int position) {
        // resId 0 opens the full share sheet, 1 saves a collection, and 2 shares to WeChat; any
        // other value does nothing.
        switch (resId) {
            case 0:
                new ShareSheet(this, newsTitle, newsText, url, newsIcon, shareImage).showSheet(getContentView());
                break;
            case 1:
                if (MyApplication.getInstance().isLoggedIn()) {
                    // The collection gets null first, then the news text, URL, icon, title and the
                    // current time.
                    Collection2 collection = new Collection2(null, newsText, url, newsIcon, newsTitle, new Date());
                    ReminderUpdater.addCollection(this, collection);
                    Toast.makeText(this, R.string.success_collection, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.cannot_collection, Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                SharePopup.shareToWechat(this, newsText, url, shareImage);
                break;
        }
    }

}
