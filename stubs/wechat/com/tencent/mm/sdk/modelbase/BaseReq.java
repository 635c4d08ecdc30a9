// Stand-in for the WeChat share SDK (not the real SDK): WeChat is another app, so a share is only kept.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
