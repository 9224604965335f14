/*
 * Robolectric shadow that replaces AppActivity's native callbacks into the game with recorders, so
 * the Java side runs without the native library. Each call is stored as a string of its name and
 * arguments, which is the exact form the tests compare.
 */
package jp.evredex.inc.kittysweetland;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Plays the C++ game's side of AppActivity's native methods: records each call into the game. */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    /**
     * Static, so it outlives a single activity; each test class clears it in setUp.
     */
    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void MovieAdFinishJni(boolean success) {
        calls.add("MovieAdFinishJni(" + success + ")");
    }

    /**
     * snsType is the service type: 1 for Twitter or 4 for LINE in the share tests.
     */
    @Implementation
    protected static void returnSuccessPostJni(int snsType) {
        calls.add("returnSuccessPostJni(" + snsType + ")");
    }

    @Implementation
    protected static void returnFailPostJni(int snsType) {
        calls.add("returnFailPostJni(" + snsType + ")");
    }

    @Implementation
    protected static void returnCancelPostJni(int snsType) {
        calls.add("returnCancelPostJni(" + snsType + ")");
    }

    @Implementation
    protected static void returnSelectServiceTypeJni(int snsType) {
        calls.add("returnSelectServiceTypeJni(" + snsType + ")");
    }

    /**
     * 1 stands for the positive button and 0 for the negative one in the dialog tests.
     */
    @Implementation
    protected static void returnAlertJni(int mode) {
        calls.add("returnAlertJni(" + mode + ")");
    }

    @Implementation
    protected static void returnCheckFinishJni() {
        calls.add("returnCheckFinishJni()");
    }

    @Implementation
    protected static void PayResultJni(boolean b) {
        calls.add("PayResultJni(" + b + ")");
    }
}
