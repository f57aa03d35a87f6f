/*
 * Shows three share actions as a vertical list in a popup, reports the tapped row to a listener,
 * then closes. The rows are built from two parallel arrays of icon and label resources. Unlike the
 * mood popup, the listener receives the zero-based row position unchanged. A separate static
 * helper sends a webpage link to the WeChat favorites scene through the WeChat SDK, and it needs
 * no popup instance.
 */
package com.dalvetia.calendar.widget.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.util.BitmapLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社交分享弹出菜单
 */
public class SharePopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private ShareListener listener;

    /**
     * Parallel to shareLabels; row order here fixes the positions reported to the listener.
     */
    private static final int[] shareIcons = new int[] {
            R.mipmap.icon_actionbar_pop_share,
            R.mipmap.icon_actionbar_pop_collection,
            R.mipmap.icon_actionbar_pop_collection_to_wechat
    };

    private static final int[] shareLabels = new int[] {
            R.string.share,
            R.string.collection,
            R.string.collection_to_wechat
    };

    public SharePopup(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        View contentView = View.inflate(context, R.layout.popup_more_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.popup_more_list);

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < shareIcons.length; i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("img", shareIcons[i]);
            row.put("title", context.getString(shareLabels[i]));
            data.add(row);
        }

        SimpleAdapter adapter = new SimpleAdapter(context, data,
                R.layout.item_pop_more,
                new String[] { "img", "title" },
                new int[] { R.id.item_pop_more_image, R.id.item_pop_more_title }
        );

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(contentView);
    }

    public void setListener(ShareListener l) {
        listener = l;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // Position goes out as is: 0 is share, 1 is collection and 2 is collection to WeChat,
            // following the array order.
            listener.onSelected(this, position, shareIcons[position], shareLabels[position]);
        }

        dismiss();
    }

    /**
     * 将网页收藏到微信
     * @param c 上下文
     * @param poemTitle 标题
     * @param poemUrl 网页地址
     * @param thumb 缩略图
     */
    public static void shareToWechat(Context c, String poemTitle, String poemUrl, Bitmap thumb) {
        // The API object is created and then registered before any other call, and the same id
        // string is passed to both calls.
        IWXAPI api = WXAPIFactory.createWXAPI(c, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // If the WeChat app is not installed, a long toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(c, R.string.not_install_wechat, Toast.LENGTH_LONG).show();
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = poemUrl;
        msg.mediaObject = webObj;
        msg.title = poemTitle;

        // The thumbnail is optional; when one is given, it is passed through
        // BitmapLoader.scaleBitmap with 200 before it is attached to the message.
        if (thumb != null) {
            msg.setThumbImage(BitmapLoader.scaleBitmap(thumb, 200));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds becomes the transaction string that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneFavorite saves the link to the user's WeChat favorites instead of sending it to a
        // chat.
        req.scene = SendMessageToWX.Req.WXSceneFavorite;
        api.sendReq(req);
    }

}
