package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory (the SDK and the WeChat app cannot be had here). The api
 * it makes records what it is asked to do instead of handing it to WeChat: the registered app
 * ids in {@link #registered} and every request sent, in order, in {@link #sent}.
 */
public class WXAPIFactory {

	/** The app ids registered, in order. */
	public static final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
	/** The requests sent, in order. */
	public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

	/**
	 * Context and appId are ignored; both calls always return true, where the SDK's can return
	 * false.
	 */
	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registered.add(id);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sent.add(req);
				return true;
			}
		};
	}
}
