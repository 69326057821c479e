/*
 * Stand-in for the Weibo SDK, which no registry serves: the sign-in listener.
 */
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {

	void onComplete(Bundle values);

	void onError(DialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
