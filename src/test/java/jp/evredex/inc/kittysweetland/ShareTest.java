/*
 * End-to-end share flows, started from AppActivity.postWithDialog and showSelectServiceTypeDialog.
 * Twitter goes through TwitterOAuthActivity's sign-in and a local TwitterApiServer that twitter4j
 * is pointed at. LINE goes through an intent for result once the LINE package is present. signIn
 * plays the browser between the two activities, and results reach the game as calls recorded by
 * ShadowAppActivity.
 */
package jp.evredex.inc.kittysweetland;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jp.lorvavo.evredex.cocos2dx.utils.sns.TwitterOAuthActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppActivity.class)
public class ShareTest {

    /**
     * One server serves the whole class; its tweets pile up across tests, so each test reads the
     * last one.
     */
    private static TwitterApiServer server;

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TwitterApiServer();
        // Points twitter4j at the local server before any client is built.
        server.configureTwitter4j();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // AsyncTask work runs at once; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static list, cleared so each test sees only its own calls into the game.
        ShadowAppActivity.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(int button) {
        // Clicks the button on the newest dialog, then drains the looper so its callback runs.
        latestDialog().getButton(button).performClick();
        idle();
    }

    /** LINE is another app on the device. */
    private void installLine() {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // Registering the package is what lets ActivityUtils.checkApplicationInstalled see LINE.
        shadowOf(activity.getPackageManager()).installPackage(line);
    }

    /** Plays the browser: the user grants (with a verifier) or refuses the sign-in. */
    private void signIn(boolean grant) {
        // With no stored token, posting to Twitter first starts TwitterOAuthActivity.
        Intent oauth = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwitterOAuthActivity.class.getName(), oauth.getComponent().getClassName());
        // The game's activity is paused and stopped, as if the browser covered it.
        controller.pause().stop();
        // Built from the same intent, so it carries the callback URL extra.
        ActivityController<TwitterOAuthActivity> signIn = Robolectric.buildActivity(TwitterOAuthActivity.class, oauth).setup();
        // Lets the request-token task deliver its result, which opens the authorization page.
        idle();
        Uri page = shadowOf(signIn.get()).getNextStartedActivity().getData();
        assertTrue(page.getPath().endsWith("/oauth/authorize"));
        String callback = activity.getString(R.string.twitter_callback_url) + "?oauth_token=" + page.getQueryParameter("oauth_token");
        // Delivered as a new intent to the running sign-in activity, which is how the redirect
        // reaches onNewIntent; a redirect without oauth_verifier counts as a refusal.
        signIn.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(grant ? callback + "&oauth_verifier=v" : callback)));
        idle();
        assertTrue(signIn.get().isFinishing());
        // Returning to the game's activity is what makes it read the sign-in result.
        controller.restart().start().resume();
        idle();
    }

    /**
     * After a granted sign-in, the edit dialog opens with the message. Posting sends the message
     * and the URL joined by a space, without media, shows a toast and reports success once.
     */
    @Test
    public void twitterSignsInThenPostsOnce() {
        AppActivity.postWithDialog(1, "msg", "http://example.com", null);
        idle();
        signIn(true);
        assertEquals("msg", ((EditText) shadowOf(latestDialog()).getView()).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        TwitterApiServer.Tweet tweet = server.getTweets().get(server.getTweets().size() - 1);
        assertEquals("msg http://example.com", tweet.text);
        assertFalse(tweet.media);
        assertEquals("Twitterへ投稿しました", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("returnSuccessPostJni(1)"), ShadowAppActivity.calls);

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A later pause and resume opens no further dialog, so the sign-in result is used only
        // once.
        controller.pause().resume();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * A refused sign-in fails the post, and the granted one attaches the image. From then on the
     * token is stored, so the last two posts open the edit dialog straight away: negative cancels,
     * and an empty message fails with a toast.
     */
    @Test
    public void twitterMediaCancelAndRefusals() throws Exception {
        AppActivity.postWithDialog(1, "msg", null, null);
        idle();
        signIn(false);
        assertEquals(List.of("returnFailPostJni(1)"), ShadowAppActivity.calls);

        File image = new File(activity.getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        AppActivity.postWithDialog(1, "pic", null, image.getPath());
        idle();
        signIn(true);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(server.getTweets().get(server.getTweets().size() - 1).media);

        AppActivity.postWithDialog(1, "msg", null, null);
        idle();
        click(DialogInterface.BUTTON_NEGATIVE);
        AppActivity.postWithDialog(1, "", null, null);
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Twitterへ投稿できませんでした", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("returnFailPostJni(1)", "returnSuccessPostJni(1)", "returnCancelPostJni(1)", "returnFailPostJni(1)"), ShadowAppActivity.calls);
    }

    /**
     * Without LINE installed, the positive click starts nothing and tells the game nothing. With
     * LINE installed, the text and URL are sent URL-encoded in LINE's text URI, and RESULT_OK is
     * what reports success.
     */
    @Test
    public void lineTextPostIsReportedThroughTheResult() {
        ShadowActivity shadow = shadowOf(activity);
        AppActivity.postWithDialog(4, "msg", "http://example.com", null);
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadow.getNextStartedActivityForResult());

        installLine();
        AppActivity.postWithDialog(4, "msg", "http://example.com", null);
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("line://msg/text/msg%20http%3A%2F%2Fexample.com", started.intent.getDataString());
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("LINEへ投稿しました", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("returnSuccessPostJni(4)"), ShadowAppActivity.calls);
    }

    /**
     * With an image and no message, no dialog is shown: the file is copied at once into Pictures
     * as kittysweetland.png, and its path is sent in LINE's image URI.
     */
    @Test
    public void lineImageIsCopiedIntoPicturesAndSent() throws Exception {
        installLine();
        File image = new File(activity.getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        AppActivity.postWithDialog(4, null, null, image.getPath());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kittysweetland.png");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertEquals("line://msg/image/" + copy.getPath(), shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
    }

    /**
     * Mask 1 lists Twitter only and mask 5 lists both, in SERVICE_TYPES order; picking row 1
     * reports type 4.
     */
    @Test
    public void serviceDialogListsTheMaskedServices() {
        AppActivity.showSelectServiceTypeDialog("title", 1);
        idle();
        assertArrayEquals(new CharSequence[] {"Twitter"}, shadowOf(latestDialog()).getItems());
        AppActivity.showSelectServiceTypeDialog("title", 5);
        idle();
        assertArrayEquals(new CharSequence[] {"Twitter", "LINE"}, shadowOf(latestDialog()).getItems());
        shadowOf(latestDialog()).clickOnItem(1);
        assertEquals(List.of("returnSelectServiceTypeJni(4)"), ShadowAppActivity.calls);
    }
}
