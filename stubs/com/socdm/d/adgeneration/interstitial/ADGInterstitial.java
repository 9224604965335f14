// Stand-in for Ad Generation's interstitial: no ad is fetched. loadAd "loads" when a location id is
// set; show() after a load shows a plain placeholder dialog; dismissAd() closes it.
package com.socdm.d.adgeneration.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ADGInterstitial {

    private final Context mContext;
    private String mLocationId = null;
    private boolean mCloseable = false;
    private boolean mAutoShow = false;
    private ADGInterstitialListener mListener = null;
    private boolean mLoaded = false;
    private Dialog mDialog = null;

    public ADGInterstitial(Context context) {
        mContext = context;
    }

    public void setAdType(int adType) {
    }

    public void setLocationId(String locationId) {
        mLocationId = locationId;
    }

    public void setCloseable(boolean closeable) {
        mCloseable = closeable;
    }

    public void setBtnSize(int btnSize) {
    }

    public void setAutoShow(boolean autoShow) {
        mAutoShow = autoShow;
    }

    public void setAdListener(ADGInterstitialListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mLoaded = mLocationId != null && mLocationId.length() > 0;
        if (mLoaded) {
            mListener.onReceiveAd();
            if (mAutoShow) {
                show();
            }
        } else {
            mListener.onFailedToReceiveAd();
        }
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        View placeholder = new View(mContext);
        placeholder.setBackgroundColor(Color.rgb(0x81, 0xC7, 0x84));
        mDialog = new Dialog(mContext);
        mDialog.setContentView(placeholder);
        mDialog.setCancelable(mCloseable);
        mDialog.show();
        mLoaded = false;
        return true;
    }

    public void dismissAd() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mListener.onCloseInterstitial();
    }
}
