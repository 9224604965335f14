/*
 * Loads a bitmap from the APK's assets folder.
 */
package jp.lorvavo.evredex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils
{
	/**
	 * Decodes the named asset. Null when it can't be opened or decoded.
	 */
	public static Bitmap createBitmapFromAssets( Context context, String name )
	{
		try
		{
			InputStream is = context.getAssets().open( name );
			try
			{
				// decodeStream returns null for data it cannot decode; finally closes the stream
				// on both paths, and an IOException from close also ends in null.
				return BitmapFactory.decodeStream( is );
			}
			finally
			{
				is.close();
			}
		}
		catch( IOException e )
		{
			return null;
		}
	}
}
