/*
 * Exercises ArabicIME inside ImeHost: typing and layout switching through onKey codes, voice
 * typing with a shadowed speech recognizer, translation against a local server, themes, emoji,
 * search and the ad banner. Layouts are private Keyboard fields read by name through reflection,
 * then compared by identity with the keyboard on the static ArabicIME.keyboardView. Renaming such
 * a field, or building a fresh Keyboard object for a layout, therefore breaks these tests.
 * Negative codes act as commands, and non-negative codes are typed as characters into the focused
 * field.
 */
package com.lantavel.arabicKeyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.lantavel.arabicKeyboard.ImeHost;
import com.lantavel.arabicKeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSpeechRecognizerImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import translation.server.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class ArabicIMETest {

    /**
     * The package the test field reports. keyboardAds shows that ads stay visible for it.
     */
    static final String APP = "com.example.notes";

    Keyboard layout(ImeHost host, String field) {
        // Reads the private Keyboard field with that name; a wrong name fails inside
        // ReflectionHelpers.
        return ReflectionHelpers.getField(host.ime, field);
    }

    @Test
    public void typingArabicAndEnglish() {
        ImeHost host = new ImeHost(APP);
        // Input starts on the English qwerty layout.
        assertSame(layout(host, "keyboard_qwerty_eng"), ArabicIME.keyboardView.getKeyboard());
        // Arabic letters are sent as their own code points, and 32 is a space.
        host.keys('م', 'ر', 'ح', 'ب', 'ا', 32);
        // -909 switches to engAlphaBets. The first -1 makes i upper case and the second brings j
        // back to lower case, giving hIj.
        host.keys(-909, 'h', -1, 'i', -1, 'j');
        assertEquals("مرحبا hIj", host.field.getText().toString());
        // -5 deletes the one character before the cursor.
        host.keys(-5);
        assertEquals("مرحبا hI", host.field.getText().toString());
        // 13 and -4 each insert a newline.
        host.keys(13, -4);
        assertEquals("مرحبا hI\n\n", host.field.getText().toString());
    }

    @Test
    public void qwertyKeysStandWhereTheCodeLooksForThem() {
        ImeHost host = new ImeHost(APP);
        // The order of the key list follows the layout resource, so moving a key there shifts
        // these indices. voiceTyping reads the voice key's icon at index 32.
        List<Keyboard.Key> keys = layout(host, "keyboard_qwerty_eng").getKeys();
        assertEquals(-10000, keys.get(22).codes[0]);
        assertEquals(-5, keys.get(30).codes[0]);
        assertEquals(-20, keys.get(31).codes[0]);
        assertEquals(-3332, keys.get(32).codes[0]);
        assertEquals(-4, keys.get(37).codes[0]);
    }

    @Test
    public void eachSwitchKeyShowsTheLayoutThatOnKeyNames() {
        ImeHost host = new ImeHost(APP);
        // Codes are pressed in sequence, each from the layout the previous one left, so the order
        // matters. -97 and -98 each turn a shifted layout on and then back off. Each pair holds a
        // code and the field name of the layout it must show.
        Object[][] rules = {{-4900, "ENGSHIFT"}, {-94, "ENGKEYBOARD"}, {-909, "engAlphaBets"}, {-3, "keyboard_urdu"},
                {-2, "keyboard_symbols"}, {-97, "keyboard_symbols_shift"}, {-97, "keyboard_symbols"},
                {-98, "keyboard_urdu_shift"}, {-98, "keyboard_urdu"}, {-20, "numeric"}, {-21, "numeric_shift"},
                {-22, "numeric"}, {-100, "keyboard_symbols_shift"}, {-886, "keyboard_qwerty_eng"},
                {-908, "keyboard_urdu_shift"}, {-99, "keyboard_qwerty_eng"}, {-10000, "keyboard_urdu_shift"},
                {-212, "keyboard_qwerty_eng"}};
        for (Object[] rule : rules) {
            host.keys((Integer) rule[0]);
            // The code, as a string, is the failure message, naming the press that went wrong.
            assertSame(rule[0] + "", layout(host, (String) rule[1]), ArabicIME.keyboardView.getKeyboard());
        }
    }

    /** Pressing every switch key on every layout reaches each layout, and qwerty from each. */
    @Test
    public void everyLayoutIsReachableAndLeadsBackToQwerty() {
        ImeHost host = new ImeHost(APP);
        Keyboard qwerty = layout(host, "keyboard_qwerty_eng");
        Set<Keyboard> seen = new HashSet<>();
        Set<Keyboard> backToQwerty = new HashSet<>();
        Deque<Keyboard> todo = new ArrayDeque<>();
        todo.add(qwerty);
        while (!todo.isEmpty()) {
            Keyboard from = todo.poll();
            // Each layout is expanded once; repeated queue entries are dropped here.
            if (!seen.add(from)) continue;
            for (Keyboard.Key key : from.getKeys()) {
                int code = key.codes[0];
                // Characters and the delete, enter, shift and voice keys do not change the layout,
                // so only the other negative codes are tried.
                if (code >= 0 || code == -5 || code == -4 || code == -1 || code == -3332) continue;
                // The layout being explored is restored before each press, since the previous
                // press moved the view elsewhere.
                ArabicIME.keyboardView.setKeyboard(from);
                host.keys(code);
                Keyboard to = ArabicIME.keyboardView.getKeyboard();
                if (to == qwerty) backToQwerty.add(from);
                todo.add(to);
            }
        }
        for (String field : new String[] {"keyboard_urdu", "keyboard_urdu_shift", "keyboard_symbols",
                "keyboard_symbols_shift", "engAlphaBets", "ENGSHIFT", "ENGKEYBOARD", "numeric", "numeric_shift"}) {
            // Each named layout must be reached from qwerty and have at least one key leading
            // straight back to it.
            assertTrue(field, seen.contains(layout(host, field)));
            assertTrue(field, backToQwerty.contains(layout(host, field)));
        }
    }

    @Test
    public void searchOpensTheSearchPageInChromeFirst() {
        ImeHost host = new ImeHost(APP);
        // The first press targets Chrome explicitly, with the search page as data.
        host.click(R.id.search_button);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.google.com", intent.getDataString());
        assertEquals("com.android.chrome", intent.getPackage());

        // Without Chrome, any browser opens the page.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        // With activity checking on, an intent that resolves to no activity cannot start. The IME
        // then opens the page with an intent that names no package, which the added browser
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        host.click(R.id.search_button);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.google.com", intent.getDataString());
        assertNull(intent.getPackage());
    }

    /** Keeps the language that a recognizer was started with, as a real one sends it on at once. */
    @Implements(className = "android.speech.SpeechRecognizerImpl", isInAndroidSdk = false)
    public static class LanguageAtStart extends ShadowSpeechRecognizerImpl {
        /**
         * Static so the test can read the value after the IME's call. Only voiceTyping installs
         * this shadow, through its Config.
         */
        static String language;

        @Implementation
        protected void startListening(Intent intent) {
            language = intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
            super.startListening(intent);
        }
    }

    @Test
    @Config(shadows = LanguageAtStart.class)
    public void voiceTyping() {
        ImeHost host = new ImeHost(APP);
        // The -3332 key starts recognition right away.
        host.keys(-3332);
        assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
        host.click(R.id.mic_button);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // On the Arabic layout the mic button asks for ar-SA. While listening, the keyboard hides
        // and the panel with the loaded Lottie animation shows.
        assertEquals("ar-SA", LanguageAtStart.language);
        assertEquals(View.GONE, ArabicIME.keyboardView.getVisibility());
        assertEquals(View.VISIBLE, host.view(R.id.bottom_linear_layout).getVisibility());
        assertNotNull(((LottieAnimationView) host.view(R.id.animation)).getComposition());

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("مرحبا", "مرحب")));
        // Only the first candidate is inserted, followed by a space, and the keyboard comes back.
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("مرحبا ", host.field.getText().toString());
        assertEquals(View.VISIBLE, ArabicIME.keyboardView.getVisibility());
        assertEquals(View.GONE, host.view(R.id.bottom_linear_layout).getVisibility());

        host.keys(-3332);
        // Pressing -3332 again sets the voice key's icon at index 32 to the filled microphone;
        // back then closes the listening panel.
        assertEquals(R.drawable.ic_mic_filled, shadowOf(ArabicIME.keyboardView.getKeyboard().getKeys().get(32).icon).getCreatedFromResId());
        host.click(R.id.back);
        assertEquals(View.GONE, host.view(R.id.bottom_linear_layout).getVisibility());

        host.keys(-909);
        host.click(R.id.mic_button);
        // After -909 the same button asks for en, so the language follows the current layout.
        assertEquals("en", LanguageAtStart.language);
    }

    @Test
    public void voiceTypingWithoutNetworkShowsAToast() {
        ImeHost host = new ImeHost(APP);
        ConnectivityManager connectivity = (ConnectivityManager) host.ime.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the mic button shows a toast, creates no recognizer and leaves
        // the keyboard in place.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.click(R.id.mic_button);
        assertEquals("no internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(View.VISIBLE, ArabicIME.keyboardView.getVisibility());
    }

    @Test
    public void translation() throws Exception {
        // The server must be listening on port 8089 before the IME sends. The finally stops it, so
        // the port is free for later tests.
        HttpServer server = TranslationServer.start(8089);
        try {
            ImeHost host = new ImeHost(APP);
            host.click(R.id.text_translation_button);
            assertEquals(View.VISIBLE, host.view(R.id.translator_items_layout).getVisibility());
            host.click(R.id.ok_btn);
            // Pressing ok with an empty box shows a toast and sends nothing.
            assertEquals("Enter text to translate", ShadowToast.getTextOfLatestToast());

            // While the translator panel is open, typed keys go into et_text instead of the target
            // field.
            host.keys('س', 'ل', 'ا', 'م');
            EditText text = host.view(R.id.et_text);
            assertEquals("سلام", text.getText().toString());
            assertEquals("", host.field.getText().toString());
            host.click(R.id.swapBtn);
            // One swap sets the source code to en; the second swaps back before sending.
            assertEquals("en", ReflectionHelpers.getField(host.ime, "inputCode"));
            host.click(R.id.swapBtn);
            host.click(R.id.ok_btn);
            // Sending clears et_text at once; the reply arrives later from a background thread.
            assertEquals("", text.getText().toString());
            // Polls up to 100 times at 50 ms, about 5 s in all, and stops as soon as text appears.
            // Sleeping lets the network thread run, and idling delivers the callback it posts to
            // the main looper.
            for (int i = 0; i < 100 && host.field.getText().length() == 0; i++) {
                Thread.sleep(50);
                ImeHost.idle();
            }
            // The reply is inserted followed by a space; its wording comes from the local test
            // server.
            assertEquals("[en] سلام ", host.field.getText().toString());

            host.keys('x');
            // Back hides the panel and drops the unsent x, and keys go to the field again.
            host.click(R.id.backBtn);
            assertEquals(View.GONE, host.view(R.id.translator_items_layout).getVisibility());
            assertEquals("", text.getText().toString());
            host.keys('y');
            assertEquals("[en] سلام y", host.field.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void translationWithoutNetworkShowsAToast() {
        ImeHost host = new ImeHost(APP);
        host.click(R.id.text_translation_button);
        host.keys('a');
        // The network is cut after typing, so only the send fails and the typed text stays in the
        // box.
        shadowOf((ConnectivityManager) host.ime.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.click(R.id.ok_btn);
        assertEquals("no internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("a", ((EditText) host.view(R.id.et_text)).getText().toString());
    }

    @Test
    public void themes() {
        ImeHost host = new ImeHost(APP);
        int[] views = {R.id.keyboard, R.id.keyboardOrange, R.id.keyboardBlue, R.id.keyboardBlack, R.id.keyboardLightBlue};
        // The loop ends at theme 0, so the closing checks start from the default keyboard.
        for (int theme : new int[] {1, 2, 3, 4, 0}) {
            host.click(R.id.theme_button);
            assertEquals(View.GONE, ArabicIME.keyboardView.getVisibility());
            RecyclerView list = host.view(R.id.recyclerThemes);
            assertEquals(View.VISIBLE, host.view(R.id.themesLayout).getVisibility());
            assertEquals(5, list.getAdapter().getItemCount());
            // Scrolling and idling make the RecyclerView lay out that row; otherwise
            // findViewHolderForAdapterPosition returns null.
            list.scrollToPosition(theme);
            ImeHost.idle();
            list.findViewHolderForAdapterPosition(theme).itemView.performClick();
            ImeHost.idle();
            // Each theme swaps in a keyboard view with its own id on the qwerty layout. It also
            // hides the list and saves the position under pos in the pos preferences.
            assertEquals(views[theme], ArabicIME.keyboardView.getId());
            assertTrue(ArabicIME.keyboardView.isShown());
            assertSame(layout(host, "keyboard_qwerty_eng"), ArabicIME.keyboardView.getKeyboard());
            assertEquals(View.GONE, host.view(R.id.themesLayout).getVisibility());
            assertEquals(theme, host.ime.getSharedPreferences("pos", 0).getInt("pos", -1));
        }
        host.keys('ب');
        assertEquals("ب", host.field.getText().toString());
        host.click(R.id.theme_button);
        // Closing the list with backTheme keeps the current theme, here the default, and shows the
        // keyboard again.
        host.click(R.id.backTheme);
        assertEquals(R.id.keyboard, ArabicIME.keyboardView.getId());
        assertTrue(ArabicIME.keyboardView.isShown());
    }

    @Test
    public void emoji() {
        ImeHost host = new ImeHost(APP);
        host.keys('ب');
        host.click(R.id.emoji_button);
        // The popup is a private field. Its content holds a control at child 0 and the emoji grid
        // at child 1.
        PopupWindow popup = ReflectionHelpers.getField(host.ime, "popupWindow");
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        GridView grid = (GridView) content.getChildAt(1);
        // Grid positions 0 and 1 insert the first two emoji after the typed letter.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ImeHost.idle();
        // Each emoji is a surrogate pair of two chars.
        assertEquals("ب\uD83D\uDE00\uD83D\uDE01", host.field.getText().toString());
        content.getChildAt(0).performClick();
        ImeHost.idle();
        // Child 0 deletes the last emoji, both chars of its pair, leaving the first emoji.
        assertEquals("ب\uD83D\uDE00", host.field.getText().toString());
    }

    @Test
    public void keyboardAds() {
        ImeHost host = new ImeHost(APP);
        // For an ordinary app, the ad frame shows and holds a banner AdView.
        assertEquals(View.VISIBLE, host.view(R.id.mainFrame).getVisibility());
        assertTrue(((ViewGroup) host.view(R.id.adContainerView)).getChildAt(0) instanceof AdView);
        // Restarting input for com.android.chrome hides the ad frame, so the IME checks the
        // package on each start of input.
        host.startInput("com.android.chrome");
        assertEquals(View.GONE, host.view(R.id.mainFrame).getVisibility());
    }
}
