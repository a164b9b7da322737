package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (the SDK cannot be had here): the transaction tag
 * that the caller gives each request.
 */
public abstract class BaseReq {
	public String transaction;
}
