/*
 * Static helpers the screens call: a network check, a yes/no dialog before finishing an activity,
 * and the ad-consent dialog. The consent answer is stored in FastSave by SaveConsent, where
 * AdNetworkClass.NewAdRequest reads it for later ad requests.
 */
package jad.injury.photo.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

public class EUGeneralClass {

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline. A
     * network that is still connecting also returns false, because isConnected must be true.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The dialog is built on context, but only activity is finished, and only on Yes. No has a
     * null listener, so it just closes the dialog.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        new AlertDialog.Builder(context)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Asks an EEA user whether ads may be personalised and stores the answer (ADS_CONSENT_SET,
     * SHOW_NON_PERSONALIZE_ADS) for the next ad request.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // Being non-cancelable, the dialog ignores the back key and taps outside it, so the user
        // has to pick one of the two answers.
        new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage("We show ads to keep this app free. May they be personalised to your interests?")
                .setCancelable(false)
                .setPositiveButton("Personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Personalised stores false for the non-personalised flag, so ad requests
                        // go out without the "npa" extra.
                        SaveConsent(false);
                    }
                })
                .setNegativeButton("Non-personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Non-personalised stores true, which makes NewAdRequest add "npa" = "1"
                        // to each request.
                        SaveConsent(true);
                    }
                })
                .show();
    }

    /**
     * Writes the answer, then ADS_CONSENT_SET_KEY = true to mark that a choice has been made. Both
     * values go to the FastSave instance.
     */
    private static void SaveConsent(boolean non_personalize_ads) {
        FastSave.getInstance().saveBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, non_personalize_ads);
        FastSave.getInstance().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true);
    }
}
