// Stand-in for Ad Generation's banner view: no ad is fetched; it shows as a plain solid
// placeholder of its frame size. start() "loads": onReceiveAd when a location id is set, else
// onFailedToReceiveAd. It starts by itself once it is attached to a window.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ADG extends View {

    public enum AdFrameSize {
        SP(320, 50), LARGE(320, 100), RECT(300, 250), TABLET(728, 90), FREE(0, 0);

        private int width;
        private int height;

        AdFrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public AdFrameSize setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    private String mLocationId = null;
    private AdFrameSize mFrameSize = AdFrameSize.SP;
    private ADGListener mListener = null;
    private boolean mPaused = false;

    public ADG(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
    }

    public void setMiddleware(ADGConsts.ADGMiddleware middleware) {
    }

    public void setLocationId(String locationId) {
        mLocationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize frameSize) {
        mFrameSize = frameSize;
        requestLayout();
    }

    public void setAdScale(double scale) {
        setScaleX((float) scale);
        setScaleY((float) scale);
    }

    public void setAdListener(ADGListener listener) {
        mListener = listener;
    }

    public void start() {
        mPaused = false;
        if (mListener == null) {
            return;
        }
        if (mLocationId != null && mLocationId.length() > 0) {
            mListener.onReceiveAd();
        } else {
            mListener.onFailedToReceiveAd();
        }
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        if (mPaused) {
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(mFrameSize.width * density), Math.round(mFrameSize.height * density));
    }
}
