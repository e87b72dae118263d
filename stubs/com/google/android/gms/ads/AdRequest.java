// Stand-in for the Google Mobile Ads SDK, old API (not served): an ad request. There is no ad service:
// every load posts onAdFailedToLoad(ERROR_CODE_NO_FILL) to the listener on the main looper, so the
// network extras (e.g. "npa" for non-personalised ads) are not kept.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    // Answers a load: no ad is served, so the listener in place when the answer arrives fails.
    interface ListenerSource {
        AdListener listener();
    }

    static void answerNoFill(ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null)
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        });
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
