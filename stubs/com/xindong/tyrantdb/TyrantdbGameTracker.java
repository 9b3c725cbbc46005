// Stand-in for the TyrantDB game tracker; the tracking service is not rebuilt. It logs what it is
// told under the tag "TyrantdbGameTracker".
package com.xindong.tyrantdb;

import android.app.Activity;
import android.util.Log;

public class TyrantdbGameTracker {

	private static final String TAG = "TyrantdbGameTracker";

	public enum TGTUserType {
		TGTTypeRegistered
	}

	public enum TGTUserSex {
		TGTSexUnknown
	}

	public static void init(Activity activity, String appId, String channel, String version, boolean isTest) {
		Log.i(TAG, "init appId:" + appId + " channel:" + channel);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void setUser(String userId, TGTUserType userType, TGTUserSex userSex, int userAge, String userName) {
		Log.i(TAG, "setUser userId:" + userId + " type:" + userType + " sex:" + userSex + " name:" + userName);
	}

	public static void setLevel(int level) {
		Log.i(TAG, "setLevel " + level);
	}
}
