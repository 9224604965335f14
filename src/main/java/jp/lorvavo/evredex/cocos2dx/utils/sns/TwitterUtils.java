/*
 * Builds a fresh twitter4j client on each call. Each client gets the consumer key and secret from
 * string resources and, when present, the access token saved in the default shared preferences.
 * storeAccessToken and loadAccessToken are the only code here that touches the two token keys, so
 * those preferences are the only state kept between calls.
 */
package jp.lorvavo.evredex.cocos2dx.utils.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * The app's Twitter client and its stored access token. Twitter's addresses come from twitter4j's
 * own settings (twitter4j.properties or twitter4j.* system properties).
 */
public class TwitterUtils
{
	private static final String TOKEN        = "twitter_access_token";
	private static final String TOKEN_SECRET = "twitter_access_token_secret";

	public static Twitter getTwitterInstance( Context context )
	{
		// A new factory is used on each call, so clients share nothing; a token stored later is
		// seen only by clients built after it.
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer( context.getString( R.string.twitter_consumer_key ), context.getString( R.string.twitter_consumer_secret ) );

		AccessToken accessToken = loadAccessToken( context );
		if( accessToken != null )
		{
			twitter.setOAuthAccessToken( accessToken );
		}
		return twitter;
	}

	public static void storeAccessToken( Context context, AccessToken accessToken )
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( context ).edit();
		editor.putString( TOKEN, accessToken.getToken() );
		editor.putString( TOKEN_SECRET, accessToken.getTokenSecret() );
		editor.apply();
	}

	public static AccessToken loadAccessToken( Context context )
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( context );
		String token       = preferences.getString( TOKEN, null );
		String tokenSecret = preferences.getString( TOKEN_SECRET, null );
		// Both halves are required; if only one key is present, the token counts as missing.
		if( token != null && tokenSecret != null )
		{
			return new AccessToken( token, tokenSecret );
		}
		return null;
	}

	public static boolean hasAccessToken( Context context )
	{
		// Loads the whole token just to test whether it exists.
		return loadAccessToken( context ) != null;
	}
}
