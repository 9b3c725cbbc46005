// Stand-in for UgameSDK's server check listener.
package com.iiugame.gp.listener;

public interface IFuntionCheck {
	void checkFunctionOpen(String fbflag, String rateFlag, String paymentflag);
}
