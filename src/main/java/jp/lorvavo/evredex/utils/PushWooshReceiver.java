/*
 * Helper owned by an activity, which must forward its onCreate, onResume, onPause and onNewIntent
 * calls here. onResume registers the broadcast receiver and onPause unregisters it, so the two
 * must alternate: unregistering a receiver that is not registered throws IllegalArgumentException.
 * Every path ends in showMessage.
 */
package jp.lorvavo.evredex.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.pushwoosh.PushManager;

/**
 * Registers the device with Pushwoosh and shows each push's message once as a toast: a broadcast
 * while the activity is resumed, or the intent that opened or came back to the activity.
 */
public class PushWooshReceiver
{
	private Activity mActivity;
	private String mAppId;
	private String mSenderId;

	/**
	 * Created once per instance, so onPause unregisters the same object that onResume registered.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			showMessage( intent );
		}
	};

	public PushWooshReceiver( Activity activity, String appId, String senderId )
	{
		mActivity = activity;
		mAppId    = appId;
		mSenderId = senderId;
	}

	public void onCreate( Bundle savedInstanceState )
	{
		PushManager.registerForPushNotifications( mActivity, mAppId, mSenderId );
		// Shows the push that launched the activity, if there was one.
		showMessage( mActivity.getIntent() );
	}

	public void onResume()
	{
		mActivity.registerReceiver( mReceiver, new IntentFilter( PushManager.ACTION_PUSH_RECEIVE ) );
	}

	public void onPause()
	{
		mActivity.unregisterReceiver( mReceiver );
	}

	public void onNewIntent( Intent intent )
	{
		showMessage( intent );
	}

	// 一度表示したプッシュはインテントから外す
	private void showMessage( Intent intent )
	{
		if( intent != null && intent.hasExtra( PushManager.EXTRA_MESSAGE ) )
		{
			String message = intent.getStringExtra( PushManager.EXTRA_MESSAGE );
			// Removing the extra from the stored intent stops a later getIntent from showing the
			// same push again.
			intent.removeExtra( PushManager.EXTRA_MESSAGE );
			ActivityUtils.showToast( mActivity, message );
		}
	}
}
