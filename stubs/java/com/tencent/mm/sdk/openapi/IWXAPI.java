/*
 * Stand-in for the WeChat SDK, which no registry serves: WeChat is never installed here, so
 * nothing is sent.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** False: the request did not reach WeChat. */
	boolean sendReq(SendMessageToWX.Req req);
}
