/*
 * Application object that lazily creates one Google Analytics tracker per TrackerName and reuses
 * it afterwards.
 */
package jp.lorvavo.evredex.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Cocos2dxApplication extends Application
{
	public enum TrackerName
	{
		APP_TRACKER,
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	// 名前ごとのトラッカー（初回に作成）
	public synchronized Tracker getTracker( TrackerName trackerId )
	{
		// Every name gets a tracker for the same tracking id from resources; synchronized stops
		// two threads from creating two trackers for one name.
		if( !mTrackers.containsKey( trackerId ) )
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance( this );
			mTrackers.put( trackerId, analytics.newTracker( getString( R.string.ga_tracking_id ) ) );
		}
		return mTrackers.get( trackerId );
	}
}
