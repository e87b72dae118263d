/*
 * Pairs a text string with a Drawable icon, starting as empty text and no icon.
 */
package jad.injury.photo.editor;

import android.graphics.drawable.Drawable;

public class LockListClass {
    public String stickertext = "";
    public Drawable icon = null;

}
