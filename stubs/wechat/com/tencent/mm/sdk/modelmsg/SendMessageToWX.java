// Stand-in for the WeChat share SDK (not the real SDK): WeChat is another app, so a share is only kept.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		/** a chat */
		public static final int WXSceneSession = 0;
		/** moments */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
