/*
 * Robolectric tests that drive ADGNICocos2dx on a real AppActivity, with ShadowADGNICocos2dx
 * recording the events that would go to the game. Calls are followed by idle() before their
 * effects are checked. Failures that only log are checked through the "ADG" log tag. The three
 * tests cover the banner's life, the size, scale and alignment rules at start, and the
 * interstitial's load, show and dismiss.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import jp.evredex.inc.kittysweetland.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowADGNICocos2dx.class)
public class ADGNICocos2dxTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The list is static, so it is emptied before each test.
        ShadowADGNICocos2dx.messages.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String message) {
        // Matches whole messages exactly, not substrings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADG")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static ADGNICocos2dx startBanner(String size, int width, int height, double scale, String hAlign, String vAlign) {
        ADGNICocos2dx banner = ADGNICocos2dx.initADG("loc", size, hAlign, vAlign, width, height, scale);
        banner.startADG();
        idle();
        // Measuring with UNSPECIFIED makes the measured size come from the banner's own layout
        // params.
        banner.adView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return banner;
    }

    @Test
    public void bannerIsPlacedShownHiddenMovedAndFinished() {
        // Size SP with width and height 0, placed at bottom center; the ad layout fills the
        // content view's width and holds the ad view.
        ADGNICocos2dx banner = startBanner("SP", 0, 0, 1.0, "CENTER", "BOTTOM");
        RelativeLayout layout = banner.adLayout;
        assertEquals(activity.findViewById(android.R.id.content), layout.getParent());
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, layout.getGravity());
        assertEquals(layout, banner.adView.getParent());
        // Starting the banner reports one received ad for its location id.
        assertEquals(List.of("ADGReceiveAd loc"), ShadowADGNICocos2dx.messages);

        banner.hideADG();
        idle();
        assertEquals(View.GONE, banner.adView.getVisibility());
        banner.showADG();
        idle();
        assertEquals(View.VISIBLE, banner.adView.getVisibility());

        banner.changeLocationADG("RIGHT", "TOP");
        banner.changeMarginADG(1, 2, 3, 4);
        banner.setScaleADG(2.0f);
        idle();
        assertEquals(Gravity.TOP | Gravity.RIGHT, layout.getGravity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.adView.getLayoutParams();
        // Per this assertion, changeMarginADG(1, 2, 3, 4) sets bottom 1, left 2, right 3 and top
        // 4.
        assertEquals(List.of(2, 4, 3, 1), List.of(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        assertEquals(2.0f, banner.adView.getScaleX(), 0.0f);

        // After finishADG the ad view is removed, and a later show only logs.
        banner.finishADG();
        idle();
        assertEquals(0, layout.getChildCount());
        banner.showADG();
        idle();
        assertTrue(logged("adView is not initialized."));
    }

    @Test
    public void startRulesForSizeScaleAndAlignment() {
        // FREE with both sizes set uses them: 200 by 80.
        ADGNICocos2dx free = startBanner("FREE", 200, 80, 1.0, "LEFT", "TOP");
        assertEquals(List.of(200, 80), List.of(free.adView.getMeasuredWidth(), free.adView.getMeasuredHeight()));
        // FREE with width 0 falls back to 320 by 50. Scale 1.005 ends as 1.0, while the 1.02 below
        // is kept.
        ADGNICocos2dx notFree = startBanner("FREE", 0, 50, 1.005, "LEFT", "TOP");
        assertEquals(List.of(320, 50), List.of(notFree.adView.getMeasuredWidth(), notFree.adView.getMeasuredHeight()));
        assertEquals(1.0f, notFree.adView.getScaleX(), 0.0f);
        ADGNICocos2dx scaled = startBanner("RECT", 0, 0, 1.02, "MIDDLE", "CENTER");
        assertEquals(List.of(300, 250), List.of(scaled.adView.getMeasuredWidth(), scaled.adView.getMeasuredHeight()));
        assertEquals(1.02f, scaled.adView.getScaleX(), 0.0001f);
        // MIDDLE given as the horizontal value and CENTER as the vertical one end as top-left
        // gravity.
        assertEquals(Gravity.TOP | Gravity.LEFT, scaled.adLayout.getGravity());
    }

    @Test
    public void interstitialLoadsShowsAndIsDismissed() {
        ADGNICocos2dx.initInterADG("iloc", 0, 0, 0, true, false).showInterADG();
        ADGNICocos2dx inter = new ADGNICocos2dx(activity);
        inter.setParamsInterADG("iloc", 0, 0, 0, true, false);
        // Loading before readyInterADG has nothing to load and only logs.
        inter.loadInterADG();
        idle();
        assertTrue(logged("interstitialAd is not initialized."));

        // readyInterADG creates the ad. Both a show before load and a show after it are exercised;
        // the second one opens a dialog.
        inter.readyInterADG();
        inter.showInterADG();
        inter.loadInterADG();
        inter.showInterADG();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Dismissing closes the dialog and drops the interstitial, so the next show has nothing to
        // display.
        inter.dismissInterADG();
        idle();
        assertFalse(shown.isShowing());
        assertNull(inter.interstitialAd);
        inter.showInterADG();
        idle();
        // The exact order of events the game hears across the whole test, all tagged with iloc.
        assertEquals(List.of("ADGCloseInterstitial iloc", "ADGReceiveAd iloc", "ADGCloseInterstitial iloc"), ShadowADGNICocos2dx.messages);
    }
}
