package com.solberen.android.sdk;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * Hands the SDK's notifications to Unity: the notification name is the method called on the
 * receiver game object, and the data goes as text.
 */
public class UnityPlatformDelegate {

	private static final String GAME_OBJECT = "PlatformSDK";

	/** A map goes as its JSON object text; null (a failed login) as an empty string. */
	public static void sendMessage(String name, Map<String, Object> data) {
		sendMessage(name, data == null ? "" : new JSONObject(data).toString());
	}

	public static void sendMessage(String name, String data) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, name, data);
	}
}
