/*
 * Stand-in for the Weibo SDK, which no registry serves: a sign-in token.
 */
package com.weibo.net;

public class AccessToken {

	private final String mToken;
	private final String mSecret;
	private String mExpiresIn;

	public AccessToken(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public void setExpiresIn(String expiresIn) {
		mExpiresIn = expiresIn;
	}
}
