/*
 * Wraps the library's ajax callback, so models can pass api paths and receive the app's own
 * AjaxStatus.
 */
package com.gx.jdyy.framework;

import com.androidquery.callback.AjaxCallback;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;

/**
 * A request to the shop server. {@link #url} takes the path of an api ("/Name!apiName.html2")
 * and puts the server's base URL, the string setting {@code server_url}, in front of it.
 */
public abstract class BeeCallback<T> extends AjaxCallback<T> {

	@Override
	public AjaxCallback<T> url(String url) {
		// A URL that already starts with http is kept as it is;
		// "/ReceivingAddressList!apiReceivingAddressList.html2" becomes server_url followed by
		// that path.
		if (!url.startsWith("http")) {
			url = JdyyApp.getInstance().getString(R.string.server_url) + url;
		}
		return super.url(url);
	}

	@Override
	public void callback(String url, T object, com.androidquery.callback.AjaxStatus status) {
		// The library status is wrapped in the app's AjaxStatus and passed to the subclass's
		// overload.
		callback(url, object, new AjaxStatus(status));
	}

	public abstract void callback(String url, T object, AjaxStatus status);
}
