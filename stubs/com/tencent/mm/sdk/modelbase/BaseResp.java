package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's reply base (the SDK cannot be had here): how a request ended.
 */
public abstract class BaseResp {

	/** The outcomes a reply can carry. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}
