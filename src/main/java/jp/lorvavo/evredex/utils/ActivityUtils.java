/*
 * Provides two helpers for the share and push code: a check for whether a package is installed,
 * and a short toast that can be requested from any thread.
 */
package jp.lorvavo.evredex.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class ActivityUtils
{
	// 指定パッケージのアプリがインストール済みか
	public static boolean checkApplicationInstalled( Activity activity, String packageName )
	{
		try
		{
			// Flags 0 asks for no extra data; an uninstalled package throws NameNotFoundException,
			// which becomes false.
			activity.getPackageManager().getApplicationInfo( packageName, 0 );
			return true;
		}
		catch( PackageManager.NameNotFoundException e )
		{
			return false;
		}
	}

	// トースト表示（どのスレッドからでも呼べる）
	public static void showToast( final Activity activity, final String text )
	{
		activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
				Toast.makeText( activity, text, Toast.LENGTH_SHORT ).show();
			}
		});
	}
}
