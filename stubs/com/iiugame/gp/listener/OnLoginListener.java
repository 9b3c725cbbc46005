// Stand-in for UgameSDK's sign-in listener.
package com.iiugame.gp.listener;

public interface OnLoginListener {
	void onLoginSuccessful(String sdkUid);

	void onLoginFailed(String reason);
}
