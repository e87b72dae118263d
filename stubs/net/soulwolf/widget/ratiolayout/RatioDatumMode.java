// Stand-in for the RatioLayout library (net.soulwolf.widget.ratiolayout), which is not served here:
// which side of a RatioFrameLayout stays as measured while the other follows the ratio.
package net.soulwolf.widget.ratiolayout;

public enum RatioDatumMode {
    DATUM_WIDTH, DATUM_HEIGHT;

    public static RatioDatumMode valueOf(int mode) {
        return mode == 1 ? DATUM_HEIGHT : DATUM_WIDTH;
    }
}
