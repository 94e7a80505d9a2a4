// Stand-in for the Facebook Audience Network (no ad service here): a plain banner of the ad's height that
// loads nothing and tells its listener so.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setBackgroundColor(0xFFDDDDDD);
        int height = Math.round(size.height * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: no ad service is reachable, so the listener hears of no fill. */
    public void loadAd() {
        if (!destroyed && listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
