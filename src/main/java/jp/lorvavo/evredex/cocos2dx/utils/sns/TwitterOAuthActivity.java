/*
 * Runs the OAuth sign-in in two background steps. onCreate asks for a request token bound to the
 * callback URL from the launching intent and opens its authorization page in a browser. The
 * browser's redirect to that URL comes back through onNewIntent, which trades the request token
 * and the oauth_verifier for an access token and stores it through TwitterUtils. Every exit goes
 * through finishWithResult, so the result key is written before the activity finishes.
 */
package jp.lorvavo.evredex.cocos2dx.utils.sns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter in the browser. The result is written to "preference_key_oauth" (3 signed in,
 * 4 failed or refused), which ShareTwitter.onResume reads.
 */
public class TwitterOAuthActivity extends Activity
{
	/**
	 * Comes from the launching intent; if it is null, onNewIntent ignores every intent.
	 */
	private String mCallbackUrl;
	private Twitter mTwitter;
	/**
	 * Written on the background thread in onCreate and read in onNewIntent; it is still null if
	 * that request failed or has not finished, and that case is handled as a refusal.
	 */
	private RequestToken mRequestToken;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		mCallbackUrl = getIntent().getStringExtra( "callback_url_intent_key" );
		// The client carries a stored access token if one exists, but the request-token step needs
		// only the consumer key and secret.
		mTwitter     = TwitterUtils.getTwitterInstance( this );

		// リクエストトークンを取得してブラウザで認証ページを開く
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground( Void... params )
			{
				try
				{
					mRequestToken = mTwitter.getOAuthRequestToken( mCallbackUrl );
					return mRequestToken.getAuthorizationURL();
				}
				catch( TwitterException e )
				{
					e.printStackTrace();
					// A null URL tells onPostExecute that the request failed.
					return null;
				}
			}

			@Override
			protected void onPostExecute( String url )
			{
				if( url != null )
				{
					startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
				}
				else
				{
					finishWithResult( 4 );
				}
			}
		}.execute();
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );

		Uri uri = intent.getData();
		// Intents not aimed at the callback URL are ignored and leave the activity open.
		if( uri == null || mCallbackUrl == null || !uri.toString().startsWith( mCallbackUrl ) )
		{
			return;
		}

		final String verifier = uri.getQueryParameter( "oauth_verifier" );
		// A refused sign-in redirects back without oauth_verifier.
		if( verifier == null || mRequestToken == null )
		{
			// 認証を拒否された
			finishWithResult( 4 );
			return;
		}

		// アクセストークンを取得して保存
		new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected Boolean doInBackground( Void... params )
			{
				try
				{
					AccessToken accessToken = mTwitter.getOAuthAccessToken( mRequestToken, verifier );
					// The token is saved before 3 is reported, so the next
					// TwitterUtils.getTwitterInstance call finds it.
					TwitterUtils.storeAccessToken( TwitterOAuthActivity.this, accessToken );
					return true;
				}
				catch( TwitterException e )
				{
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute( Boolean result )
			{
				finishWithResult( result ? 3 : 4 );
			}
		}.execute();
	}

	private void finishWithResult( int result )
	{
		PreferenceManager.getDefaultSharedPreferences( this ).edit().putInt( "preference_key_oauth", result ).apply();
		finish();
	}
}
