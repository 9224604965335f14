package jp.lorvavo.evredex.cocos2dx.utils.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

import jp.lorvavo.evredex.utils.ActivityUtils;
import jp.lorvavo.evredex.utils.FileUtils;

public class ShareLine extends ShareSnsBase
{
	private static final int REQUEST_CODE = 59356;

	public ShareLine(Activity activity)
	{
		super(4, activity );
	}

	@Override
	public boolean isAuthorize()
	{
		return true;
	}

	@Override
	public void authorize()
	{
		if( mAuthorizeCallback != null )
		{
			mAuthorizeCallback.succeed();
		}
	}

	@Override
	public void post()
	{
		if( ActivityUtils.checkApplicationInstalled( mActivity, "jp.naver.line.android" ) == true )
		{
			try
			{
				Intent intent;
				// Text wins: the image is sent only when mPostMessage is null. Message and link,
				// joined by a space, go into the URI percent-encoded.
				if( mPostMessage != null )
				{
					String uri;
					if( mPostLink != null )
					{
						uri = "line://msg/text/" + Uri.encode( mPostMessage + " " + mPostLink );
					}
					else
					{
						uri = "line://msg/text/" + Uri.encode( mPostMessage );
					}

					intent = Intent.parseUri( uri, Intent.URI_INTENT_SCHEME );
					intent.setAction( Intent.ACTION_VIEW );
					mActivity.startActivityForResult(intent, REQUEST_CODE);
				}
				else
				{
					// 画像
					byte buffer[] = null;

					boolean saveflag = false;
					try
					{
						// Any read failure, such as a missing file, leaves saveflag false and
						// sends control to the asset branch.
						buffer = readFileToByte( mPostImage );
						saveflag = true;
					}
					catch( Exception e )
					{
						buffer = null;
					}

					if( saveflag )
					{
						// mkdir creates only the last directory level, and a file already at the
						// target name is overwritten.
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

							// The URI carries the absolute path of the copy, not the original
							// mPostImage path.
							String uri = "line://msg/image/" + saveFile.getPath();
							intent = Intent.parseUri( uri, Intent.URI_INTENT_SCHEME );
							intent.setAction( Intent.ACTION_VIEW );
							mActivity.startActivityForResult(intent, REQUEST_CODE);
						}
						catch( Exception e )
						{
							Log.e( "Debug", e.getMessage() );
						}
					}
					else
					{
						// The asset bitmap goes into a temp file in the app's files directory,
						// though the URI below names mPostImage itself; for PNG the quality
						// argument 80 is ignored.
						Log.d( "Debug", "DefaultShare _ Texture" );
						try
						{
							File file = File.createTempFile( "temp", null, mActivity.getFilesDir() );
							FileOutputStream fileOutputStream = new FileOutputStream( file );

							Bitmap bitmap = FileUtils.createBitmapFromAssets( mActivity, mPostImage );
							if( bitmap != null )
							{
								bitmap.compress( Bitmap.CompressFormat.PNG, 80, fileOutputStream );
							}
							fileOutputStream.close();
						}
						catch( IOException e )
						{
							e.printStackTrace();
						}

						String uri = "line://msg/image/" + mPostImage;
						intent = Intent.parseUri( uri, Intent.URI_INTENT_SCHEME );
						intent.setAction( Intent.ACTION_VIEW );
						mActivity.startActivityForResult(intent, REQUEST_CODE);
					}
				}
			}
			catch( URISyntaxException e )
			{
				e.printStackTrace();
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK with this request code calls succeed; any other result calls nothing, not
		// even failed.
		if( resultCode == Activity.RESULT_OK )
		{
			if( requestCode == REQUEST_CODE )
			{
				if( mPostCallback != null )
				{
					mPostCallback.succeed();
				}
			}
		}
	}

	/**
	 * Reads one byte per call into a one-byte buffer until read returns -1 and returns the whole
	 * file; a missing path throws FileNotFoundException to the caller.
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
