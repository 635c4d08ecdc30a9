// Stand-in for the WeChat share SDK (not the real SDK): WeChat is another app, so a share is only kept.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
