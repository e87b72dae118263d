/*
 * Screen with a back image and three rows, each handing an Intent to OpenIntent. Feedback opens a
 * mail draft to the feedback address with the app name in its subject. Rate opens rate_url
 * followed by the app's package name. Privacy policy opens privacy_policy_url.
 */
package jad.injury.photo.editor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The info screen: feedback mail, rating on the Play Store and the privacy policy.
 */
public class InfoActivity extends AppCompatActivity {
    ImageView img_back;
    RelativeLayout rltv_feedback, rltv_rate, rltv_privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        img_back = findViewById(R.id.img_back);
        rltv_feedback = findViewById(R.id.rltv_feedback);
        rltv_rate = findViewById(R.id.rltv_rate);
        rltv_privacy_policy = findViewById(R.id.rltv_privacy_policy);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image behaves like the system back key.
                onBackPressed();
            }
        });

        rltv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI targets mail apps only. The subject is the app
                // name followed by " Feedback".
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EUGeneralHelper.feedback_email_id));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback");
                OpenIntent(intent);
            }
        });

        rltv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rate_url is joined directly to the package name, so it has to end where the
                // package id belongs.
                OpenIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(EUGeneralHelper.rate_url + getPackageName())));
            }
        });

        rltv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(EUGeneralHelper.privacy_policy_url)));
            }
        });
    }

    /**
     * Catching ActivityNotFoundException means that when no app can handle the intent, the tap
     * only prints the stack trace and the screen stays open.
     */
    private void OpenIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
