// Stand-in for the Google Mobile Ads SDK, old API (not served): video settings of native ads, which
// no ad is served under, so they are not kept.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
