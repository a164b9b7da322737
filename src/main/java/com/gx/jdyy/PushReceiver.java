/*
 * Turns JPush custom messages into system notifications. A tap opens either a product page or the
 * main screen. onReceive passes only the message-received action to processCustomMessage, which
 * parses the JSON extras and stores the product id in the static productId. The tap target is held
 * in the intent field until it is wrapped in a PendingIntent.
 */
package com.gx.jdyy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.ProductDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送广播接收器，接收到推送消息，将解析出发送通知栏
 */
public class PushReceiver extends BroadcastReceiver {

	private Intent intent;
	public static final String UPDATE_ORDER = "updateOrder";
	
	/**
	 * Static and public, so it keeps the product id of the latest processed message; optString
	 * leaves it as "" when the extras lack "ExtraParam".
	 */
	public static String productId = null;
	
	/**
	 * 收到推送消息后的处理方法
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			try {
				processCustomMessage(context, extras);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void processCustomMessage(Context context, Bundle bundle) throws JSONException {
		// Messages are dropped without a notification while the main activity reference is null or
		// finishing.
		if (JdyyMainActivity.activity == null || JdyyMainActivity.activity.isFinishing()) 
		{
			return;
		}
	
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message =  bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String contentType =  bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
		String result = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// A missing extras string becomes "", which org.json rejects with a JSONException;
		// onReceive catches it, so such a message shows nothing.
		JSONObject dataObj = new JSONObject(result == null ? "" : result);
		productId = dataObj.optString("ExtraParam");//获取到商品id
		
		NotificationManager notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();

			// Content type "9" opens the product page for productId; any other type, null
			// included, opens the main activity with UPDATE_ORDER.
			if("9".equals(contentType))
			{
				this.intent = new Intent(context, ProductDetailActivity.class);
				this.intent.putExtra("Merchandiseid", productId);
				this.intent.putExtra("Storeid", "");
				this.intent.putExtra("flag", "4");
				this.intent.putExtra("limit", "1");
			}else
			{
				this.intent = new Intent(context, JdyyMainActivity.class);
				this.intent.setAction(UPDATE_ORDER);
				
			}
		String tickerText = title;// 通知栏头消息
		String contentTitle = title;// 通知下拉框标题
		String contentText = message;// 通知下拉框详细内容
		// 根据点击后的意图创建待定意图 (FLAG_IMMUTABLE: required from Android 12 on)
		PendingIntent pendingIntent = PendingIntent.getActivity(context,(int) System.nanoTime(), this.intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The nanoTime request code above gives each PendingIntent its own slot, so
		// FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
		Notification.Builder builder = new Notification.Builder(context)
		.setAutoCancel(true) // 通知消失
		.setContentTitle(contentTitle) // 标题
		.setContentText(contentText) // 内容
		.setContentIntent(pendingIntent)
		.setSmallIcon(R.drawable.register_logo)
		.setWhen(System.currentTimeMillis()) // 时间
		.setTicker(tickerText) // 滚动消息
		.setOngoing(true); // 正在进行
		notification = builder.getNotification();
		// Assigning flags replaces whatever the builder set, leaving only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		float f = 9.0f;
		// The id follows System.nanoTime(), so each message normally gets a new id instead of
		// replacing the previous notification.
		notificationManager.notify((int) (System.nanoTime() + Math.round(f)),notification); // 发送通知
	}
}
