/*
 * Splash screen that shows the launch layout with an underlined privacy-policy link and
 * initializes Firebase. After 1500 ms it opens ToonHomeActivity and finishes itself. The delay is
 * one Runnable posted on a Handler created with the activity and removed in onDestroy, so leaving
 * the screen early cancels the jump to home.
 */
package com.syrelor.photo.editor.face;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class ToonLauncherActivity extends AppCompatActivity {

    private Handler handler = new Handler();
    private Runnable home = () -> goToHome();

    static void startHome(ToonLauncherActivity activity) {
        activity.goToHome();
    }

    private void goToHome() {
        Intent intent = new Intent(this, ToonHomeActivity.class);
        startActivity(intent);
        // finish() takes the splash off the back stack, so pressing Back from home does not return
        // here.
        finish();
    }

    public static final String URI_STRING = "http://app.example/PrivacyPolicy";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        TextView tvHintPrivacyLink = findViewById(R.id.hint_privacy_link_id);
        tvHintPrivacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvHintPrivacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure to start a viewer, such as no app handling the link, is swallowed,
                // and the tap then does nothing.
                try {
                    Uri uri = Uri.parse(URI_STRING);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Throwable t) {

                }
            }
        });

        // 开启计时
        FirebaseApp.initializeApp(this);
        // The delay must be posted with the same Runnable instance that onDestroy passes to
        // removeCallbacks, or the cancel would not match it.
        handler.postDelayed(home, 1500);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(home);
    }

}
