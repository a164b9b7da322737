/*
 * Shows a bottom popup that shares a web page link, with a title, description and thumbnail,
 * through the WeChat SDK. The constructor creates and registers the API client with the app id
 * from JdyyManager. showShareView inflates the layout and gives both buttons one listener. A tap
 * sends the stored content either to a chat or to moments, then closes the popup.
 */
package com.gx.jdyy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gx.jdyy.JdyyManager;
import com.gx.jdyy.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Share {
	Context context;

	PopupWindow popupWindow;
	IWXAPI wxApi;
	String title;
	String description;
	String webpageUrl;
	Bitmap image;

	public Share(Context context, String title, String description, String webpageUrl, Bitmap image) {
		this.context = context;
		this.title = title;
		this.description = description;
		this.webpageUrl = webpageUrl;
		this.image = image;
		wxApi = WXAPIFactory.createWXAPI(context, JdyyManager.getWXAppId());
		wxApi.registerApp(JdyyManager.getWXAppId());
	}

	/**
	 * A flag of 0 sends to a chat session; any other value posts to the timeline.
	 */
	private void wechatShare(String title, String description, String webpageUrl, Bitmap image, int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(image);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags the request with the time it was sent, in milliseconds.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	public void showShareView() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_container, null);
		View.OnClickListener onclick = new View.OnClickListener() {
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.wechat) {
					wechatShare(title, description, webpageUrl, image, 0);
				} else if (id == R.id.wechatmoments) {
					wechatShare(title, description, webpageUrl, image, 1);
				}
				// Closes the popup after whichever share was chosen.
				popupWindow.dismiss();
			}
		};
		view.findViewById(R.id.wechat).setOnClickListener(onclick);
		view.findViewById(R.id.wechatmoments).setOnClickListener(onclick);
		// A new popup is built on every call. The field keeps only the latest one, and that is the
		// one the listener closes.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.remind_popwindow_anim_style);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);// 使弹窗可获取焦点
		popupWindow.setOutsideTouchable(true);// 设置点击菜单以外其它地方使其消失
		// A fully transparent background drawable, together with outside-touchable, lets a tap
		// outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

}
