package com.solberen.android;

import com.iiugame.gp.UgameSDK;
import com.solberen.android.sdk.UnityPlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches the game's activity, then Unity's scripts call the platform SDK.
 * Run with mvn test -Dtest=UnityHostExample; it prints what reached Unity and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		BenjieUnityPlayerActivity activity = Robolectric.setupActivity(BenjieUnityPlayerActivity.class);
		System.out.println("Unity view children at start: " + activity.getUnityPlayer().getChildCount());

		UgameSDK.getInstance().signIn("10001");
		UnityPlatformSDK sdk = activity.getPlatformSDK();
		sdk.initSDK(7);
		sdk.login();
		sdk.stat(20001, "{\"loginId\":\"r1\",\"serverId\":\"s9\",\"roleName\":\"Hero\"}");
		sdk.stat(20003, "{\"loginId\":\"r1\",\"serverId\":\"s9\",\"roleLevel\":12}");
		sdk.uniPay("{\"itemId\":\"gem60\",\"itemName\":\"60 gems\",\"orderNo\":\"o-1\",\"serverId\":\"s9\"}");
		sdk.invokeSDKMethod(240001, "");
		sdk.invokeSDKMethod(55555, "");
		System.out.println("Unity view children after 55555: " + activity.getUnityPlayer().getChildCount());
		sdk.DialogExit(1);
	}
}
