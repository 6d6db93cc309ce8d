/*
 * Polls the input method list on the main looper every CHECK_INTERVAL milliseconds. Once this
 * app's keyboard is enabled, it starts MainActivity with ACTION_STARTED_FROM_SERVICE and stops
 * itself; until then the Runnable reposts itself. onStartCommand and onDestroy both cancel any
 * pending run, so at most one polling chain exists.
 */
package com.lantavel.arabicKeyboard.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.lantavel.arabicKeyboard.MainActivity;
import com.lantavel.arabicKeyboard.helper.UncachedInputMethodManagerUtils;

/**
 * Watches for this keyboard to be enabled in the system settings, then brings the setup screen
 * back and stops.
 */
public class MyService extends Service {

    static final long CHECK_INTERVAL = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (UncachedInputMethodManagerUtils.isThisImeEnabled(MyService.this, imm)) {
                Intent intent = new Intent(MyService.this, MainActivity.class);
                intent.setAction(MainActivity.ACTION_STARTED_FROM_SERVICE);
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a repeated start from running two polling chains side by side. post
        // runs the first check without waiting an interval.
        handler.removeCallbacks(check);
        handler.post(check);
        // If the process is killed, the system does not restart the service, so polling ends with
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
