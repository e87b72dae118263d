// Stand-in for the exit-screen library rb.exit.nativelibrary (not served): init(Activity) keeps the
// activity; OpenExitScreen asks whether to exit, Yes finishes that activity, No closes the screen.
// The library would also show an ad (adId) to unpaid Play users; no ad loads here, so it only asks.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;

public class MyExitView {
    private static Activity activity;

    public static void init(Activity activity) {
        MyExitView.activity = activity;
    }

    public static void OpenExitScreen(boolean purchased, boolean playUser, String adId) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
