/*
 * Base bridge between the Unity activity and a platform SDK: it keeps the current activity, the
 * login state and a splash view, and gives no-op defaults that subclasses override. Every activity
 * lifecycle hook only records the activity it receives, and goURL, DialogExit and BJRestartGame
 * then use that activity as their Context. Results go back to Unity as named notifications through
 * UnityPlatformDelegate.sendMessage, with either a map or a string payload. invokeSDKMethod
 * handles the shared logout and restart commands, and subclasses call super before handling their
 * own codes.
 */
package com.solberen.android.sdk;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.solberen.android.BenjieUnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UnityPlatformSDK {
	
	private static final String TAG = "UnityPlatformSDK";
	/**
	 * Null until the first lifecycle hook or setActivity call, so methods that use it as a Context
	 * need one of those to have run first.
	 */
	protected BenjieUnityPlayerActivity contextActivity;
	protected ImageView splashView;
	/**
	 * Set by initSDK; login results carry it as accountType, and the Tencent login path picks its
	 * account type from it.
	 */
	protected int sdkType=0;
	public static final int VAL_CLOSE = 0;
	public static final int VAL_OPEN = 1;
	
	protected boolean isDebug=false;
	
	/**
	 * Set to true only by the login success callbacks; cleared by login failure, by the
	 * leave-platform callback and by commands 9999 and 30001.
	 */
	protected boolean isLogined=false;
	
	protected void showSplash(BenjieUnityPlayerActivity activity){
		splashView = new ImageView(activity);
		// The drawable is looked up by name at runtime; if no splash_bg resource exists, the id is
		// 0 and setBackgroundResource(0) sets no background.
		int splash_bg = activity.getResources().getIdentifier("splash_bg", "drawable", activity.getPackageName());  
		splashView.setBackgroundResource(splash_bg);
 		// Added on top of the Unity player view and stays there until hideSplash removes it.
 		activity.getUnityPlayer().addView(splashView);
	}
	
	protected void hideSplash(BenjieUnityPlayerActivity activity) {
		Log.e(TAG, "------------------------------HideSplash");
		// A second call finds splashView null and does nothing.
		if(splashView != null) {
			activity.getUnityPlayer().removeView(splashView);
			Drawable splashDrawable = splashView.getDrawable();
			// Dropping the reference lets the removed ImageView be collected and makes later calls
			// no-ops.
			splashView = null;
			if(splashDrawable instanceof BitmapDrawable) {
				((BitmapDrawable)splashDrawable).getBitmap().recycle();
			}
	}
	}
	
    public void setActivity(BenjieUnityPlayerActivity activity) {
    	this.contextActivity = activity;
    }
    
    public void initSDK(int sdkType) {
    	this.sdkType = sdkType;
    }
    
    public void setLanguage(String language){
    	
    }
    
    public  void invokeSDKMethod(int sdkType,String content) {
		// Command 9999 only clears the login flag; command 30001 also clears it and then restarts
		// the app through BJRestartGame.
		if(9999 == sdkType) {			// 登出平台
			isLogined = false;
		} else if(30001 == sdkType) { 		// 重启游戏 
			isLogined = false;
			BJRestartGame();
		}
	}

    public void login() {
    	
    }

    public void logout() {
    	
    }

    public boolean isLogined() {
   	 // The base version always reports not logged in; subclasses override it to return isLogined.
   	 return false;    
    }
    
	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public void goToStore(String extra){
    	
    }
    

 
    public void uniPay(String content){
    	Log.i(TAG, "uniPay content: " + content);
    	
    }

    
    public void pay(String orderId, String itemId){
    	Log.i(TAG, "pay orderId:" + orderId + " itemId:" + itemId);
    	
    }

    
    public void payConfirm(String orderId,String itemId,double price,String extra) {
   
   }
    
    public void setScreenOrientation(int orientation) {
    	
    }

    public void enterPlatform(String extra) {
    	
    }

    public void bugReport(String content){
    	
    }

    public void enterAppBBS(String content){
    	
    }
   

    public void switchAccount() {
    	
    }
    
    public void goURL(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // If no app can open the URL, the exception is swallowed and nothing happens.
            contextActivity.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
        }
    }
    
    public void confirmExit(int isExit){
 
    }
    
    public void DialogExit(int isExit) {
        Log.i(TAG, "DialogExit:" + isExit);
    	// A value of 1 sends the confirm-exit result (cmd 10001) to Unity without asking; any
    	// other value shows a yes/no dialog in which only "yes" calls exit().
    	if(isExit == 1) {
    		U3dSendResultForConfirmExitCallback();
    		return ;
    	} else {
		String title = "提示";
		String content = "是否退出游戏?";
			Dialog dialog = new AlertDialog.Builder(contextActivity)
			.setTitle(title)
			.setMessage(content)
			.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exit();
						}
					})
			.setNegativeButton("否",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
			.create();// 创建
			dialog.show();// 显示
    	}
    	
    }

    public void exit() {
    	// Only notifies Unity through kNdGameCenterExit; the activity itself is not finished here.
    	UnityPlatformDelegate.sendMessage("kNdGameCenterExit", "");
    }

    public void stat(int sdkType,String content) {
    	
    }
    
    public void share(String content, String imagePath){
    	
    }
    
    public void loadAppShop(String msg){
    	
    }
   
    public String getPushToken(){
    	return null;
    }
    
    public boolean isOpenWebPay(String level) {
    	return false;
    }
    
    public String getThirdChannel(){
       	return "";
    }
    

	public String getMacAddress() {
		return "";
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}
	
	public void onCreate(BenjieUnityPlayerActivity activity, Bundle savedInstanceState) {
		setActivity(activity);
	}

	public void onStart(BenjieUnityPlayerActivity activity) {
		setActivity(activity);
	}

	public void onRestart(BenjieUnityPlayerActivity activity) {
		setActivity(activity);
	}

	public void onPause(BenjieUnityPlayerActivity activity) {
		setActivity(activity);
	}

	public void onResume(BenjieUnityPlayerActivity activity) {
		setActivity(activity);
	}

	public void onStop(BenjieUnityPlayerActivity activity) {
		setActivity(activity);
	}

	public void onDestroy(BenjieUnityPlayerActivity activity) {
		setActivity(activity);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * Returns null for malformed JSON, so callers must handle a null result or catch the exception
	 * that follows from using it.
	 */
	public JSONObject parseJson(String content) {
		JSONObject dataJSON = null;
		try {
			dataJSON = new JSONObject(content);
		} catch(JSONException e) {
			Log.e(TAG, e.toString());
		}
		return dataJSON;
	}
	
	/**
	 * 发送unity消息
	 * 返回消息
	 * */
	public void U3dSendResultCallback(Map<String, Object> dataMap) {
		UnityPlatformDelegate.sendMessage("kResultNotification", dataMap);
	}
	
	/**
	 * 发送确定退出
	 * */
	public void U3dSendResultForConfirmExitCallback() {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("cmd", 10001);
		U3dSendResultCallback(resultMap);
	}

	/**
	 * 发送sdk初始化成功消息
	 * */
	public void U3dSDKInitFinishCallback(Map<String, Object> dataMap) {
		// A null map is replaced with a new one; a map passed in by the caller gets the channel
		// entry added in place.
		if(dataMap == null) {
			dataMap = new HashMap<String, Object>();
		}
		dataMap.put("channel", getThirdChannel());
		UnityPlatformDelegate.sendMessage("kSDKInitFinishNotification", dataMap);
	}
	
	public void U3dLoginSuccessCallback(String userId, String userName) {
		isLogined = true;
		Log.d(TAG, "loginSuccessCallback----userId: " + userId + " userName: " + userName + " type: " + sdkType);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("userId", userId);
		dataMap.put("userName", userName);
		
		// Sent as a string, e.g. sdkType 214 gives "214".
		dataMap.put("accountType", sdkType + "");
		U3dLoginCallabck(dataMap);
	}
	
	public void U3dTencentLoginSuccessCallback(String userId, String userName, String openId, String accessToken, String payToken, String pf, String pfKey) {
		isLogined = true;
		Log.d(TAG, "loginSuccessCallback----userId: " + userId + " userName: " + userName + " type: " + sdkType);
		// Defaults apply to any type other than 214 or 215: type "qq" and an empty openKey. For
		// 214 the openKey is payToken; for 215 the type is "weixin" and the openKey is
		// accessToken.
		String type = "qq";
		String openKey = "";
		if(sdkType == 214) {
			type = "qq";
			openKey = payToken;
		} else if(sdkType == 215) {
			type = "weixin";
			openKey = accessToken;
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("userId", userId);
		dataMap.put("userName", userName);
		dataMap.put("type", type);
		dataMap.put("openId", openId);
		dataMap.put("openKey", openKey);
		dataMap.put("txpf", pf);
		dataMap.put("pfKey", pfKey);
		dataMap.put("accountType", sdkType + "");
		U3dLoginCallabck(dataMap);
	}
	
	public void U3dLoginFailCallback() {
		isLogined = false;
		// Failure is sent on the same kLoginNotification with a null payload, so Unity tells
		// success from failure by whether data is present.
		U3dLoginCallabck(null);
	}
	
	public void U3dLoginCallabck(Map<String, Object> dataMap) {
		UnityPlatformDelegate.sendMessage("kLoginNotification", dataMap);
	}

	/**
	 * val is expected to be VAL_OPEN or VAL_CLOSE.
	 */
	public void U3dSwitchWaitLayerCallback(int val) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("open", val);
		UnityPlatformDelegate.sendMessage("kSwitchWaitLayerNotification", dataMap);
	}
	
	public void U3dBenjiePaySuccessCallabck(Map<String, Object> dataMap) {
		UnityPlatformDelegate.sendMessage("kBenjiePaySuccessNotification", dataMap);
	}
	
	public void U3dThirdPaySuccessCallabck(Map<String, Object> dataMap) {
		UnityPlatformDelegate.sendMessage("kThirdPaySuccessNotification", dataMap);
	}
	
	public void U3dLoginOutCallback() {
		isLogined = false;
		UnityPlatformDelegate.sendMessage("kLeavePlatformNotification", "");
	}
	/****
	 * 重启游戏，
	 */
	public void BJRestartGame() {
		// Posted to the main looper so callers on other threads, such as the Unity thread, can
		// trigger the restart.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressLint("NewApi")
			@Override
            public void run() {
            	Intent mStartActivity = contextActivity.getPackageManager().getLaunchIntentForPackage(contextActivity.getApplicationContext().getPackageName());
                int mPendingIntentId = 223344;
                // FLAG_CANCEL_CURRENT replaces any pending intent already registered with this
                // request code before the new one is created.
                PendingIntent mPendingIntent = PendingIntent.getActivity(contextActivity.getApplicationContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) contextActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                // An RTC alarm fires the app's launch intent 100 ms after now; exit() then asks
                // Unity to quit so the app can start fresh.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                exit();
            }
        });
	}
	
	public void U3dSessionInvalidCallabck(Map<String, Object> dataMap) {
		UnityPlatformDelegate.sendMessage("kSessionInvalidNotification", dataMap);
	}
	
	public void U3dLoadAppShopCallabck(Map<String, Object> dataMap) {
		UnityPlatformDelegate.sendMessage("kLoadAppShopNotification", dataMap);
	}
	
	public void U3dSendStatNotification(String dataStr) {
		UnityPlatformDelegate.sendMessage("kSendStatNotification", dataStr);
	}

    /**
     * The base version always returns false; subclasses supply the real flag.
     */
    public boolean IsShowFb() {
		return false;
    }
}
