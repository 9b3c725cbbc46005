/*
 * Connects the shared Unity bridge to the UgameSDK account and billing library and the
 * TyrantdbGameTracker analytics tracker. onCreate keeps the activity, shows the splash and
 * initialises both libraries. The later lifecycle callbacks forward to them after the base class
 * refreshes its stored activity. login reports its result to Unity through the base callbacks.
 * stat records the server id that invokeSDKMethod and submitRoleData later pass to UgameSDK, and
 * the flag returned by IsShowFb stays false until a server-login stat (20001) runs submitRoleData
 * and its callback answers.
 */
package com.solberen.android.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solberen.android.BenjieUnityPlayerActivity;
import com.iiugame.gp.UgameSDK;
import com.iiugame.gp.listener.GooglePayListener;
import com.iiugame.gp.listener.IFuntionCheck;
import com.iiugame.gp.listener.OnLoginListener;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MorejoyPlatformSDK extends UnityPlatformSDK {
	
	protected static final String TAG = "MorejoyPlatformSDK";
	/**
	 * Set only in onCreate and used for every UgameSDK call, so those calls need onCreate to have
	 * run; it is separate from the base class's contextActivity, which each lifecycle callback
	 * refreshes.
	 */
	private BenjieUnityPlayerActivity activity_;
	boolean isLandscape=true;
	/**
	 * Holds the uid from the last successful login; submitRoleData passes whatever is stored here
	 * at that moment.
	 */
	private String _sdkUid="";
	/**
	 * Overwritten by every stat call that carries a serverId; command 240001 reuses the last
	 * value.
	 */
	private String _serverId="";
	private boolean _showFb=false;
	
	@Override
	public void onCreate(BenjieUnityPlayerActivity activity,Bundle savedInstanceState) {
		activity_=activity;
		super.onCreate(activity,savedInstanceState);
		//初始化SDK
		super.showSplash(activity);
		// The splash is added before the libraries start and covers the Unity view until Unity
		// sends command 55555 through invokeSDKMethod.
		TyrantdbGameTracker.init(activity, "YOUR_TYRANTDB_APP_ID", "android", "", false);
		UgameSDK.sdkInitialize(activity_);
	}

	@Override
	public void onPause(BenjieUnityPlayerActivity activity) {
		super.onPause(activity);
		// Paired with TyrantdbGameTracker.onResume in onResume, so tracking stops whenever the
		// activity leaves the foreground.
		TyrantdbGameTracker.onStop(activity);
	}
	
	@Override
	public void onStop(BenjieUnityPlayerActivity activity) {
		super.onStop(activity);
		UgameSDK.getInstance().onStop();
	}
	
	@Override
	public void onResume(BenjieUnityPlayerActivity activity) {
		super.onResume(activity);
		TyrantdbGameTracker.onResume(activity);
        UgameSDK.getInstance().onResume();
	}

	@Override
	public void onDestroy(BenjieUnityPlayerActivity activity) {
		super.onDestroy(activity);
		UgameSDK.getInstance().onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UgameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void invokeSDKMethod(int sdkType,String content) {
		// The base class handles its shared commands 9999 and 30001 first; this override adds two
		// more codes.
		super.invokeSDKMethod(sdkType,content);
		if(240001 == sdkType) {
			 UgameSDK.getInstance().startForGift(activity_,_serverId);
		}  else if(55555 == sdkType){
			// Uses the base contextActivity, which the lifecycle callbacks keep current.
			super.hideSplash(contextActivity);
		}
	}
	
	@Override
	public void login() {
		Log.d(TAG, "Login");
	    UgameSDK.getInstance().login(activity_, new OnLoginListener() {
			
			@Override
			public void onLoginSuccessful(String sdkUid) {
				Log.e(TAG, "login success sdkUid  :" + sdkUid);
				_sdkUid=sdkUid;
				// The uid is sent as both userId and userName; the base callback also sets
				// isLogined to true.
				U3dLoginSuccessCallback(sdkUid, sdkUid);
			}

			@Override
			public void onLoginFailed(String reason) {
				Log.e(TAG, "login error  :" + reason);
				U3dLoginFailCallback();
			}
		});
	}
	

	@Override
	public void logout() {
		// Clears the login state and opens the login flow again instead of notifying Unity with
		// U3dLoginOutCallback.
		isLogined=false;
		login();
	}


	@Override
	public boolean isLogined() {
		return isLogined;
	}
	

	@Override
	public void payConfirm(String orderId,String itemId,double price,String extra) {
		
	}
	
	@Override
	public void uniPay(String content) {
		Log.e(TAG, "uniPay content: " + content);
		try{
			// Expects JSON with itemId, itemName, orderNo and serverId, e.g.
			// {"itemId":"a","itemName":"b","orderNo":"c","serverId":"1"}; a missing key or
			// unparseable content is caught below and only logged.
			JSONObject dataJSON = parseJson(content);
			String itemId=dataJSON.getString("itemId");
	        String itemName=dataJSON.getString("itemName");
	        String orderNo=dataJSON.getString("orderNo");
	        String serverId=dataJSON.getString("serverId");
	        UgameSDK.getInstance().googlePay(activity_, serverId, itemName, orderNo, itemId, "iiu", new GooglePayListener() {
				
				@Override
				public void success(String res) {
	                // Purchase outcomes are only logged; no result is sent to Unity from here.
	                Log.e(TAG, "success reason:" + res);
					
				}
				
				@Override
				public void cancel(String res) {
					Log.e(TAG, "cancel reason:" + res);
				}
			});	
		}catch(Exception ex){
			Log.e(TAG, ex.toString());
		}
	}
	
	@Override
	public void stat(int sdkType, String content) {
		JSONObject dataJSON = parseJson(content);
		Log.e(TAG, content);
		try {
			// loginId and serverId are read for every stat type, so if either is missing the
			// JSONException skips the whole branch and nothing is recorded.
			String loginId = dataJSON.getString("loginId");
			_serverId=dataJSON.getString("serverId");
			if(20001 == sdkType) {
                Log.e(TAG, "SDK_TYPE_STAT_LOGIN_SERVER");
				String roleName = dataJSON.getString("roleName");
				// Registers the player with the tracker by login id and role name, with sex
				// unknown and age 0.
				TyrantdbGameTracker.setUser(loginId, TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, TyrantdbGameTracker.TGTUserSex.TGTSexUnknown, 0, roleName);
				// The login id is passed as the role id.
				submitRoleData(_serverId,loginId);
			} else if(20004 == sdkType) {
				Log.e(TAG, "SDK_TYPE_STAT_REGIST");
			}  else if(20002 == sdkType) { 
                Log.e(TAG, "SDK_TYPE_STAT_CREATE_ROLE");
            }
			else if(20003 ==sdkType) {
				Log.e(TAG, "SDK_TYPE_STAT_ROLE_LEVELUP");
				int roleLevel = dataJSON.getInt("roleLevel");
				TyrantdbGameTracker.setLevel(roleLevel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats a millisecond epoch value in the device's default time zone, e.g. 0 gives 1970-01-01
	 * 00:00:00 on a UTC device.
	 */
	public String stampToDate(long timestamp) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(timestamp);
		return simpleDateFormat.format(date);
	}
	
	private void submitRoleData(String serverId,String roleId){
		UgameSDK.getInstance().checkFailBill(activity_, serverId, roleId, _sdkUid,"", new IFuntionCheck() {
			
			@Override
			public void checkFunctionOpen(String fbflag, String rateFlag, String paymentflag) {
				Log.e(TAG, "fbflag :" + fbflag+"   rateFlag :"+rateFlag+"   paymentflag :"+paymentflag);
				// Only a rateFlag of exactly "1" turns the flag on; any other value sets it back
				// to false.
				_showFb=rateFlag.equals("1");
			}
		});
	}
	 @Override
	 public boolean IsShowFb() {
		 Log.e(TAG, "_showFb :" + _showFb);
		 return _showFb;
	 }
}
