// Stand-in for the WeChat share SDK (not the real SDK): WeChat is another app, so a share is only kept.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
