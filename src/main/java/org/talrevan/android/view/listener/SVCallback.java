package org.talrevan.android.view.listener;

/**
 * return {@code progress} is the range only
 *
 */
public abstract class SVCallback extends SVBaseCallback {

    @Override
    public int calRange(final int progress) {
        return progress;
    }

}
