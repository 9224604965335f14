/*
 * Posts a status, optionally with an image, through twitter4j and starts OAuth sign-in through
 * TwitterOAuthActivity. Sign-in state is an int in the default SharedPreferences under
 * "preference_key_oauth"; isAuthorize needs a stored access token and a value of 3 or 5. authorize
 * only starts the activity with mCallbackUrl, so setCallbackUrl should come first, and its outcome
 * is reported when the host calls onResume. post uploads on an AsyncTask and reports to
 * mPostCallback from onPostExecute on the UI thread.
 */
package jp.lorvavo.evredex.cocos2dx.utils.sns;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.lorvavo.evredex.utils.FileUtils;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class ShareTwitter extends ShareSnsBase
{
	// 定数
	public static String TAG = "ShareTwitter";

    // OAuth用コールバックURL
    private String mCallbackUrl;

    // OAuth用プリファレンス
    private SharedPreferences mPreference;

    public ShareTwitter(Activity activity)
	{
		super(1, activity);

		// preference初期化
		mPreference = PreferenceManager.getDefaultSharedPreferences(activity);
	}

    @Override
	public boolean isAuthorize()
    {
    	// Example: a stored token with 5 gives true, with 3 true, with 0 or 4 false; no token
    	// gives false whatever the value.
    	int twitterOAuth = mPreference.getInt("preference_key_oauth", 0);

    	return TwitterUtils.hasAccessToken(mActivity) == true && (twitterOAuth == 3 || twitterOAuth == 5);
    }

    @Override
	public void authorize()
    {
    	// mCallbackUrl is sent as is, null if setCallbackUrl was never called.
    	Intent intent = new Intent( mActivity, TwitterOAuthActivity.class );
    	intent.putExtra( "callback_url_intent_key", mCallbackUrl );
    	mActivity.startActivity( intent );
    }

    @Override
	public void post()
    {
    	postImpl();
    }

    public String getCallbackUrl()
    {
    	return mCallbackUrl;
	}

	public void setCallbackUrl(String callbackUrl)
	{
		mCallbackUrl = callbackUrl;
	}

	public void onResume()
	{
		// 3 calls succeed and 4 calls failed. Any other value, including 0 and 5, calls nothing.
		// Once reported, 3 becomes 5 (still signed in) and 4 becomes 0, so it is reported once.
		int twitterOAuth = mPreference.getInt("preference_key_oauth", 0);
		switch( twitterOAuth )
        {
            case 3:
                if( mAuthorizeCallback != null )
                {
                	mAuthorizeCallback.succeed();
				}
                mPreference.edit().putInt("preference_key_oauth", 5).apply();
                break;

            case 4:
                if( mAuthorizeCallback != null )
                {
                	mAuthorizeCallback.failed();
				}
                mPreference.edit().putInt("preference_key_oauth", 0).apply();
                break;

            default:
                break;
        }
	}

	/**
	 * The fields are read on the background thread when the task runs, so values set after post()
	 * but before doInBackground starts are the ones used.
	 */
	private void postImpl()
	{
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean ret = true;
				try
				{
					// Message "Hello" with a link becomes "Hello", a space, then the link.
					String str = mPostMessage;
					if( mPostLink != null )
					{
						str += " ";
						str += mPostLink;
					}
					StatusUpdate status = new StatusUpdate( str );

					if( mPostImage != null )
					{
						byte buffer[] = null;
						boolean saveflag = false;
						try
						{
							// A readable path is copied into the public Pictures directory and
							// attached; a failed read falls through to the asset branch.
							buffer = readFileToByte( mPostImage );
							saveflag = true;
						}
						catch( Exception e )
						{
							buffer = null;
						}

						if( saveflag )
						{
							Log.d( "Debug", "SaveFile _ Texture" );
							File savePath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
							File saveFile = new File( savePath, "kittysweetland.png" );
							if( !savePath.exists() )
							{
								savePath.mkdir();
							}

							 try
							 {
								 FileOutputStream fos = new FileOutputStream( saveFile );
								 try
								 {
									 // ファイルに取り出したストリームを書き込む
									 fos.write( buffer );
								 }
								 finally
								 {
									 fos.close();
								 }
							 }
							 catch( Exception e )
							 {
								 Log.e( "Debug", e.getMessage() );
								 // Returning false skips updateStatus, and onPostExecute calls
								 // failed.
								 return false;
							 }

							status.setMedia( saveFile );
						}
						else
						{
							// The temp file is attached only when the asset decodes to a bitmap;
							// otherwise the status is posted as text only.
							Log.d( "Debug", "DefaultShare _ Texture" );
							try
							{
								File file = File.createTempFile( "temp", null, mActivity.getFilesDir() );
						        FileOutputStream fileOutputStream = new FileOutputStream( file );

								Bitmap bitmap = FileUtils.createBitmapFromAssets( mActivity, mPostImage );
								if( bitmap != null )
								{
									bitmap.compress( Bitmap.CompressFormat.PNG, 80, fileOutputStream );
									status.setMedia( file );
								}
								fileOutputStream.close();
							}
							catch( IOException e )
							{
								// An IOException here is only printed, and the status is still
								// posted without the image.
								e.printStackTrace();
							}
						}
					}

					// A TwitterException from the update sets ret false, so the callback gets
					// failed.
					Twitter twitter = TwitterUtils.getTwitterInstance( mActivity );
					twitter.updateStatus( status );
				}
				catch( TwitterException e )
				{
					e.printStackTrace();
					ret = false;
				}

				return ret;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				// true calls succeed, false calls failed, and nothing runs when mPostCallback is
				// null.
				if( result == true && mPostCallback != null )
				{
					mPostCallback.succeed();
				}
				else if( mPostCallback != null )
				{
					mPostCallback.failed();
				}
			}
		};
		task.execute();
    }

	/**
	 * Same as ShareLine's reader: one byte per read until end of file, with a missing path thrown
	 * to the caller.
	 */
	private static byte[] readFileToByte(String filePath) throws Exception
	{
		byte[] buffer = new byte[1];

		// 入力ストリーム（書き込まれたファイルを読み込みます）
		FileInputStream fis = new FileInputStream( filePath );
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try
		{
			while( (fis.read( buffer )) > 0 )
			{
				bos.write( buffer );
			}
		}
		finally
		{
			// ストリームを閉じます
			bos.close();
			fis.close();
		}

		return bos.toByteArray();
	 }
}
