/*
 * Builds a GET URL from the configured server plus q, source and target parameters. It reads the
 * reply on a new thread, parses it as JSON and passes its text and iso fields to the listener on
 * the main looper. The listener field is read only when the result is posted, so whichever
 * listener was set last receives it.
 */
package com.lantavel.arabicKeyboard.translation;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lantavel.arabicKeyboard.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the translation server (R.string.translation_server) off the main thread and hands the
 * answer to TranslationComplete on the main thread.
 */
public class Translation {

    public interface TranslationComplete {
        void translationCompleted(String text, String iso);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TranslationComplete translationComplete;

    public Translation(Context context) {
        this.context = context;
    }

    public void setTranslationComplete(TranslationComplete translationComplete) {
        this.translationComplete = translationComplete;
    }

    /**
     * Translates text from sourceCode to targetCode.
     */
    public void runTranslation(String text, String targetCode, String sourceCode) {
        // The arguments run target before source: runTranslation("hi", "ar", "en") sends q=hi,
        // source=en, target=ar. appendQueryParameter percent-encodes each value.
        String url = Uri.parse(context.getString(R.string.translation_server)).buildUpon()
                .appendQueryParameter("q", text)
                .appendQueryParameter("source", sourceCode)
                .appendQueryParameter("target", targetCode)
                .build().toString();
        // Each call opens its own thread, so replies to overlapping calls may arrive in any order.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // An HTTP error status makes getInputStream throw, which ends in the catch below
                // with no callback.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                // The body is decoded as UTF-8 and must be a JSON object holding string fields
                // text and iso; a missing field throws JSONException.
                JSONObject answer = new JSONObject(body.toString("UTF-8"));
                String translated = answer.getString("text");
                String iso = answer.getString("iso");
                // Posting to the main looper lets the listener work with views.
                handler.post(() -> translationComplete.translationCompleted(translated, iso));
            } catch (Exception e) {
                // Any network, read or parse failure is only logged, and the listener is not
                // called for it.
                Log.e("Translation", "translation failed", e);
            }
        }).start();
    }
}
