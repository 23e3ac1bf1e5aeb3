/* Stand-in for Google Play services (ads): no ad service here, so nothing is loaded. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain, empty view of the banner's size. */
public final class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }

    /** Takes the banner's size, as the real view does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = mAdSize == null ? 0 : (int) (mAdSize.getWidth() * density);
        int height = mAdSize == null ? 0 : (int) (mAdSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
