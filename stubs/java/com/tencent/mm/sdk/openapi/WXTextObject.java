/*
 * Stand-in for the WeChat SDK, which no registry serves: the text of a message.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject {

	public String text;
}
