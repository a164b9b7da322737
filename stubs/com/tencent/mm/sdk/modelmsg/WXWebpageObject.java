package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's web page object (the SDK cannot be had here): the page's URL.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
