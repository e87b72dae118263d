package org.talrevan.android.view.listener;

/**
 * used as callback for a slider
 *
 */
public interface ISVCallback {

    /**
     * do the following operations when slider is being move
     *
     * @param range : this value is different for each implementation class
     */
    void step(int range);

    /**
     * do the following operations when slider has started moving
     */
    void start();

    /**
     * do the following operations when slider has stop moving
     */
    void end();
}
