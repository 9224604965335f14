/*
 * Builds the two dialogs shown before sharing. The first is an editable text dialog whose buttons
 * hand either the edited text or a cancel to a PostCallback. The second lists each service whose
 * bit is set in a mask and hands the chosen service type to a SelectServiceTypeCallback.
 * SERVICE_TYPES fixes both the order of that list and which labels getServiceName can return.
 */
package jp.lorvavo.evredex.cocos2dx.utils.sns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

public class ShareUtils
{
	// 投稿先種類（ビットとしても使う）
	private static final int[] SERVICE_TYPES = { 1, 4 };

	/**
	 * Only 1 and 4 have names; any other value, including a combined mask such as 5, yields an
	 * empty string.
	 */
	public static String getServiceName( int serviceType )
	{
		switch( serviceType )
		{
			case 1:
				return "Twitter";
			case 4:
				return "LINE";
			default:
				return "";
		}
	}

	// 投稿内容を編集するダイアログ
	public static void showPostDialog( Activity activity, String title, String message, final PostCallback callback )
	{
		final EditText editText = new EditText( activity );
		editText.setText( message );

		new AlertDialog.Builder( activity )
			.setTitle( title )
			.setView( editText )
			.setPositiveButton( "投稿", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int which )
				{
					// The field is read at click time, so the callback gets whatever the user
					// typed, not the original message.
					callback.post( editText.getText().toString() );
				}
			})
			.setNegativeButton( "キャンセル", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int which )
				{
					callback.cancel();
				}
			})
			.setCancelable( false )
			.show();
	}

	// serviceMask のビットが立っている投稿先を並べる
	public static void showSelectServiceTypeDialog( Activity activity, String title, int serviceMask, final SelectServiceTypeCallback callback )
	{
		final ArrayList<Integer> types = new ArrayList<Integer>();
		ArrayList<String> names = new ArrayList<String>();
		// Mask 5 (1|4) lists Twitter then LINE; mask 0 leaves both lists empty and the dialog
		// shows no items.
		for( int type : SERVICE_TYPES )
		{
			if( ( serviceMask & type ) != 0 )
			{
				types.add( type );
				names.add( getServiceName( type ) );
			}
		}

		new AlertDialog.Builder( activity )
			.setTitle( title )
			.setItems( names.toArray( new String[ names.size() ] ), new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int which )
				{
					// which is a row index, and types was filled in the same order as names, so
					// row 1 of mask 5 returns 4.
					callback.select( types.get( which ) );
				}
			})
			.show();
	}
}
