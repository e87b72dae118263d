package org.talrevan.android.view.listener;

/**
 * return {@code progress} value between range {@code min} and {@code max}
 *
 */
public abstract class SVRangeMapCallback extends SVBaseCallback {

    private int min, max;

    /**
     * @param min start of the range, accept any integer
     * @param max end of the range, accept any integer
     */
    protected SVRangeMapCallback(final int min, final int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int calRange(int progress) {
        return (int) ((this.max - this.min) / 100f * progress + this.min);
    }
}
