package jp.evredex.inc.kittysweetland;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: Robolectric launches AppActivity as Android does and this prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible().get();
        System.out.println(activity.getString(R.string.app_name) + ": " + activity.getLocalClassName() + " is running");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        String shown = view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + " " + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
