package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.iiugame.gp.UgameSDK;
import com.solberen.android.sdk.MorejoyPlatformSDK;
import com.solberen.android.sdk.UnityPlatformSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BenjieUnityPlayerActivityTest {

	private static final String PAY = "{\"itemId\":\"g1\",\"itemName\":\"Gems\",\"orderNo\":\"o1\",\"serverId\":\"s1\"}";
	private ActivityController<BenjieUnityPlayerActivity> controller;
	private BenjieUnityPlayerActivity activity;
	private UnityPlatformSDK sdk;

	@Before
	public void launch() {
		// setup() runs the activity through create, start and resume, so the SDK is initialised
		// and the splash is shown before any test body.
		controller = Robolectric.buildActivity(BenjieUnityPlayerActivity.class).setup();
		activity = controller.get();
		sdk = activity.getPlatformSDK();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The data of each message that reached Unity under this notification name. */
	private static List<String> unity(String name) {
		List<String> data = new ArrayList<String>();
		for (String message : logs("Unity")) {
			if (message.startsWith("PlatformSDK." + name + " ")) {
				data.add(message.substring(name.length() + 13));
			}
		}
		return data;
	}

	private static JSONObject lastJson(String name) throws Exception {
		List<String> data = unity(name);
		// Reads the latest message for the name; it throws if none arrived or if the data is not
		// JSON, such as the empty text of a failed login.
		return new JSONObject(data.get(data.size() - 1));
	}

	@Test
	public void startShowsSplashOverUnityViewAndInitialisesSdks() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.getUnityPlayer(), content.getChildAt(0));
		assertTrue(sdk instanceof MorejoyPlatformSDK);
		// The only child of the Unity view is the splash the SDK adds over it.
		assertEquals(1, activity.getUnityPlayer().getChildCount());
		assertEquals(R.drawable.splash_bg,
				shadowOf(activity.getUnityPlayer().getChildAt(0).getBackground()).getCreatedFromResId());
		assertTrue(logs("TyrantdbGameTracker").get(0).startsWith("init"));
		assertEquals("sdkInitialize", logs("UgameSDK").get(0));
	}

	@Test
	public void lifecycleIsForwardedToUgameSdkAndTracker() {
		// Drops the logs from setup, so only the calls below are counted.
		ShadowLog.clear();
		activity.onActivityResult(1, 2, null);
		controller.pause().resume().stop().destroy();
		// The two lists fix the mapping: the tracker logs onStop at pause and onResume at resume.
		// UgameSDK logs nothing at pause, then onResume, onStop and onDestroy at their own steps.
		assertEquals(List.of("onActivityResult 1 2", "onResume", "onStop", "onDestroy"), logs("UgameSDK"));
		assertEquals(List.of("onStop", "onResume"), logs("TyrantdbGameTracker"));
	}

	@Test
	public void initSdkTypeComesBackAsAccountType() throws Exception {
		UgameSDK.getInstance().signIn("u1");
		// The type given to initSDK comes back as accountType; without this call it is "0", as the
		// next test shows.
		sdk.initSDK(7);
		sdk.login();
		assertEquals("7", lastJson("kLoginNotification").getString("accountType"));
	}

	@Test
	public void loginSendsUidAndSetsFlag() throws Exception {
		UgameSDK.getInstance().signIn("u1");
		sdk.login();
		JSONObject data = lastJson("kLoginNotification");
		assertEquals("u1", data.getString("userId"));
		assertEquals("u1", data.getString("userName"));
		assertEquals("0", data.getString("accountType"));
		assertTrue(sdk.isLogined());
	}

	@Test
	public void loginFailureSendsEmptyNotification() {
		sdk.login();
		assertEquals(List.of(""), unity("kLoginNotification"));
		assertFalse(sdk.isLogined());
	}

	@Test
	public void logoutClearsFlagAndStartsNewLogin() {
		UgameSDK.getInstance().signIn("u1");
		sdk.login();
		UgameSDK.getInstance().signIn(null);
		sdk.logout();
		assertEquals(2, unity("kLoginNotification").size());
		assertFalse(sdk.isLogined());
	}

	@Test
	public void invokeLogoutClearsFlagWithoutNewLogin() {
		UgameSDK.getInstance().signIn("u1");
		sdk.login();
		sdk.invokeSDKMethod(9999, "");
		assertFalse(sdk.isLogined());
		assertEquals(1, unity("kLoginNotification").size());
	}

	@Test
	public void uniPayAsksGooglePayAndLogsUnpaidAnswer() {
		sdk.uniPay(PAY);
		assertTrue(logs("UgameSDK").contains("googlePay serverId:s1 itemName:Gems orderNo:o1 itemId:g1 channel:iiu"));
		assertTrue(logs("MorejoyPlatformSDK").contains("cancel reason:unpaid"));
	}

	@Test
	public void uniPayWithMissingKeyOrBadJsonIsLoggedNotThrown() {
		sdk.uniPay("{\"itemId\":\"g1\"}");
		sdk.uniPay("not json");
		// A missing key or unparsable text must stop before googlePay and must not throw.
		assertFalse(logs("UgameSDK").toString().contains("googlePay"));
	}

	@Test
	public void statLoginServerSetsUserChecksBillAndLevelUpSetsLevel() {
		UgameSDK.getInstance().signIn("u1");
		// checkFailBill hands this flag back to the SDK, which shows the button only for "1".
		UgameSDK.getInstance().rateFlag = "1";
		sdk.login();
		sdk.stat(20001, "{\"loginId\":\"r1\",\"serverId\":\"s1\",\"roleName\":\"Hero\"}");
		sdk.stat(20003, "{\"loginId\":\"r1\",\"serverId\":\"s1\",\"roleLevel\":12}");
		assertTrue(logs("TyrantdbGameTracker").contains("setUser userId:r1 type:TGTTypeRegistered sex:TGTSexUnknown name:Hero"));
		// The sdkUid here is the uid received at the earlier login.
		assertTrue(logs("UgameSDK").contains("checkFailBill serverId:s1 roleId:r1 sdkUid:u1"));
		assertTrue(logs("TyrantdbGameTracker").contains("setLevel 12"));
		assertTrue(sdk.IsShowFb());
	}

	@Test
	public void rateFlagOtherThanOneHidesFb() {
		UgameSDK.getInstance().rateFlag = "2";
		sdk.stat(20001, "{\"loginId\":\"r1\",\"serverId\":\"s1\",\"roleName\":\"Hero\"}");
		assertFalse(sdk.IsShowFb());
	}

	@Test
	public void statWithoutServerIdIsSkippedWithoutRoleNameKeepsServerId() {
		// Without serverId the stat is skipped, and no setUser is logged.
		sdk.stat(20001, "{\"loginId\":\"r1\",\"roleName\":\"Hero\"}");
		assertFalse(logs("TyrantdbGameTracker").toString().contains("setUser"));
		// Without roleName the serverId s2 is still kept, as the gift call below shows.
		sdk.stat(20001, "{\"loginId\":\"r1\",\"serverId\":\"s2\"}");
		sdk.invokeSDKMethod(240001, "");
		assertTrue(logs("UgameSDK").contains("startForGift serverId:s2"));
	}

	@Test
	public void giftUsesServerIdOfLastStat() {
		// This stat code also records the serverId that the gift screen later uses.
		sdk.stat(20002, "{\"loginId\":\"r1\",\"serverId\":\"s5\"}");
		sdk.invokeSDKMethod(240001, "");
		assertTrue(logs("UgameSDK").contains("startForGift serverId:s5"));
	}

	@Test
	public void hideSplashRemovesItOnceAndAgainIsNoOp() {
		sdk.invokeSDKMethod(55555, "");
		assertEquals(0, activity.getUnityPlayer().getChildCount());
		// A second call finds no splash and must neither throw nor remove anything else.
		sdk.invokeSDKMethod(55555, "");
		assertEquals(0, activity.getUnityPlayer().getChildCount());
	}

	@Test
	public void restartSetsAlarmForLaunchIntentThenExitsOnMainLooper() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Taken before the call as the lower bound for the alarm time.
		long now = System.currentTimeMillis();
		sdk.invokeSDKMethod(30001, "");
		// The restart work is posted to the main looper, so nothing is set until the looper is
		// idled.
		assertNull(alarms.getNextScheduledAlarm());
		assertTrue(unity("kNdGameCenterExit").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The alarm fires 100 ms after the moment it was set, so the trigger lies between now+100
		// and the current time+100.
		assertTrue(alarm.getTriggerAtMs() >= now + 100 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 100);
		assertEquals(BenjieUnityPlayerActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The exit notification is sent with empty data only after the alarm has been set.
		assertEquals(List.of(""), unity("kNdGameCenterExit"));
	}

	@Test
	public void dialogExitConfirmsAtOnceOrAsksAndYesExits() throws Exception {
		// With 1 the SDK answers at once with cmd 10001 and shows no dialog; with 0 it asks first.
		sdk.DialogExit(1);
		assertEquals(10001, lastJson("kResultNotification").getInt("cmd"));
		sdk.DialogExit(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Exiting after the positive button is posted to the main looper, so the looper must be
		// idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(""), unity("kNdGameCenterExit"));
	}

	@Test
	public void dialogExitNoOnlyCloses() {
		sdk.DialogExit(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(unity("kNdGameCenterExit").isEmpty());
	}

	@Test
	public void goUrlStartsViewIntent() {
		sdk.goURL("https://example.com/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/news", intent.getDataString());
	}

	@Test
	public void goUrlWithNoAppToOpenItDoesNothing() {
		// Makes startActivity throw when no activity resolves the intent; goURL must absorb that
		// and start nothing.
		shadowOf(activity.getApplication()).checkActivities(true);
		sdk.goURL("https://example.com/news");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void callbacksSendTheirNotifications() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("orderNo", "o1");
		// A null argument gives an empty channel, not a missing key.
		sdk.U3dSDKInitFinishCallback(null);
		// VAL_OPEN arrives as the number 1 under "open".
		sdk.U3dSwitchWaitLayerCallback(UnityPlatformSDK.VAL_OPEN);
		sdk.U3dBenjiePaySuccessCallabck(data);
		sdk.U3dThirdPaySuccessCallabck(data);
		sdk.U3dLoginOutCallback();
		sdk.U3dSessionInvalidCallabck(data);
		sdk.U3dLoadAppShopCallabck(data);
		sdk.U3dSendStatNotification("s");
		assertEquals("", lastJson("kSDKInitFinishNotification").getString("channel"));
		assertEquals(1, lastJson("kSwitchWaitLayerNotification").getInt("open"));
		assertEquals("o1", lastJson("kBenjiePaySuccessNotification").getString("orderNo"));
		assertEquals("o1", lastJson("kThirdPaySuccessNotification").getString("orderNo"));
		assertEquals(List.of(""), unity("kLeavePlatformNotification"));
		assertEquals("o1", lastJson("kSessionInvalidNotification").getString("orderNo"));
		assertEquals("o1", lastJson("kLoadAppShopNotification").getString("orderNo"));
		assertEquals(List.of("s"), unity("kSendStatNotification"));
	}

	@Test
	public void tencentLoginMapsTypeAndOpenKeyBySdkType() throws Exception {
		// Type 214 maps to qq with the pay token as openKey, 215 maps to weixin with the access
		// token, and any other type such as 7 maps to qq with an empty openKey.
		int[] types = { 214, 215, 7 };
		String[][] expected = { { "qq", "pay" }, { "weixin", "access" }, { "qq", "" } };
		for (int i = 0; i < types.length; i++) {
			sdk.initSDK(types[i]);
			sdk.U3dTencentLoginSuccessCallback("u1", "n1", "open", "access", "pay", "pf", "key");
			JSONObject data = lastJson("kLoginNotification");
			assertEquals(expected[i][0], data.getString("type"));
			assertEquals(expected[i][1], data.getString("openKey"));
		}
		assertTrue(sdk.isLogined());
	}

	@Test
	public void parseJsonAndStampToDate() {
		assertEquals(1, sdk.parseJson("{\"a\":1}").optInt("a"));
		// Unparsable text gives null instead of throwing.
		assertNull(sdk.parseJson("not json"));
		TimeZone zone = TimeZone.getDefault();
		// Forcing UTC fixes the output. 97445000 ms is 97445 s, which is 1 day plus 3 h, 4 min and
		// 5 s, giving 1970-01-02 03:04:05.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("1970-01-02 03:04:05", ((MorejoyPlatformSDK) sdk).stampToDate(97445000L));
		} finally {
			// Restores the default zone so that later tests in the same JVM are not affected.
			TimeZone.setDefault(zone);
		}
	}
}
