/*
 * Bridges a Cocos2d-x game's native code to an ad SDK on Android. It manages a banner view, placed
 * in a full-screen RelativeLayout over the activity's content, and an interstitial. Settings come
 * first through initADG/initInterADG or setParamsADG/setParamsInterADG and are kept in fields, and
 * startADG and readyInterADG later build the ad objects from them on the UI thread. Each later
 * call posts a Runnable to the UI thread that reads adView or interstitialAd, and most of them log
 * and return when it is null. SDK events go back to native code through receiveAdMessage as an
 * event name plus location id, and any UnsatisfiedLinkError is logged rather than thrown.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.interstitial.ADGInterstitial;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ADGNICocos2dx {

    /**
     * Set by the ADGNICocos2dx(Activity) constructor, or else by ensureActivity, which startADG,
     * readyInterADG and showInterADG call. The other public methods use activity directly.
     */
    Activity activity;

    // 予めInitADGからセットされる値
    String locationId;
    /**
     * Read by startADG: "LEFT", "CENTER" or "RIGHT"; any other string keeps Gravity.LEFT, and null
     * makes equals throw inside the Runnable.
     */
    String horizontalAlign;
    /**
     * Read by startADG: "TOP" or "BOTTOM"; any other string keeps Gravity.TOP.
     */
    String verticalAlign;
    /**
     * "FREE" uses frameWidth x frameHeight only when both are above zero; "SP", "LARGE", "RECT"
     * and "TABLET" pick that size; anything else, including "FREE" with a zero size, falls back to
     * SP.
     */
    String frameSizeType;
    /**
     * Only read for "FREE"; together with frameHeight it must be positive or the FREE size is
     * dropped.
     */
    int frameWidth;
    int frameHeight;
    String interLocationId;

    // 画面上に広告即時表示からセットされる値
    RelativeLayout adLayout;
    /**
     * Null until startADG's Runnable runs and again after finishADG; the banner methods other than
     * changeLocationADG test it before use.
     */
    ADG adView = null;
    /**
     * Stay 0 unless assigned elsewhere; changeMarginADG does not write these fields, it copies its
     * arguments into the Runnable instead.
     */
    int marginTop = 0;
    int marginLeft = 0;
    int marginRight = 0;
    int marginBottom = 0;
    /**
     * startADG applies this only when it differs from 1.0 by more than 0.01: 1.005 is left
     * unapplied, 1.5 is passed to setAdScale.
     */
    double adScale = 1.0;

    // インタースティシャル用パラメータ
    ADGInterstitial interstitialAd = null;
    /**
     * readyInterADG passes interType to setAdType and interSize to setBtnSize of a new
     * interstitialAd, which is null until then and after dismissInterADG.
     */
    int interType = 0;
    int interSize = 0;
    int interStyle = 0;
    /**
     * Passed by readyInterADG to setCloseable and setAutoShow.
     */
    boolean interCloseable = false;
    boolean interAutoShow = false;

    /**
     * Built by startADG with WRAP_CONTENT and the margin fields; changeMarginADG gives the view a
     * fresh params object and leaves this field as it was.
     */
    RelativeLayout.LayoutParams adLayoutParams = null;

    /**
     * activity stays null here; ensureActivity fills it from the Cocos2dx context on the first
     * startADG, readyInterADG or showInterADG.
     */
    public ADGNICocos2dx() {
    }

    public ADGNICocos2dx(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new instance holding only banner settings and no activity; nothing is shown until
     * startADG runs on it.
     */
    static public ADGNICocos2dx initADG(String locationId, String frameSizeType, String hAlign, String vAlign, int width, int height, double scale) {
        ADGNICocos2dx cocos2dx = new ADGNICocos2dx();
        cocos2dx.locationId = locationId;
        cocos2dx.horizontalAlign = hAlign;
        cocos2dx.verticalAlign = vAlign;
        cocos2dx.frameSizeType = frameSizeType;
        cocos2dx.frameWidth = width;
        cocos2dx.frameHeight = height;
        cocos2dx.adScale = scale;
        return cocos2dx;
    }

    /**
     * Returns a new instance holding only interstitial settings; readyInterADG then builds the
     * interstitial from them.
     */
    static public ADGNICocos2dx initInterADG(String locationId, int type, int size, int style, boolean closeable, boolean autoShow) {
        ADGNICocos2dx cocos2dx = new ADGNICocos2dx();
        cocos2dx.interLocationId = locationId;
        cocos2dx.interType = type;
        cocos2dx.interSize = size;
        cocos2dx.interStyle = style;
        cocos2dx.interCloseable = closeable;
        cocos2dx.interAutoShow = autoShow;
        return cocos2dx;
    }

    /**
     * Only stores values; a banner already built does not read them again, so they take effect at
     * the next startADG.
     */
    public void setParamsADG(String locationId, String fs, String horizontalAlign, String verticalAlign, int adFrameWidth, int adFrameHeight, double adScale) {
        this.locationId = locationId;
        this.horizontalAlign = horizontalAlign;
        this.verticalAlign = verticalAlign;
        this.frameSizeType = fs;
        this.frameWidth = adFrameWidth;
        this.frameHeight = adFrameHeight;
        this.adScale = adScale;
    }

    /**
     * Only stores values; they reach the SDK at the next readyInterADG.
     */
    public void setParamsInterADG(String locationId, int type, int size, int style, boolean closeable, boolean autoShow) {
        this.interLocationId = locationId;
        this.interType = type;
        this.interSize = size;
        this.interStyle = style;
        this.interCloseable = closeable;
        this.interAutoShow = autoShow;
    }

    /**
     * The cast assumes the Cocos2dx context is an Activity; a non-Activity context throws
     * ClassCastException.
     */
    private void ensureActivity() {
        if (activity == null) {
            activity = (Activity) Cocos2dxActivity.getContext();
        }
    }

    static public void showAdView() {
    }

    /**
     * verticalAlign, horizontalAlign and frameSizeType must be non-null, since each is
     * dereferenced with equals inside the Runnable.
     */
    public void startADG() {
        ensureActivity();

        // The layout and view are created on the UI thread, so from another thread adView can
        // still be null right after this returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLayout = new RelativeLayout(activity);
                // Example: "BOTTOM" and "RIGHT" give Gravity.BOTTOM | Gravity.RIGHT, putting the
                // banner in the bottom-right corner of the full-screen layout.
                int tempVerticalAlign = Gravity.TOP;
                if (verticalAlign.equals("TOP"))
                    tempVerticalAlign = Gravity.TOP;
                else if (verticalAlign.equals("BOTTOM"))
                    tempVerticalAlign = Gravity.BOTTOM;

                int tempHorizontalAlign = Gravity.LEFT;
                if (horizontalAlign.equals("LEFT"))
                    tempHorizontalAlign = Gravity.LEFT;
                else if (horizontalAlign.equals("CENTER"))
                    tempHorizontalAlign = Gravity.CENTER;
                else if (horizontalAlign.equals("RIGHT"))
                    tempHorizontalAlign = Gravity.RIGHT;

                adLayout.setGravity(tempVerticalAlign | tempHorizontalAlign);

                adView = new ADG(activity);
                adView.setMiddleware(ADGConsts.ADGMiddleware.COCOS2DX);

                // setLayerType exists only from API level 11 (HONEYCOMB), so older devices skip
                // the software layer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                adView.setLocationId(locationId);

                // SP is the default, so an unmatched type ends here: "FREE" with 320 x 0 fails the
                // first test and matches no name in the else branch.
                ADG.AdFrameSize fs = ADG.AdFrameSize.SP;
                if (frameSizeType.equals("FREE") && frameWidth > 0 && frameHeight > 0) {
                    fs = ADG.AdFrameSize.FREE.setSize(frameWidth, frameHeight);
                    adView.setAdFrameSize(fs);
                } else {
                    if (frameSizeType.equals("SP"))
                        fs = ADG.AdFrameSize.SP;
                    else if (frameSizeType.equals("LARGE"))
                        fs = ADG.AdFrameSize.LARGE;
                    else if (frameSizeType.equals("RECT"))
                        fs = ADG.AdFrameSize.RECT;
                    else if (frameSizeType.equals("TABLET"))
                        fs = ADG.AdFrameSize.TABLET;
                    adView.setAdFrameSize(fs);
                    adView.setVisibility(View.VISIBLE);
                }

                // 広告のイベントが呼ばれたときの処理をセットする
                ADGListener listener = new ADGListener() {
                    // Each callback sends one fixed event name with the banner's locationId, read
                    // when the event fires; an UnsatisfiedLinkError from the native call is logged
                    // so the SDK callback does not crash.
                    @Override
                    public void onReceiveAd() {
                        try {
                            receiveAdMessage("ADGReceiveAd", locationId);
                        } catch (UnsatisfiedLinkError e) {
                            Log.d("ADG", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd() {
                        try {
                            receiveAdMessage("ADGFailedToReceiveAd", locationId);
                        } catch (UnsatisfiedLinkError e) {
                            Log.d("ADG", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onNeedConnection() {
                        try {
                            receiveAdMessage("ADGNeedConnection", locationId);
                        } catch (UnsatisfiedLinkError e) {
                            Log.d("ADG", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onInternalBrowserOpen() {
                        try {
                            receiveAdMessage("ADGBrowserShow", locationId);
                        } catch (UnsatisfiedLinkError e) {
                            Log.d("ADG", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onInternalBrowserClose() {
                        try {
                            receiveAdMessage("ADGBrowserClose", locationId);
                        } catch (UnsatisfiedLinkError e) {
                            Log.d("ADG", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onVideoPlayerStart() {
                        try {
                            receiveAdMessage("ADGVideoShow", locationId);
                        } catch (UnsatisfiedLinkError e) {
                            Log.d("ADG", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onVideoPlayerEnd() {
                        try {
                            receiveAdMessage("ADGVideoDisappear", locationId);
                        } catch (UnsatisfiedLinkError e) {
                            Log.d("ADG", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onOpenUrl() {
                        try {
                            receiveAdMessage("ADGOpenUrl", locationId);
                        } catch (UnsatisfiedLinkError e) {
                            Log.d("ADG", Log.getStackTraceString(e));
                        }
                    }
                };
                adView.setAdListener(listener);
                // The layout fills the content area and is added on top of it by addContentView,
                // so its gravity can place the banner anywhere on screen.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                activity.addContentView(adLayout, param);
                adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Margins apply only when one is positive: (0,0,0,-5) is skipped, while
                // (10,0,0,-5) applies all four, including -5.
                if (marginLeft > 0 || marginRight > 0 || marginTop > 0 || marginBottom > 0)
                    adLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                if (Math.abs(1.0 - adScale) > 0.01) {
                    adView.setAdScale(adScale);
                }

                // The view joins the layout last, after its size, listener, margins and scale are
                // set.
                adLayout.addView(adView, adLayoutParams);
            }
        });
    }

    /**
     * A second call finds adView null and only logs; adLayout must still have a parent, since it
     * is cast and detached without a check.
     */
    public void finishADG() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    Log.d("ADG", "adView is not initialized.");
                    return;
                }

                // The ad view stops and its layout leaves the content view; another startADG adds
                // a new layout.
                adView.pause();
                adLayout.removeView(adView);
                ((ViewGroup) adLayout.getParent()).removeView(adLayout);
                adView = null;
            }
        });
    }

    /**
     * Undoes hideADG: the view becomes visible again and start() runs.
     */
    public void showADG() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    Log.d("ADG", "adView is not initialized.");
                    return;
                }

                adView.setVisibility(View.VISIBLE);
                adView.start();
            }
        });
    }

    /**
     * GONE also frees the layout space, and pause() runs as well.
     */
    public void hideADG() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    Log.d("ADG", "adView is not initialized.");
                    return;
                }
                adView.setVisibility(View.GONE);
                adView.pause();
            }
        });
    }

    /**
     * Unlike hideADG, visibility is left as it is.
     */
    public void pauseADG() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    Log.d("ADG", "adView is not initialized.");
                    return;
                }

                adView.pause();
            }
        });
    }

    /**
     * Only resume() runs; visibility is left as it is.
     */
    public void resumeADG() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    Log.d("ADG", "adView is not initialized.");
                    return;
                }

                adView.resume();
            }
        });
    }

    /**
     * Needs startADG's Runnable to have run, since adLayout is used without a null check. The same
     * string mapping as startADG applies, but the horizontalAlign and verticalAlign fields are not
     * rewritten, so a later startADG uses the old strings.
     */
    public void changeLocationADG(final String horizontalAlign, final String verticalAlign) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int tempVerticalAlign = Gravity.TOP;
                if (verticalAlign.equals("TOP"))
                    tempVerticalAlign = Gravity.TOP;
                else if (verticalAlign.equals("BOTTOM"))
                    tempVerticalAlign = Gravity.BOTTOM;

                int tempHorizontalAlign = Gravity.LEFT;
                if (horizontalAlign.equals("LEFT"))
                    tempHorizontalAlign = Gravity.LEFT;
                else if (horizontalAlign.equals("CENTER"))
                    tempHorizontalAlign = Gravity.CENTER;
                else if (horizontalAlign.equals("RIGHT"))
                    tempHorizontalAlign = Gravity.RIGHT;

                adLayout.setGravity(tempVerticalAlign | tempHorizontalAlign);
            }
        });
    }

    /**
     * Arguments come as bottom, left, right, top, while setMargins takes left, top, right, bottom.
     * set() copies them into the Runnable's own fields, which hide the outer margin fields.
     */
    public void changeMarginADG(int marginBottom, int marginLeft, int marginRight, int marginTop) {
        activity.runOnUiThread(new Runnable() {
            int marginBottom, marginLeft, marginRight, marginTop;
            public Runnable set(int marginBottom, int marginLeft, int marginRight, int marginTop) {
                this.marginBottom = marginBottom;
                this.marginLeft = marginLeft;
                this.marginRight = marginRight;
                this.marginTop = marginTop;
                return this;
            }

            @Override
            public void run() {
                // A fresh params object replaces the old one, so changeMarginADG(0, 0, 0, 0) gives
                // WRAP_CONTENT with zero margins and clears earlier margins.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (marginLeft > 0 || marginRight > 0 || marginTop > 0 || marginBottom > 0)
                    param.setMargins(marginLeft, marginTop, marginRight, marginBottom);

                if (adView == null) {
                    Log.d("ADG", "adView is not initialized.");
                    return;
                }

                adView.setLayoutParams(param);
            }
        }.set(marginBottom,marginLeft,marginRight,marginTop));
    }

    /**
     * Applied whatever the value, without startADG's 0.01 threshold, and the adScale field is not
     * updated.
     */
    public void setScaleADG(float scale) {
        activity.runOnUiThread(new Runnable() {
            float scale;
            public Runnable set(float scale) {
                this.scale = scale;
                return this;
            }

            @Override
            public void run() {
                if (adView == null) {
                    Log.d("ADG", "adView is not initialized.");
                    return;
                }
                adView.setAdScale(this.scale);
            }
        }.set(scale));
    }

    /**
     * Each call builds a new interstitial and drops the reference to the previous one. The
     * listener holds this instance, so events report interLocationId as it is when they fire.
     */
    public void readyInterADG() {
        ensureActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd = new ADGInterstitial(activity);
                interstitialAd.setAdType(interType);
                interstitialAd.setLocationId(interLocationId);
                interstitialAd.setCloseable(interCloseable);
                interstitialAd.setBtnSize(interSize);
                interstitialAd.setAutoShow(interAutoShow);
                interstitialAd.setAdListener(new InterstitialEventListener(ADGNICocos2dx.this));
            }
        });
    }

    /**
     * Both this and readyInterADG go through runOnUiThread, which keeps their order, so calling
     * this right after readyInterADG finds interstitialAd already built.
     */
    public void loadInterADG() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd == null) {
                    Log.d("ADG", "interstitialAd is not initialized.");
                    return;
                }
                interstitialAd.loadAd();
            }
        });
    }

    /**
     * Native code gets "ADGCloseInterstitial" either from the listener or here when show() returns
     * false.
     */
    public void showInterADG() {
        ensureActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd == null) {
                    Log.d("ADG", "interstitialAd is not initialized.");
                    return;
                }
                // When show returns false, native code gets "ADGCloseInterstitial", as from the
                // listener.
                if (!interstitialAd.show()) {
                    try {
                        receiveAdMessage("ADGCloseInterstitial", interLocationId);
                    } catch (UnsatisfiedLinkError e) {
                        Log.d("ADG", Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * After dismissal the reference is cleared, so load and show only log until readyInterADG runs
     * again.
     */
    public void dismissInterADG() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd == null) {
                    Log.d("ADG", "interstitialAd is not initialized.");
                    return;
                }
                interstitialAd.dismissAd();
                interstitialAd = null;
            }
        });
    }

    /**
     * ADGのイベントをCocos2d-x側へ通知します
     *
     * @param eventName: ADGからのイベント名
     */
    public native void receiveAdMessage(String eventName, String locationId);
}
