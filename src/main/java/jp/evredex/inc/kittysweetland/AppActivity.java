/*
 * Bridges a Cocos2d-x game running in native code to Android services: ads, analytics, crash logs,
 * social posting, in-app billing, alarms, dialogs and image saving. onCreate sets up every SDK and
 * stores the instance in the static _mine. Most features come in pairs: a static entry point that
 * does nothing (or returns a default) when no instance exists, and an instance Impl method that
 * does the work, usually on the UI thread. Results go back to native code through the static
 * native methods. The back-key flags and _dialogAppear are state shared between the native side,
 * key handling and dialog callbacks.
 */
package jp.evredex.inc.kittysweetland;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anysdk.framework.PluginWrapper;
import com.crashlytics.android.Crashlytics;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import io.fabric.sdk.android.Fabric;

import it.partytrack.sdk.Track;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.lorvavo.evredex.cocos2dx.utils.sns.PostCallback;
import jp.lorvavo.evredex.cocos2dx.utils.sns.SelectServiceTypeCallback;
import jp.lorvavo.evredex.cocos2dx.utils.sns.ShareCallback;
import jp.lorvavo.evredex.cocos2dx.utils.sns.ShareLine;
import jp.lorvavo.evredex.cocos2dx.utils.sns.ShareSnsBase;
import jp.lorvavo.evredex.cocos2dx.utils.sns.ShareTwitter;
import jp.lorvavo.evredex.cocos2dx.utils.sns.ShareUtils;
import jp.lorvavo.evredex.popad.PopAd;
import jp.lorvavo.evredex.utils.ActivityUtils;
import jp.lorvavo.evredex.utils.Cocos2dxApplication;
import jp.lorvavo.evredex.utils.PushWooshReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Cocos2dxActivity subclass that hosts the game view, with an ad overlay added on top in onCreate.
 */
public class AppActivity extends Cocos2dxActivity {

	public static final String TAG = "AppActivity";
	/**
	 * The single instance that all static entry points forward to; it stays null until onCreate
	 * runs, so calls made before then are dropped or return defaults.
	 */
	private static AppActivity _mine = null;
	private static final String LICENSE_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	private static final String PRODUCT_ID = "jp.lorvavo.evredex.odekaketown.hiryo3";
    /**
     * Set to the same activity as _mine in onCreate; getContext returns null before that.
     */
    private static Context sContext = null;
	private LinearLayout _nendLayout = null;
    FrameLayout _adLayout;
    private View _iconView = null;
	private PushWooshReceiver _pushWooshReceiver;
	private ShareTwitter _twitter;
	private ShareLine _line;
	/**
	 * When false, dispatchKeyEvent consumes back-key presses before the framework sees them;
	 * native code sets it through SetBackKeyEnabled.
	 */
	public boolean _backKeyEnabled = true;
	/**
	 * True while an OK/Cancel or quit-confirmation dialog is showing; the static entry points
	 * check it so a second dialog is not opened on top of the first.
	 */
	public boolean _dialogAppear = false;
	private static final String adColonyAppId = "YOUR_ADCOLONY_APP_ID";
	private static final String adColonyZoneIds = "YOUR_ADCOLONY_ZONE_ID";
	IabHelper _iabHelper = null;
	
	/**
	 * Loads the native game library when the class is initialised, so the native methods declared
	 * below are bound before any of them can be called.
	 */
	static
	{
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// クラッシュレポート用設定
		super.onCreate(savedInstanceState);
		// Crash reporting starts right after super.onCreate so that failures in the rest of the
		// setup are captured.
		Fabric.with( this, new Crashlytics( ));
		
		// Set early so that static entry points called during or after the remaining setup reach
		// this instance.
		_mine = this;
		
		// 画面スリープ防止
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// サウンドストリームの設定
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// AnySdk
		PluginWrapper.init (this);
        
        // Partytrack
    	Track.start(this, 0, "YOUR_PARTYTRACK_APP_KEY");
        
		// Push Woosh
		_pushWooshReceiver = new PushWooshReceiver(this,
			getString(R.string.push_woosh_app_id),
			getString(R.string.push_woosh_sender_id));
		_pushWooshReceiver.onCreate(savedInstanceState);
		
		// Twitter login
		_twitter = new ShareTwitter(this);
		_twitter.setCallbackUrl(getString(R.string.twitter_callback_url));

		// Line login
		_line = new ShareLine(this);

		// ポップ広告の初期化
		PopAd.init(this, "YOUR_POPAD_APP_ID");
		PopAd.load();
		
        sContext = this;
        
        // Clears the static back-key flag, which a static field keeps across activity instances.
        setBackKeySelected(false);
        
        _adLayout = new FrameLayout(this);
        
        // The ad overlay starts with the single-icon layout, kept hidden until showHeaderAd
        // inflates a visible replacement.
        _iconView = getLayoutInflater().inflate(R.layout.adview, null);
        _iconView.setVisibility(View.GONE);
        _adLayout.addView(_iconView);
        
        // Adds the full-screen overlay above the game view so that ad layouts float over the game
        // without changing its size.
        addContentView(_adLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        
    		// AdColonyの初期化
    		String version = "version:1.0,store:google";
    		AdColony.configure( this, version, adColonyAppId, adColonyZoneIds );   
    		
    		// Called by AdColony when a rewarded video ends; it passes only whether the reward
    		// succeeded to native code as a boolean.
    		AdColonyV4VCListener reward = new AdColonyV4VCListener() {
    			@Override
    			public void onAdColonyV4VCReward( final AdColonyV4VCReward reward ){
    				// リワードの結果をネイティブ側へ通知
    				if( reward.success() ){
    					MovieAdFinishJni(true);
    				} else {
    					MovieAdFinishJni(false);
    				}
		        }
			};  
    		AdColony.addV4VCListener( reward );  
    		
    		// In App
    		_iabHelper = new IabHelper(this, LICENSE_KEY);
    		// Runs after the inventory query; if the product is already owned, it consumes the
    		// purchase so that the same product can be bought again. The null check covers a
    		// helper that has been cleared before the async result arrives.
    		final IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    		   public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
    		      if (_iabHelper == null) return;
    		      if (result.isFailure()) {
    		      }else{
    		         // 商品が購入済みかチェック
    		         Purchase premiumPurchase = inventory.getPurchase(PRODUCT_ID);
    		         // getPurchase returns null when the product is not owned, in which case there
    		         // is nothing to consume.
    		         if(premiumPurchase!=null){
    		           // 購入済みの商品を消費する
    		           IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){

    					@Override
    					public void onConsumeFinished(Purchase purchase, IabResult result) {
    						if (result.isFailure()) {
    						}
    					}
    		           };
    		           _iabHelper.consumeAsync(premiumPurchase, mConsumeFinishedListener);
    		         }
    		      }
    		   }
    		};

    		// Setup is asynchronous: the inventory query starts only after setup succeeds, and the
    		// listener above runs after that query.
    		_iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
    		   public void onIabSetupFinished(IabResult result) {
    		      if (!result.isSuccess()) {
    		      }else if(_iabHelper != null){
    		         _iabHelper.queryInventoryAsync(mGotInventoryListener);
    		      }
    		   }
    		});	
    	
			// Resets the back-key and dialog flags to their defaults at the end of setup.
			_backKeyEnabled = true;
			_dialogAppear = false;

	}
	
	@Override
    protected void onDestroy() {
        //call plugin wrapper on destroy
	    PluginWrapper.onDestroy();
	    
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        //call plugin wrapper on pause
	    PluginWrapper.onPause();
	    
    	_pushWooshReceiver.onPause();
    	AdColony.pause();
    	
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        //call plugin wrapper on resume
	    PluginWrapper.onResume();
	    
		_twitter.onResume();
		_pushWooshReceiver.onResume();

        // AdColony pause and resume are paired across onPause and onResume, so playback state
        // follows the activity lifecycle.
        AdColony.resume(this);
    	
        super.onResume();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On Ads Result callback         
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the plugin wrapper and the LINE helper first; billing then
        // takes it, and only results the billing helper does not handle reach super.
        _line.onActivityResult(requestCode, resultCode, data);
        // With no billing helper the method returns early, so super.onActivityResult is skipped in
        // that case.
        if (_iabHelper == null) return;
		if (!_iabHelper.handleActivityResult(requestCode, resultCode, data)) {
		      super.onActivityResult(requestCode, resultCode, data);
		}
    }
    
	@Override
    protected void onNewIntent(Intent intent) {
        //call plugin wrapper on new intent
	    PluginWrapper.onNewIntent(intent);

		_pushWooshReceiver.onNewIntent(intent);

        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        PluginWrapper.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        PluginWrapper.onRestart();
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

	/**
	 * Callbacks into the native game: ad reward result, post success, failure and cancel per
	 * service type, service choice, alert button (1 for OK, 0 for cancel), quit confirmation and
	 * purchase result.
	 */
	public static native void MovieAdFinishJni(boolean success);
	public static native void returnSuccessPostJni(int snsType);
	public static native void returnFailPostJni(int snsType);
	public static native void returnCancelPostJni(int snsType);
	public static native void returnSelectServiceTypeJni(int snsType);
	public static native void returnAlertJni(int mode);
	public static native void returnCheckFinishJni();
	public static native void PayResultJni(boolean b);

	// アナリティクスイベント送信
	public static void sendAnalyticsEvent(String category, String action, String label, int value)
	{
		// Same pattern as every static entry point below: forward to the live instance, or do
		// nothing when none exists.
		if(_mine != null)
		{
			_mine.sendAnalyticsEventImpl(category, action, label, value);
		}
	}
	
	// アナリティクスイベント送信(本体)
	public void sendAnalyticsEventImpl(String category, String action, String label, long value)
	{
		// Get tracker.
		Tracker t = ((Cocos2dxApplication) getApplication()).getTracker(Cocos2dxApplication.TrackerName.APP_TRACKER);
		
		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}
	
	// アナリティクス画面設定
	public static void sendAnalyticsScreen(String screen)
	{
		if(_mine != null)
		{
			_mine.sendAnalyticsScreenImpl(screen);
		}
	}
	
	// アナリティクス画面設定(本体)
	public void sendAnalyticsScreenImpl(String screen)
	{
		// Get tracker.
		Tracker t = ((Cocos2dxApplication) getApplication()).getTracker(Cocos2dxApplication.TrackerName.APP_TRACKER);
		
		// Set screen name.
		t.setScreenName(screen);
		
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	// クラッシュ レポートログ送信
	public static void SendCrashlyticsLog( String message )
	{
		if(_mine != null)
		{
			_mine.SendCrashlyticsLogImpl(message);
		}
	}
	
	// クラッシュ レポートログ送信(本体)
	public void SendCrashlyticsLogImpl( String message )
	{
	    // Stores the message under one fixed key, so each call replaces the previous value instead
	    // of adding a log line.
	    Crashlytics.setString( "KittySweetLandAndroid", message );
	}
	
	// ポップアップ広告表示
	public static void showAdPop(String position)
	{
		if(_mine != null)
		{
			_mine.showAdPopImpl(position);
		}
	}
	
	// ポップアップ広告表示(本体)
	public void showAdPopImpl(final String position)
	{
		Log.d("PopAd", position);
		// PopAd.show is posted to the UI thread because the static entry point can be called from
		// any thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// 表示
				PopAd.show(_mine, position);
			}
		});
	}
    
    // コンテキストを返す.
    public static Context getContext()
    {
        // Returns null until onCreate has run.
        return sContext;
    }


	/**
	 * Static flag telling whether the last key event was the back key; dispatchKeyEvent updates it
	 * on every event.
	 */
	private static boolean backKeySelected;

	public static boolean isBackKeySelected() {
    	return backKeySelected;
	}
    public static void setBackKeySelected(boolean backKeySelected) {
        AppActivity.backKeySelected = backKeySelected;
    }
	
	// backキーイベント処理
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Example: with _backKeyEnabled false, a back press sets the flag to true and the down
	    // event is swallowed by returning true. The matching up event still goes to super, because
	    // the up branch does not check _backKeyEnabled. Any other key, or any other action, clears
	    // the flag.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        int keyCode = event.getKeyCode();
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            setBackKeySelected(true);
	            // Returning true marks the event as handled, so the framework never sees this
	            // back-key down.
	            if(!_backKeyEnabled)
	            {
	            	return true;
	            }
	            return super.dispatchKeyEvent(event);
	        } else {
	            setBackKeySelected(false);
	            return super.dispatchKeyEvent(event);
	        }
	    }
	    else if (event.getAction() == KeyEvent.ACTION_UP)
	    {
	        int keyCode = event.getKeyCode();
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            setBackKeySelected(true);
	            return super.dispatchKeyEvent(event);
	        } else {
	            setBackKeySelected(false);
	            return super.dispatchKeyEvent(event);
	        }
	    }
	    else
	    {
	        setBackKeySelected(false);
        	return super.dispatchKeyEvent(event);
	    }
	}
    
	// 上部の広告表示
	public static void showHeaderAd(boolean visible, int idx)
	{
		if(_mine != null)
		{
			_mine.showHeaderAdImpl(visible, idx);
		}
	}
	
	// 広告表示(本体)
	public void showHeaderAdImpl(final boolean visible, final int idx)
	{
		// Rebuilds the overlay on the UI thread: the old ad view is always removed, and a new one
		// is inflated only when visible is true.
		AppActivity.this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				_adLayout.removeAllViews();
				if(visible)
				{
					// idx 0 picks the single-icon layout; every other value picks the four-icon
					// layout.
					if(idx == 0){
						_iconView = _mine.getLayoutInflater().inflate(R.layout.adview, null);
						_adLayout.addView(_iconView);
					}else{
						_iconView = _mine.getLayoutInflater().inflate(R.layout.adview4icons, null);
						_adLayout.addView(_iconView);
					}
				}
			}
		});
	}
	
	// 投稿
	public static void postWithDialog(int snsType, String message, String link, String image)
	{
		if(_mine != null)
		{
			// Type 1 posts through Twitter and type 4 through LINE; other values are ignored.
			switch(snsType)
			{
			case 1:
				_mine.postWithDialogImpl(_mine._twitter, message, link, image);
				break;
			case 4:
				// For LINE, a null message with a non-null image posts the image at once without
				// the edit dialog. When both are null, nothing is posted and native code gets no
				// callback.
				if(message != null)
				{
					_mine.postWithDialogImpl(_mine._line, message, link, image);
				} else {
					if(image != null)
					{
						_mine._line.setPostMessage(null);
						_mine._line.setPostImage(image);
						_mine._line.setPostLink(null);
						_mine._line.post();
					}
				}
				break;
			}
		}
	}
	
	// サービス選択表示
	public static void showSelectServiceTypeDialog(String title, int serviceMask)
	{
		if(_mine != null)
		{
			_mine.showSelectServiceTypeDialogImpl(title, serviceMask);
		}
	}
	
	public void postWithDialogImpl(final ShareSnsBase snsService, final String message, final String link, final String image)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The post callback is set before authorization so that the later post() call,
				// made from the edit dialog, reports success or failure here, with a toast and a
				// native callback on the GL thread.
				snsService.setPostCallback(new ShareCallback(){
					@Override
					public void succeed() {
						ActivityUtils.showToast(AppActivity.this, ShareUtils.getServiceName(snsService.getServiceType()) + "へ投稿しました");
						AppActivity.this.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								returnSuccessPostJni(snsService.getServiceType());
							}
						});
					}
					@Override
					public void failed() {
						ActivityUtils.showToast(AppActivity.this, ShareUtils.getServiceName(snsService.getServiceType()) + "へ投稿できませんでした");
						AppActivity.this.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								returnFailPostJni(snsService.getServiceType());
							}
						});
					}});
				
				// When the service is not yet authorized, the dialog appears only after
				// authorization succeeds. A failed authorization is reported to native code the
				// same way as a failed post.
				if(!snsService.isAuthorize()){
					snsService.setAuthorizeCallback(new ShareCallback(){
						@Override
						public void succeed() {
							showPostDialog(snsService, message, link, image);
						}
						@Override
						public void failed() {
							AppActivity.this.runOnGLThread(new Runnable(){
								@Override
								public void run() {
									returnFailPostJni(snsService.getServiceType());
								}
							});
						}});
	
					snsService.authorize();
				}else {
					showPostDialog(snsService, message, link, image);
				}
			}
		});
	}
	
	private void showPostDialog(final ShareSnsBase snsService, final String message, final String link, final String image)
	{
		String title = ShareUtils.getServiceName(snsService.getServiceType()) + "へ共有する";
		
		// The message the user edits in the dialog replaces the original; the link and image are
		// passed on unchanged. Cancel is reported on the GL thread.
		ShareUtils.showPostDialog(this, title, message, new PostCallback(){
			@Override
			public void post(String message) {
				snsService.setPostMessage(message);
				snsService.setPostLink(link);
				snsService.setPostImage(image);
				
				snsService.post();
			}

			@Override
			public void cancel() {
				AppActivity.this.runOnGLThread(new Runnable(){
					@Override
					public void run() {
						returnCancelPostJni(snsService.getServiceType());
					}
				});
			}});
	}
	
	// サービス選択表示(本体)
	public void showSelectServiceTypeDialogImpl(final String title, final int serviceMask)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The chosen service type goes straight to native code from the dialog callback.
				ShareUtils.showSelectServiceTypeDialog(AppActivity.this, title, serviceMask, new SelectServiceTypeCallback(){
					@Override
					public void select(int snsType) {
						returnSelectServiceTypeJni(snsType);
					}
				});
			}
		});
	}
	
	// マーケットレビュー表示
	public static void showMarketReview(String url)
	{
		if(_mine != null)
		{
			_mine.showMarketReviewImpl(url);
		}
	}
	
	// マーケットレビュー表示(本体)
	public void showMarketReviewImpl(final String url)
	{
		runOnUiThread(new Runnable(){
	        public void run() {
	        	Uri uri = Uri.parse(url);
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    		// Opens the URL in whatever app handles ACTION_VIEW; its result comes back through
	    		// onActivityResult like any other.
	    		startActivityForResult(intent, 0);
	      }
	    });
	}
	
	// ネイティブアラートダイアログ表示
	public static void showAlertDialog(String title, String message)
	{
		if(_mine != null)
		{
			_mine.showAlertDialogImpl(title, message);
		}
	}
	
	// ネイティブアラートダイアログ表示(本体)
	public void showAlertDialogImpl(final String title, final String message)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Single-button dialog that does nothing when dismissed and does not touch
				// _dialogAppear, so it can appear while other dialogs are open.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_mine);
				// Title
				alertDialogBuilder.setTitle(title);
				// Message
				alertDialogBuilder.setMessage(message);
				alertDialogBuilder.setPositiveButton(
					"OK",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
						}
					});
				// Unlike the other dialogs, this one can be closed with the back key, since no
				// state depends on how it is dismissed.
				alertDialogBuilder.setCancelable(true);
				AlertDialog alertDialog = alertDialogBuilder.create();
				// Show dialog
				alertDialog.show();
			}
		});
	};
	
	// ネイティブアラートダイアログ(OKCancel)表示
	public static void showAlertDialogOkCancel(String title, String message, String okButton, String cancelButton)
	{
			if(_mine != null)
			{
				// Skipped without any native callback while another guarded dialog is showing, so
				// native code must not wait for returnAlertJni in that case.
				if(!_mine._dialogAppear)
				{
					_mine.showAlertDialogOkCancelImpl(title, message, okButton, cancelButton);
				}
			}
	}

	// ネイティブアラートダイアログ(OKCancel)表示(本体)
	public void showAlertDialogOkCancelImpl(final String title, final String message, final String okButton, final String cancelButton)
	{
		runOnUiThread(new Runnable(){
			
			public void run()
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(_mine);
				alertDialog.setIcon(R.drawable.icon);
						
				// Title
				alertDialog.setTitle(title);
				// Message
				alertDialog.setMessage(message);
				// 確認ボタンの設定
				alertDialog.setPositiveButton(okButton, new DialogInterface.OnClickListener(){
				    public void onClick(DialogInterface dialog, int which){
						// Each button clears the flag before reporting, so the next dialog request
						// is accepted.
						_dialogAppear = false;
						returnAlertJni(1);
					}
				});
				// キャンセルボタンの設定
				alertDialog.setNegativeButton(cancelButton, new DialogInterface.OnClickListener(){
				    public void onClick(DialogInterface dialog, int which){
						_dialogAppear = false;
						returnAlertJni(0);
					}
				});
				alertDialog.show();
				
				// The flag is set only after show(), inside the UI-thread task, not when the
				// static entry point is called.
				_dialogAppear = true;
			}
        });
	}

	
	// ネイティブアラートダイアログ(アプリ終了チェック)表示
	public static void CheckFinishApplication(String title, String message)
	{
		if(_mine != null)
		{
			// Uses the same _dialogAppear guard as the OK/Cancel dialog, so only one of the two
			// can be open at a time.
			if(!_mine._dialogAppear)
			{
				_mine.CheckFinishApplicationImpl(title, message);
			}
		}
	}

	// ネイティブアラートダイアログ(アプリ終了チェック)表示(本体)
	void CheckFinishApplicationImpl(final String title, final String message)
	{
		if(_mine != null)
		{
			runOnUiThread(new Runnable(){
			
				public void run()
				{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(_mine);
					alertDialog.setIcon(R.drawable.icon);
					// Title
					alertDialog.setTitle(title);
					// Message
					alertDialog.setMessage(message);
					// OKボタンの設定
					alertDialog.setPositiveButton("はい", new DialogInterface.OnClickListener(){
					    public void onClick(DialogInterface dialog, int which){
							_dialogAppear = false;
							returnCheckFinishJni();
							// Native code is notified before finish(), so it can react while the
							// activity is still alive.
							finish();
						}
					});
					// キャンセルボタンの設定
					alertDialog.setNegativeButton("いいえ", new DialogInterface.OnClickListener(){
					    public void onClick(DialogInterface dialog, int which){
							_dialogAppear = false;
						}
					});
					// Not cancelable, so the dialog closes only through one of its two buttons,
					// and each button resets _dialogAppear.
					alertDialog.setCancelable(false);
					alertDialog.show();
					
					_dialogAppear = true;
				}
			});
		}
	}
	
	// 通知受信をする
	public static void CreateNotification(String message, int year, int month, int day, int hour, int min, int sec)
	{
		if(_mine != null)
		{
			_mine.CreateNotificationImpl(message, year, month, day, hour, min, sec);
		}
	}

	// 通知受信をする(本体)
	public void CreateNotificationImpl(String message, int year, int month, int day, int hour, int min, int sec)
	{
		// 時間をセット
		Log.d("MainActivity", "Notification _ SetAlerm");
		Calendar calSet = Calendar.getInstance();
		// Calendar months start at zero while the caller passes 1 to 12; for example, month 12
		// becomes 11, which is December.
		calSet.set(year, month - 1, day, hour, min, sec);

		Intent intent = new Intent(this, NotifierReceiver.class);
		// Every call builds a PendingIntent with the same request code 0 and the same target, so
		// the system treats them as one. A new call replaces the pending alarm, and only one
		// notification alarm exists at a time.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// アラームセット
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock time in milliseconds and can wake the device. A time already
		// in the past makes the alarm fire right away.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), sender);
		
		// メッセージ保存
		SharedPreferences pref = getSharedPreferences("KittySweetLand_SaveData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The message is saved under a fixed key in private preferences, and each call overwrites
		// it.
		editor.putString( "NotificationMessage", message );
		editor.apply();
	}
	
	//　通知受信を解除
	public static void CancelNotification()
	{
		if(_mine != null)
		{
			_mine.CancelNotificationImpl();
		}
	}
	
	public void CancelNotificationImpl()
	{
		Log.d("MainActivity", "Notification _ DeleteAlerm");

		// アラーム削除
		Intent intent = new Intent(this, NotifierReceiver.class);
		// Builds a PendingIntent equal to the one from CreateNotificationImpl so that cancel
		// matches and removes that alarm. The saved message is left in preferences.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarmManager.cancel(sender);
	}
	
	// ディスプレイのDPI数値を取得
	public static int GetDisplayDPI() {
		if(_mine != null)
		{
			return _mine.GetDisplayDPIImpl();	
		}else{
			// Default used when no activity exists yet.
			return 480;
		}
	}
		
	public int GetDisplayDPIImpl() {
		DisplayMetrics metrics = new DisplayMetrics();
		_mine.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}
	
	// スケールサイズを取得
	public static float GetDensityScale() {
		if(_mine != null)
		{
			return _mine.GetDensityScaleImpl();	
		}else{
			// A default density scale of 1.0 is used when no activity exists.
			return 1.0f;
		}
	}
		
	public float GetDensityScaleImpl() {
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		_mine.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
	}
	
	// 画像の保存をする
	public static void SaveImageFile(String image)
	{

		if(_mine != null)
		{
			_mine.SaveImageFileImpl(image);
		}
	}
	
	// 画像の保存をする
	public void SaveImageFileImpl(String image)
	{
		// A read failure clears saveflag, so nothing is written and no dialog appears.
		byte[] imageData = null;
		boolean saveflag = true;
		try {
			imageData = readFileToByte(image);
		} catch (Exception e) {
			saveflag = false;
			Log.d("AppActivity", "ReadFileToByte");
		}
		
		if(saveflag)
		{
	        File savePath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
	        
	        // 名前の設定
	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'KittySweetLand'_yyyyMMdd_HHmmss'.png'");
	        // Quoted parts of the pattern are literal text, so names come out as the fixed prefix,
	        // the date digits, an underscore, the time digits, then .png. Saves within the same
	        // second share a name.
	        String fileName = simpleDateFormat.format(new Date( System.currentTimeMillis() ));
	        File saveFile = new File(savePath, fileName);

	        // mkdir creates only this last directory level.
	        if (!savePath.exists()) {
	            savePath.mkdir();
	        }
	        
	        Log.d("AppActivity", "SaveImage");
	        
	        // 画像の保存
	        try {
	            // finally closes the stream even when write throws; the outer catch then shows the
	            // failure dialog.
	            FileOutputStream fos = new FileOutputStream(saveFile);
	            try {
	                fos.write(imageData);
	            } finally {
	                fos.close();
	            }
	            
	            // アンドロイドのデータベースへ登録
	            MediaScannerConnection.scanFile(this,
	            new String[]{saveFile.getPath()}, 
	            new String[]{"image/png"}, null);
	            
	            // The media scan is requested before the success dialog, so the picture can appear
	            // in gallery apps. The dialog is shown through the static entry point.
	            showAlertDialog("写真を保存したよ！","端末に画像を保存しました。");
	        } catch (Exception e) {
	            Log.e("Debug", e.getMessage());
	            showAlertDialog("写真を保存できませんでした","端末に画像を保存できませんでした。");
	        }
		}
	}
	
	private static byte[] readFileToByte(String filePath) throws Exception {
		// One-byte buffer: each read fills it with the next byte, and the loop stops when read
		// returns -1 at end of file. An empty file gives an empty array.
		byte[] readtemp = new byte[]{0x00};
		FileInputStream fis = new FileInputStream(filePath);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			while (fis.read(readtemp) > 0) {
				bos.write(readtemp);
			}
		} finally {
			bos.close();
			fis.close();
		}
		return bos.toByteArray();
	}
	
	
	// バックキーフラグをセット
	public static void SetBackKeyEnabled(boolean flag)
	{
		if(_mine != null)
		{
			_mine.SetBackKeyEnabledImpl(flag);
		}
	}
		
	// バックキーフラグをセット(本体)
	public void SetBackKeyEnabledImpl(boolean flag)
	{
		// Read by dispatchKeyEvent on each back-key down.
		_backKeyEnabled = flag;  
	}
	
	// Adcolony動画広告の準備チェック
	public static boolean isMovieAdReady()
	{
		if(_mine == null)
		{
			return false;
		}else{
			return _mine.isMovieAdReadyImpl();	
		}
	}
	
	// Adcolony動画広告の準備チェック(本体)
	public boolean isMovieAdReadyImpl()
	{	
		// Comparing from the literal side makes a null status count as not ready.
		return "active".equals(AdColony.statusForZone(adColonyZoneIds));
			
	}
	
	// Adcolony動画広告の再生
	public static void ShowMovieAd()
	{
		if(_mine != null)
		{
			_mine.ShowMovieAdImpl();
		}
	}
	
	// Adcolony動画広告の再生(本体)
	public void ShowMovieAdImpl()
	{	
        // The result comes back through the V4VC listener registered in onCreate, which calls
        // MovieAdFinishJni.
        AdColonyV4VCAd ad = new AdColonyV4VCAd( adColonyZoneIds );
        ad.show();
	}

	
	
	// 課金を行う
	public static void PayStart()
	{
		if(_mine != null)
		{
			_mine.PayStartImpl();
		}
	}

	// 課金を行う(本体)
	public void PayStartImpl()
	{			
		// INAPP
        int REQ_CODE = 10001;
        // Runs after the purchase flow ends, when onActivityResult hands the result to the billing
        // helper. Native code gets false if the helper is gone or the purchase failed.
        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener(){
        	@Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // 購入が終了した時に、呼び出しが行われます
            	if (_iabHelper == null) {
            		PayResultJni(false);
            		return;
            	}

           		if (result.isFailure()) {
           			PayResultJni(false);
           			return;
           		}

    			// On success, purchase is read without a null check; an SKU other than PRODUCT_ID
    			// sends no result to native code.
    			String skuString = purchase.getSku();
               
               // 購入成功！
          		if(skuString.equals(PRODUCT_ID)){
           			// Success is reported before the consume request, so native code gets true
           			// even if consuming later fails. Consuming lets the product be bought again.
           			PayResultJni(true);
           			IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){
    					
   						public void onConsumeFinished(Purchase purchase, IabResult result) {
   							if (result.isFailure()) {
                   			}
           				}
                	};
                	_iabHelper.consumeAsync(purchase, mConsumeFinishedListener);	
                }
            }
        };
        try{
        	// A helper that is not in a usable state throws IllegalStateException; this is
        	// reported as a failed payment instead of crashing.
        	_iabHelper.launchPurchaseFlow(this, PRODUCT_ID, REQ_CODE, mPurchaseFinishedListener);
        }catch(IllegalStateException e){
        	PayResultJni(false);
        }
	}
	
	// フッターに広告を表示
	static void ShowFooterAd()
	{
		if(_mine != null)
		{
			_mine.ShowFooterAdImpl();
		}
	}
	
	// フッターに広告を表示(本体)
	public void ShowFooterAdImpl()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The footer layout is changed only when it exists, so both show and hide do
				// nothing while it is null.
				if(_nendLayout != null)
				{
					_nendLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	// フッターの広告を非表示
	static void HideFooterAd()
	{
		if(_mine != null)
		{
			_mine.HideFooterAdImpl();
		}
	}
	
	// フッターの広告を非表示(本体)
	public void HideFooterAdImpl()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(_nendLayout != null)
				{
					_nendLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	// メールを送る
	static void sendMail(String addressTo, String title, String message)
	{
		if(_mine != null)
		{
			_mine.sendMailImpl(addressTo, title, message);
		}
	}
	
	// メールを送る(本体)
	void sendMailImpl(String addressTo, String title, String message)
	{
		
		String uri = "mailto:" + addressTo;
		Log.d("AppActivity", addressTo);
		Log.d("AppActivity", uri);
			
		// バージョン取得
	    PackageInfo packageInfo = null;
	    // Used when package info cannot be read.
	    int versioncode = 1;
	    try
	    {
	        packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        //nop
	    }
	    if (packageInfo != null)
	    {
	        versioncode = packageInfo.versionCode;
	    }
	    
	    String model = Build.MODEL;
	    String manufacturer = Build.MANUFACTURER;
	    
	    String android_ver = Build.VERSION.RELEASE;
	    
	    // Version, device maker and model, and OS release are appended after two blank lines,
	    // below the caller's message.
	    String device_data = "\n\nバージョン:" + versioncode + "\n" +
			"機種:" + manufacturer + " " + model + "\n" +
			"Android OS:" + android_ver;
	    
		Intent intent = new Intent();
		// ACTION_SENDTO with a mailto URI offers only apps that handle that scheme.
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse(uri));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, message + device_data);
		_mine.startActivity(intent);
	}
}
