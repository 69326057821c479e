/*
 * Stand-in for the Weibo SDK, which no registry serves: a sign-in dialog error.
 */
package com.weibo.net;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
