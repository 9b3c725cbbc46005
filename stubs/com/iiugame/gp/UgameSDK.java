// Stand-in for the publisher's UgameSDK (sign-in, billing, gift screen, server check); the real
// services are not rebuilt. It logs each call under the tag "UgameSDK". Sign-in succeeds only for
// an account signed in with signIn; billing answers unpaid unless a test's own call sets paid;
// checkFailBill answers with the flags it holds.
package com.iiugame.gp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.iiugame.gp.listener.GooglePayListener;
import com.iiugame.gp.listener.IFuntionCheck;
import com.iiugame.gp.listener.OnLoginListener;

public class UgameSDK {

	private static final String TAG = "UgameSDK";
	private static UgameSDK instance;

	private String signedInUid;
	public boolean paid = false;
	public String fbflag = "0";
	public String rateFlag = "0";
	public String paymentflag = "0";

	public static void sdkInitialize(Activity activity) {
		Log.i(TAG, "sdkInitialize");
		instance = new UgameSDK();
	}

	public static UgameSDK getInstance() {
		return instance;
	}

	/** Signs an account in on the stand-in; null signs it out. */
	public void signIn(String uid) {
		signedInUid = uid;
	}

	public void login(Activity activity, OnLoginListener listener) {
		Log.i(TAG, "login");
		if (signedInUid != null) {
			listener.onLoginSuccessful(signedInUid);
		} else {
			listener.onLoginFailed("no account signed in");
		}
	}

	public void googlePay(Activity activity, String serverId, String itemName, String orderNo, String itemId,
			String channel, GooglePayListener listener) {
		Log.i(TAG, "googlePay serverId:" + serverId + " itemName:" + itemName + " orderNo:" + orderNo + " itemId:"
				+ itemId + " channel:" + channel);
		if (paid) {
			listener.success(orderNo);
		} else {
			listener.cancel("unpaid");
		}
	}

	public void checkFailBill(Activity activity, String serverId, String roleId, String sdkUid, String extra,
			IFuntionCheck check) {
		Log.i(TAG, "checkFailBill serverId:" + serverId + " roleId:" + roleId + " sdkUid:" + sdkUid);
		check.checkFunctionOpen(fbflag, rateFlag, paymentflag);
	}

	public void startForGift(Activity activity, String serverId) {
		Log.i(TAG, "startForGift serverId:" + serverId);
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
