/*
 * Posts a status-bar notification whenever this receiver gets a broadcast. The text comes from the
 * app's saved preferences, and tapping the notification opens AppActivity.
 */
package jp.evredex.inc.kittysweetland;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotifierReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.d("NotificationReceiver","Notification _ StartIntent");
    	Intent sendIntent = new Intent(context, AppActivity.class);
        // Request code and flags are both 0; this is what the notification fires when tapped.
        PendingIntent sender = PendingIntent.
                getActivity(context, 0, sendIntent, 0);
                
        SharedPreferences pref = context.getSharedPreferences(
        		"KittySweetLand_SaveData",Context.MODE_PRIVATE);
                
        String title = context.getResources().getString(R.string.app_name);
        // Falls back to a fixed default text when no NotificationMessage has been saved.
        String message = pref.getString("NotificationMessage",
        		"キティと一緒に遊ぼう！");
        
        Notification noti = new NotificationCompat.Builder(context).
        		setTicker(title).setContentTitle(title).
        		setContentText(message).
        		setSmallIcon(R.drawable.icon).setAutoCancel(true).
        		setContentIntent(sender).
        		build();
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means each broadcast replaces the earlier notification rather than stacking,
        // and auto-cancel clears it once tapped.
        manager.notify(0, noti);
    }
}
