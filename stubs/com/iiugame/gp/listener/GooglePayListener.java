// Stand-in for UgameSDK's billing listener.
package com.iiugame.gp.listener;

public interface GooglePayListener {
	void success(String res);

	void cancel(String res);
}
