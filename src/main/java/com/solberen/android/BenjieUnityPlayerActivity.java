/*
 * Runs the game inside the Unity view and owns one platform SDK object, built in onCreate. Each
 * lifecycle, activity result, new intent, configuration, permission and saved-state callback goes
 * to the base activity first and then to the SDK. Back and key presses reverse that order: the SDK
 * sees them first, and a key the SDK reports as handled never reaches the base activity.
 */
package com.solberen.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solberen.android.sdk.MorejoyPlatformSDK;
import com.solberen.android.sdk.UnityPlatformSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: the Unity view, and the platform SDK that Unity's scripts reach through
 * getPlatformSDK(). Each callback is handed on to the SDK's hook of the same name.
 */
public class BenjieUnityPlayerActivity extends UnityPlayerActivity {

	/**
	 * Stays null until onCreate, so none of the forwarding methods below may run before it.
	 */
	private UnityPlatformSDK platformSDK;

	public UnityPlayer getUnityPlayer() {
		return mUnityPlayer;
	}

	public UnityPlatformSDK getPlatformSDK() {
		return platformSDK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is built after super.onCreate, so mUnityPlayer already exists when the SDK's own
		// onCreate receives this activity.
		platformSDK = new MorejoyPlatformSDK();
		platformSDK.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		platformSDK.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platformSDK.onRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		platformSDK.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platformSDK.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		platformSDK.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		platformSDK.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platformSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platformSDK.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		platformSDK.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		platformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		// The SDK hears the back press before the base activity acts on it.
		platformSDK.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The || short-circuits: when the SDK returns true the base activity never sees the key,
		// and the result is true.
		return platformSDK.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The base activity writes its state first, then the SDK adds its own entries to the same
		// bundle.
		super.onSaveInstanceState(outState);
		platformSDK.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		platformSDK.onRestoreInstanceState(savedInstanceState);
	}
}
