/*
 * Converts raw slider progress through the subclass's calRange and passes the result to step;
 * start and end do nothing by default.
 */
package org.talrevan.android.view.listener;

public abstract class SVBaseCallback implements ISVCallback {

    public void call(int progress) {
        step(calRange(progress));
    }

    protected abstract int calRange(final int progress);

    @Override
    public void start() {
    }

    @Override
    public void end() {
    }

}
