// Stand-in for AnySDK's PluginWrapper. The project loads no AnySDK plugins, so each lifecycle call
// has nothing to hand on to.
package com.anysdk.framework;

import android.app.Activity;
import android.content.Intent;

public class PluginWrapper {

    public static void init(Activity activity) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onRestart() {
    }

    public static void onDestroy() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
