/*
 * Shows a splash screen with a progress bar that is replaced by a start button after four seconds.
 * It sets up the shared ads object and the Firebase Analytics instance at creation. Tapping start
 * opens MainActivity, then shows the interstitial through SingletonAds.instance, then finishes the
 * splash. Because the splash finishes, it leaves the back stack, and Back from MainActivity will
 * not return to it.
 */
package com.lantavel.arabicKeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantavel.arabicKeyboard.ads.NativeAdsSplash;
import com.lantavel.arabicKeyboard.ads.SingletonAds;
import com.voicetyping.keyboard.speechrecognition.text.converter.constants.Constants;

public class SplashScreenActivity extends NativeAdsSplash {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The created object is not kept here; intersitialAd later reaches the ads through the
        // static SingletonAds.instance.
        new SingletonAds(this);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);


        final ProgressBar progressBar = findViewById(R.id.progressBar);
        final TextView letsStarBtn = findViewById(R.id.letsStartBtn);

        // Posted to the main looper, so the views are changed on the UI thread after 4000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                letsStarBtn.setVisibility(View.VISIBLE);
            }
        },4000);



        findViewById(R.id.letsStartBtn).setOnClickListener(v -> {

            new Constants().addDelay(this,v);
            startActivity(new Intent(this, MainActivity.class));
            // Called after MainActivity is started, so the ad is shown over the new screen.
            intersitialAd();

            // Finishing removes the splash from the back stack.
            finish();

        });
    }

    public void intersitialAd(){
            SingletonAds.instance.isLoaded();
            SingletonAds.instance.show();
    }

}
