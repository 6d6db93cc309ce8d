/*
 * Guides the user through turning on this input method in three steps and keeps the screen in line
 * with the system's current input method state. setup_step is 1 while the keyboard is not enabled,
 * 2 once it is enabled but not the default, and 3 once it is the default. updateSetupStep
 * recomputes the step, and setScreen then sets the instruction text and buttons; the pair runs in
 * onResume and whenever the input-method-changed broadcast arrives. The settings button acts on
 * the current step: it launches permission and settings requests, opens the picker, or closes the
 * screen. The receiver and the install referrer connection are opened in onCreate and closed in
 * onDestroy, and Back offers a rating dialog once before leaving.
 */
package com.lantavel.arabicKeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lantavel.arabicKeyboard.ads.NativeAds;
import com.lantavel.arabicKeyboard.helper.UncachedInputMethodManagerUtils;
import com.lantavel.arabicKeyboard.ime.ArabicIME;
import com.lantavel.arabicKeyboard.service.MyService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends NativeAds implements InstallReferrerStateListener {

    public static final String ACTION_STARTED_FROM_SERVICE = "action_service";

    private InputMethodManager mImm;
    /**
     * Points at this activity; showRateUsDialog builds its dialog from it.
     */
    public Context context = this;
    // Request code for the runtime permission request
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 68;
    /**
     * Registered in onCreate and unregistered in onDestroy, so both calls must stay paired.
     */
    private InputMethodChangeReceiver mReceiver;

    public static final String PREFS_NAME = "amharickeyboard";
    public SharedPreferences sharedPreferences;
    /**
     * Holds 1, 2 or 3. It starts at 1 and is replaced by the value from updateSetupStep in
     * onResume, before the user can tap anything.
     */
    int setup_step = 1;
    public InstallReferrerClient referrerClient;
    public TextView settingsButton, finishButton;
    public ImageView rate;
    private UnifiedNativeAd currentNativeAd;
    public AlertDialog alertDialog;
    /**
     * Stays false until the first Back press, which sets it.
     */
    boolean exit_msg;

    /**
     * Set to the most recently created instance in onCreate.
     */
    private static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Light status bar mode draws the status bar icons dark so they stay visible on a light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        referrerClient = InstallReferrerClient.newBuilder(this).build();
        // The connection is asynchronous; its outcome arrives later in
        // onInstallReferrerSetupFinished on this activity.
        referrerClient.startConnection(MainActivity.this);



        new Analytics(this).sendEventAnalytics("MainActivity","oncreate");

        mReceiver = new InputMethodChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        // While the activity exists, a change of the default or enabled keyboards refreshes the
        // step without waiting for onResume.
        registerReceiver(mReceiver, intentFilter);

        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        activity = this;
        mImm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        settingsButton = findViewById(R.id.setting_button);
        finishButton = findViewById(R.id.disable_button);

        settingsButton.setOnClickListener(view -> {

                    // Step 1: the permission dialog, the system input method settings and
                    // MyService are all launched from the same tap, without waiting for any
                    // result.
                    if (setup_step == 1) {

                        checkAndRequestPermissions();
                        enableKeyBoard();

                        Intent startServiceIntent = new Intent(MainActivity.this, MyService.class);
                        startService(startServiceIntent);

                    } else if (setup_step == 2) {

                        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Step 2: the system picker lets the user make this keyboard the default,
                        // which then fires the receiver and moves the screen to step 3.
                        imeManager.showInputMethodPicker();
                    } else {
                        finish();
                    }

                }

        );

        finishButton.setOnClickListener(view -> {
            // The finish button is only made visible by setupScreen_3, and taps during step 1 are
            // ignored.
            if (setup_step != 1) {
                InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();
            }
        });

        rate = findViewById(R.id.rate_us);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateUsDialog();
            }
        });


    }


    /*
        Check ArabicIME is the current default input method
     */
    public boolean isDefaultInputMethod() {
        // The setting holds the default keyboard as a flattened "package/class" string, which is
        // parsed into a ComponentName and compared with this package's ArabicIME.
        String defaultInputMethodString =
                Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName defaultImi = ComponentName.unflattenFromString(
                defaultInputMethodString);

        ComponentName thisImi = new ComponentName(this, ArabicIME.class);

        // Equality needs both package and class to match; a null defaultImi yields false.
        return thisImi.equals(defaultImi);
    }



    public void rateApp() {
        // The market scheme opens this package's store listing in whichever app handles that URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        startActivity(browserIntent);
    }

    public class InputMethodChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    Intent.ACTION_INPUT_METHOD_CHANGED)) {


                // The step is updated before setScreen so the screen shows the new state, not the
                // old one.
                updateSetupStep();
                setScreen();
            }
        }
    }


    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Each response is only logged; other response codes are ignored.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                Log.i("Status", "Connection ok");
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Log.i("Status", "Not Supported");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Log.i("Status", "Unavailable");
                break;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    @Override
    protected void onDestroy() {
        // Mirrors the set-up in onCreate: the receiver registration and the referrer connection
        // opened there are closed here.
        unregisterReceiver(mReceiver);
        referrerClient.endConnection();
        super.onDestroy();
    }

    /**
     * Request code sent with the input method settings intent in enableKeyBoard.
     */
    static final int ENABLE_KEYBOARD = 0;

    public void enableKeyBoard() {
        Intent onKeyboardSettingsClick = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivityForResult(onKeyboardSettingsClick, ENABLE_KEYBOARD);
    }

    private void updateSetupStep() {

        // Example: enabled and default gives 3, enabled but not default gives 2, and not enabled
        // gives 1. The default check only runs once the keyboard is enabled.
        if(UncachedInputMethodManagerUtils.isThisImeEnabled(this, mImm)){
            setup_step = 2;
            if(isDefaultInputMethod()){
                setup_step = 3;
            }
        }else setup_step = 1;


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user comes back here from system settings or dialogs, so the step is read again from
        // the system instead of being trusted from before.
        updateSetupStep();
        setScreen();


    }

    private void setScreen() {
        // Any value outside 1 to 3 leaves the screen as it is.
        switch (setup_step) {
            case 1:
                setupScreen_1();
                break;
            case 2:
                setupScreen_2();
                break;
            case 3:
                setupScreen_3();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // The first Back asks for a rating; a later one leaves.
        if (exit_msg) {
            super.onBackPressed();
            return;
        }
        // Set before the dialog appears, so the next Back press leaves whether the dialog was used
        // or dismissed.
        exit_msg = true;
        showRateUsDialog();
    }

    private void setupScreen_1() {
        ((TextView) findViewById(R.id.instruction_text)).setText(R.string.step_1_instructions);
        settingsButton.setText("Setting Keyboard");
        settingsButton.setVisibility(View.VISIBLE);
        // Step 1 hides the finish button, so it cannot be used before the keyboard is enabled.
        finishButton.setVisibility(View.GONE);
    }

    private void setupScreen_2() {
        ((TextView) findViewById(R.id.instruction_text)).setText(R.string.step_2_instructions);
        settingsButton.setText("Enable Keyboard");
        // Button visibility stays as set on the previous screen, so the settings button remains
        // shown here.
        finishButton.setVisibility(View.GONE);
    }

    private void setupScreen_3() {
        ((TextView) findViewById(R.id.instruction_text)).setText(R.string.disable_message);
        settingsButton.setText("Done");
        // This is the only step that shows the finish button, which reopens the input method
        // picker.
        finishButton.setVisibility(View.VISIBLE);
    }


    /*
        Check for Permissions
     */
    private boolean checkAndRequestPermissions() {

        // Each permission is checked separately, so only the missing ones are asked for in a
        // single request.
        int recordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int writeExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (writeExternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readExternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Returns false when a request was issued, with its result tied to
        // REQUEST_ID_MULTIPLE_PERMISSIONS, and true only when all three were already granted.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;

        }
        return true;
    }


    /**
     * A new dialog is built on every call.
     */
    private void showRateUsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; the dialog supplies the container once setView attaches it.
        View view = inflater.inflate(R.layout.rate_us, null);
        builder.setView(view);
        ImageView noButton = view.findViewById(R.id.no);
        ImageView yesButton = view.findViewById(R.id.yes);

        AlertDialog dialog = builder.create();


        noButton.setOnClickListener(view1 -> dialog.dismiss());
        // Yes opens the store listing and then dismisses; No only dismisses.
        yesButton.setOnClickListener(view1 -> {
            rateApp();
            dialog.dismiss();
        });
        // A transparent window background lets only the inflated rate_us layout show, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }


}
