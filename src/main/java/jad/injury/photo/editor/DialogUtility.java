/*
 * Shows message in an AlertDialog built on context, with a single OK button that only closes it.
 */
package jad.injury.photo.editor;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtility {

    public static void showDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
