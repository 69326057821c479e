/*
 * Stand-in for the Weibo SDK, which no registry serves: a failed request.
 */
package com.weibo.net;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Exception cause) {
		super(cause);
	}
}
