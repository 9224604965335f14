/*
 * Robolectric tests of AppActivity's static entry points, the ones the game calls, on a fully
 * set-up activity. Calls back into the game are read from ShadowAppActivity.calls. Analytics,
 * crash logging, pop ads and Pushwoosh are observed through what each writes under its own log
 * tag. Dialogs, intents, alarms, notifications and toasts are observed through Robolectric's
 * shadows, after the main looper is drained.
 */
package jp.evredex.inc.kittysweetland;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.pushwoosh.PushManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import jp.lorvavo.evredex.utils.Cocos2dxApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppActivity.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        // Static list shared across tests; it is cleared so each test sees only its own calls.
        ShadowAppActivity.calls.clear();
        // setup() runs create, start and resume, so the push receiver is registered and the ad
        // layout is built before each test.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String log(String tag) {
        // Joins every message of the tag with newlines, so contains() can search them all at once.
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Checks that the application class is Cocos2dxApplication and that the header ad layout sits
     * on the content view with its first child hidden. Also checks that the activity survives a
     * full run from pause to destroy.
     */
    @Test
    public void startsAsAndroidStartsIt() {
        assertTrue(activity.getApplication() instanceof Cocos2dxApplication);
        View icons = activity._adLayout.getChildAt(0);
        assertEquals(View.GONE, icons.getVisibility());
        assertEquals(activity.findViewById(android.R.id.content), activity._adLayout.getParent());
        controller.pause().resume().pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    /**
     * Event and screen hits are checked through the parameter maps they log.
     */
    @Test
    public void analyticsSendsEventAndScreenHits() {
        AppActivity.sendAnalyticsEvent("cat", "act", "lab", 3);
        assertTrue(log("GoogleAnalytics").contains("{action=act, category=cat, label=lab, type=event, value=3}"));
        AppActivity.sendAnalyticsScreen("Title");
        assertTrue(log("GoogleAnalytics").contains("screen=Title {type=screenview}"));
    }

    /**
     * The crash log message is set as the value of the KittySweetLandAndroid key.
     */
    @Test
    public void crashLogSetsTheGameKey() {
        AppActivity.SendCrashlyticsLog("m");
        assertTrue(log("Crashlytics").contains("KittySweetLandAndroid=m"));
    }

    @Test
    public void popAdShowsAtThePosition() {
        AppActivity.showAdPop("pos");
        idle();
        assertTrue(log("PopAd").contains("show pos"));
    }

    /**
     * Layouts 0 and 1 are told apart by background color. Showing one replaces the other, keeping
     * a single child, and false removes it.
     */
    @Test
    public void headerAdShowsTheChosenLayout() {
        AppActivity.showHeaderAd(true, 0);
        idle();
        int adview = ((ColorDrawable) activity._adLayout.getChildAt(0).getBackground()).getColor();
        AppActivity.showHeaderAd(true, 1);
        idle();
        assertEquals(1, activity._adLayout.getChildCount());
        int icons = ((ColorDrawable) activity._adLayout.getChildAt(0).getBackground()).getColor();
        assertFalse(adview == icons);
        AppActivity.showHeaderAd(false, 0);
        idle();
        assertEquals(0, activity._adLayout.getChildCount());
    }

    /**
     * The review URL opens as a VIEW intent. Mail goes out as SENDTO with the subject kept and the
     * body followed by version, device model and Android OS lines.
     */
    @Test
    public void reviewAndMailStartTheirActivities() {
        AppActivity.showMarketReview("market://details?id=jp.evredex.inc.kittysweetland");
        idle();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=jp.evredex.inc.kittysweetland", review.getDataString());

        AppActivity.sendMail("a@example.com", "t", "m");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@example.com", mail.getDataString());
        assertEquals("t", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("m\n\nバージョン:1\n機種:.*\nAndroid OS:.+"));
    }

    @Test
    public void alertDialogShowsTitleAndMessageWithOk() {
        AppActivity.showAlertDialog("T", "M");
        idle();
        AlertDialog dialog = latestDialog();
        assertEquals("T", shadowOf(dialog).getTitle());
        assertEquals("M", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    /**
     * A second OK/Cancel request while one is open is dropped, so only one dialog is shown.
     * Positive answers 1 and negative answers 0, each once.
     */
    @Test
    public void okCancelDialogAnswersTheGameOneAtATime() {
        AppActivity.showAlertDialogOkCancel("T", "M", "OK", "Cancel");
        AppActivity.showAlertDialogOkCancel("T2", "M2", "OK", "Cancel");
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AppActivity.showAlertDialogOkCancel("T", "M", "OK", "Cancel");
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("returnAlertJni(1)", "returnAlertJni(0)"), ShadowAppActivity.calls);
    }

    /**
     * Choosing no neither quits nor tells the game anything; choosing yes (はい) calls
     * returnCheckFinishJni and finishes the activity.
     */
    @Test
    public void quitConfirmationFinishesOnlyOnYes() {
        AppActivity.CheckFinishApplication("T", "M");
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        AppActivity.CheckFinishApplication("T", "M");
        idle();
        assertEquals("はい", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("returnCheckFinishJni()"), ShadowAppActivity.calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationAlarmPostsTheSavedText() throws Exception {
        // Month 1 becomes Calendar month 0, so the month argument is 1-based. Times are compared
        // in whole seconds because Calendar.getInstance keeps the current milliseconds.
        AppActivity.CreateNotification("text", 2027, 1, 2, 3, 4, 5);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.set(2027, 0, 2, 3, 4, 5);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

        // Firing the alarm posts notification 0, titled with the app name and carrying the saved
        // text, which reopens AppActivity.
        alarm.operation.send();
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(activity.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("text", shadowOf(notification).getContentText());
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // With the save-data preferences cleared, the alarm falls back to the built-in default
        // text.
        activity.getSharedPreferences("KittySweetLand_SaveData", Context.MODE_PRIVATE).edit().clear().commit();
        alarm.operation.send();
        idle();
        assertEquals("キティと一緒に遊ぼう！", shadowOf(shadowOf(manager).getNotification(0)).getContentText());

        // Cancelling removes the scheduled alarm.
        AppActivity.CancelNotification();
        assertNull(alarms.getNextScheduledAlarm());
    }

    /**
     * hdpi reports 240 dpi with a density scale of 1.5.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void displayFiguresAreTheDisplays() {
        assertEquals(240, AppActivity.GetDisplayDPI());
        assertEquals(1.5f, AppActivity.GetDensityScale(), 0.0f);
    }

    @Test
    public void saveImageCopiesTheFileIntoPictures() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A missing source file produces no dialog.
        AppActivity.SaveImageFile(new File(activity.getFilesDir(), "none.png").getPath());
        idle();
        assertNull(ShadowAlertDialog.getLatestDialog());

        File image = new File(activity.getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        AppActivity.SaveImageFile(image.getPath());
        idle();
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        // The copy is named with an eight-digit and a six-digit stamp and keeps the original
        // bytes; a dialog confirms the save.
        assertTrue(saved[0].getName().matches("KittySweetLand_\\d{8}_\\d{6}\\.png"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
        assertEquals("写真を保存したよ！", shadowOf(latestDialog()).getTitle());
    }

    /**
     * While the back key is disabled, a back press is consumed and flagged, and any other key
     * clears the flag. Once it is enabled, a full down-up back press finishes the activity.
     */
    @Test
    public void backKeyIsSwallowedWhileDisabled() {
        AppActivity.SetBackKeyEnabled(false);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(AppActivity.isBackKeySelected());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse(AppActivity.isBackKeySelected());

        AppActivity.SetBackKeyEnabled(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /**
     * Here the reward video is always ready, and ShowMovieAd reports success before it returns.
     */
    @Test
    public void rewardVideoEndsInSuccess() {
        assertTrue(AppActivity.isMovieAdReady());
        AppActivity.ShowMovieAd();
        assertTrue(ShadowAppActivity.calls.contains("MovieAdFinishJni(true)"));
    }

    /**
     * PayStart answers unpaid at once.
     */
    @Test
    public void purchaseAnswersUnpaid() {
        AppActivity.PayStart();
        assertEquals(List.of("PayResultJni(false)"), ShadowAppActivity.calls);
    }

    @Test
    public void pushMessagesShowOnceWhileResumed() {
        // Registration already happened during setup, with the app and sender ids that AppActivity
        // passes.
        assertTrue(log("Pushwoosh").contains("registered app YOUR_PUSHWOOSH_APP_ID sender YOUR_GCM_SENDER_ID"));
        Intent push = new Intent().putExtra(PushManager.EXTRA_MESSAGE, "opened");
        // A push delivered in a new intent toasts once and loses its message extra.
        controller.newIntent(push);
        idle();
        assertEquals("opened", ShadowToast.getTextOfLatestToast());
        assertFalse(push.hasExtra(PushManager.EXTRA_MESSAGE));

        // While the activity is resumed, a broadcast push toasts as well.
        activity.sendBroadcast(new Intent(PushManager.ACTION_PUSH_RECEIVE).putExtra(PushManager.EXTRA_MESSAGE, "live"));
        idle();
        assertEquals("live", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        // After pause the receiver is unregistered, so a late push shows no toast.
        controller.pause();
        activity.sendBroadcast(new Intent(PushManager.ACTION_PUSH_RECEIVE).putExtra(PushManager.EXTRA_MESSAGE, "late"));
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
