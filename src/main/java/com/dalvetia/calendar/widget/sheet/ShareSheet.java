/*
 * Shows a sheet whose grid offers six share targets (WeChat chat, WeChat timeline, QQ, Qzone,
 * Weibo and SMS) and sends the constructor's title, text, link and image to the one the user taps.
 * Each tap maps the grid position to a private share method, which builds that SDK's request from
 * the stored fields, and then the sheet is dismissed. Fields are set once in the constructors and
 * only read afterwards. When link, image URL or thumbnail are missing, the WeChat and Weibo paths
 * fall back to plain-text messages and the QQ paths to fixed default values.
 */
package com.dalvetia.calendar.widget.sheet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.dalvetia.calendar.adapter.grid.ShareGridAdapter;
import com.dalvetia.calendar.model.tool.PushWeatherTag;
import com.dalvetia.calendar.util.BitmapLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.srewrl.cdfgdr.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享弹框
 */
public class ShareSheet extends BaseSheet implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Array order fixes grid positions 0 to 5, which onItemClick's switch relies on, so reordering
     * entries changes which target a tap calls.
     */
    private PushWeatherTag[] shareItems = {
            new PushWeatherTag(R.mipmap.icon_share_wechat, R.string.wechat_friend, R.drawable.icon_tool1_bg),
            new PushWeatherTag(R.mipmap.icon_share_moments, R.string.moments, R.drawable.icon_tool2_bg),
            new PushWeatherTag(R.mipmap.icon_share_qq, R.string.qq_friend, R.drawable.icon_tool3_bg),
            new PushWeatherTag(R.mipmap.icon_share_qzone, R.string.qzone, R.drawable.icon_tool4_bg),
            new PushWeatherTag(R.mipmap.icon_share_sina, R.string.sina, R.drawable.icon_tool5_bg),
            new PushWeatherTag(R.mipmap.icon_share_message, R.string.message, R.drawable.icon_tool6_bg)};


    private String shareTitle, shareText;
    private String shareUrl;
    private String imageUrl;
    private Bitmap thumbnail;
    private Activity activity;

    /**
     * Leaves shareUrl, imageUrl and thumbnail null, so WeChat and Weibo send text only, QQ and
     * Qzone use their fixed default link and image, and SMS sends just the text.
     */
    public ShareSheet(Activity activity, String shareTitle, String shareText) {
        super(activity);
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
    }

    public ShareSheet(Activity activity, String shareTitle, String shareText, String shareUrl, String imageUrl,
                      Bitmap thumbnail) {
        // Chains to the short constructor so activity, title and text are assigned in one place
        // before the optional link and image fields.
        this(activity, shareTitle, shareText);
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
        this.thumbnail = thumbnail;
    }

    @Override
    protected void initWindow() {
        // The base window setup runs first so the content layout set below is applied to an
        // already prepared window.
        super.initWindow();

        setContentLayout(R.layout.sheet_share_layout);

        // The lookups must come after setContentLayout, because they search the view it just
        // inflated.
        View contentView = getContentView();
        GridView shareGrid = (GridView) contentView.findViewById(R.id.sheet_share_grid);
        Button cancelBtn = (Button) contentView.findViewById(R.id.sheet_cancel_button);

        // The adapter gets the same array, so an item's index in shareItems equals the position
        // passed to onItemClick.
        ShareGridAdapter shareGirdAdapter = new ShareGridAdapter(getContext(), shareItems);
        shareGrid.setAdapter(shareGirdAdapter);

        shareGrid.setOnItemClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside 0 to 5 matches no case; the sheet is still dismissed below.
        switch (position) {
            case 0:
                //微信好友
                shareToWechat(SendMessageToWX.Req.WXSceneSession, shareText, shareUrl, thumbnail);
                break;
            case 1:
                //微信朋友圈
                shareToWechat(SendMessageToWX.Req.WXSceneTimeline, shareText, shareUrl, thumbnail);
                break;
            case 2:
                //QQ好友
                shareToQQ(shareTitle, shareText, shareUrl, imageUrl);
                break;
            case 3:
                //QQ空间
                shareToQzone(shareTitle, shareText, shareUrl, imageUrl);
                break;
            case 4:
                //新浪微博
                shareToWeibo(shareText, shareUrl, thumbnail);
                break;
            case 5:
                //短信
                shareBySms(shareText, shareUrl);
                break;
        }

        // Dismissal happens after every tap whatever the share call did, including when WeChat is
        // missing and only a toast was shown.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so any click here means cancel.
        dismiss();
    }

    /**
     * A non-empty shareUrl yields a webpage message titled with shareText and an optional
     * thumbnail scaled through BitmapLoader; a null or empty one yields a text message. The scene
     * argument picks chat or timeline.
     */
    private void shareToWechat(int scene, String shareText, String shareUrl, Bitmap thumbnail) {
        // 通过WXAPIFactory工厂获取IWXApI的示例
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);

        // Registration runs before the install check and sendReq, which both use this api
        // instance.
        api.registerApp("YOUR_WECHAT_APP_ID");

        // 检测是否安装微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getContext(), R.string.not_install_wechat, Toast.LENGTH_LONG).show();
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        if (shareUrl != null && shareUrl.length() > 0) {
            //分享链接
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;

            msg.mediaObject = webpage;

            // Timeline messages set only a title; chat messages also get shareText as description.
            if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                msg.title = shareText;
            } else {
                msg.title = shareText;
                msg.description = shareText;
            }

            // Without a thumbnail no thumb image is set and the webpage message goes out without
            // one.
            if (thumbnail != null) {
                msg.setThumbImage(BitmapLoader.scaleBitmap(thumbnail, 200));
            }
        } else {
            //分享文字
            WXTextObject textObj = new WXTextObject();
            textObj.text = shareText;
            msg.mediaObject = textObj;
            msg.description = shareText;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // transaction字段用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // The scene comes straight from onItemClick: session for position 0, timeline for position
        // 1.
        req.scene = scene;

        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * A new Tencent instance is created on each share. Title falls back to a fixed word when null
     * or empty, but targetUrl and imageUrl are replaced by fixed defaults only when null, so an
     * empty string passes through unchanged.
     */
    private void shareToQQ(String shareTitle, String shareText, String shareUrl, String imageUrl) {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        if (shareTitle != null && shareTitle.length() > 0) {
            bundle.putString("title", shareTitle);
        } else {
            bundle.putString("title", "分享");
        }
        bundle.putString("summary", shareText);
        if (shareUrl != null) {
            bundle.putString("targetUrl", shareUrl);
        } else {
            bundle.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.dalvetia.calendar");
        }
        if (imageUrl != null) {
            bundle.putString("imageUrl", imageUrl);
        } else {
            bundle.putString("imageUrl", "http://images.example/img/icon.png");
        }

        // With a null listener, the share result is not reported back to this sheet.
        tencent.shareToQQ(activity, bundle, null);
    }

    /**
     * Builds the same bundle as shareToQQ, except the image goes in as a string list under the
     * imageUrl key, as Qzone sharing takes.
     */
    private void shareToQzone(String shareTitle, String shareText, String shareUrl, String imageUrl) {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        if (shareTitle != null && shareTitle.length() > 0) {
            bundle.putString("title", shareTitle);
        } else {
            bundle.putString("title", "分享");
        }
        bundle.putString("summary", shareText);
        if (shareUrl != null) {
            bundle.putString("targetUrl", shareUrl);
        } else {
            bundle.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.dalvetia.calendar");
        }
        // The list always holds exactly one entry: the given imageUrl or the default.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (imageUrl != null) {
            imageUrls.add(imageUrl);
        } else {
            imageUrls.add("http://images.example/img/icon.png");
        }

        bundle.putStringArrayList("imageUrl", imageUrls);

        tencent.shareToQzone(activity, bundle, null);
    }

    /**
     * With a link, the text becomes shareText, the link and a fixed mention, separated by
     * newlines, and an image object is attached. For example text "Hi" with link "u" gives "Hi",
     * "u", mention on three lines. Without a link only shareText plus the mention is sent.
     */
    private void shareToWeibo(String shareText, String shareUrl, Bitmap thumbnail) {

        IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(getContext(), "YOUR_WEIBO_APP_KEY", true);
        weiboShareAPI.registerApp();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (shareUrl != null && shareUrl.length() > 0) {
            //分享链接
            //设置文本对象
            TextObject textObject = new TextObject();
            // Both objects in the link branch get fresh GUIDs; the text-only branch leaves
            // identify unset.
            textObject.identify = Utility.generateGUID();
            textObject.text = shareText + "\n" + shareUrl + "\n@示例账号";

            weiboMessage.textObject = textObject;

            //设置图片对象
            ImageObject imageObject = new ImageObject();
            imageObject.identify = Utility.generateGUID();
            // With no thumbnail the image object is still attached, but its imageData stays unset.
            if (thumbnail != null) {
                imageObject.imageData = BitmapLoader.toByteArray(thumbnail);
            }

            weiboMessage.imageObject = imageObject;
        } else {
            //分享文字
            //设置文本对象
            TextObject textObject = new TextObject();
            textObject.text = shareText + "\n@示例账号";
            weiboMessage.textObject = textObject;

        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // A timestamp serves as the transaction id, as on the WeChat path.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        weiboShareAPI.sendRequest(activity, request);
    }

    /**
     * Opens the messaging app prefilled through the sms_body extra. A non-null link is appended
     * after one space, so "Hi" and "u" give "Hi u"; the text is sent as is otherwise.
     */
    private void shareBySms(String shareText, String shareUrl) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        if (shareUrl != null) {
            sendIntent.putExtra("sms_body", shareText + " " + shareUrl);
        } else {
            sendIntent.putExtra("sms_body", shareText);
        }
        sendIntent.setType("vnd.android-dir/mms-sms");
        try {
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // No messaging app on this device; nothing is sent.
        }
    }
}
