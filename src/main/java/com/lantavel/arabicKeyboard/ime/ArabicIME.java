/*
 * Runs a soft keyboard as an input method service. It swaps between several Keyboard layouts and
 * adds a toolbar for emoji, voice input, translation, themes and a web search shortcut.
 * onCreateInputView inflates one layout, looks up its views, wires their listeners and fills the
 * two language spinners from a raw JSON file. Each time an editor gains the keyboard,
 * onStartInputView resets the panels and decides whether to show an ad. Key presses arrive in
 * onKey, which either swaps layouts or routes a character to the host editor through the
 * InputConnection or to the in-keyboard translation field through mComposing. Speech results and
 * translation callbacks commit their text straight to the current InputConnection, and a theme
 * pick swaps keyboardView to another KeyboardView in the same parent.
 */
package com.lantavel.arabicKeyboard.ime;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lantavel.arabicKeyboard.R;
import com.lantavel.arabicKeyboard.adapter.CustomAdapter;
import com.lantavel.arabicKeyboard.ads.AdsActivity;
import com.lantavel.arabicKeyboard.ads.AdsFunctions;
import com.lantavel.arabicKeyboard.translation.Translation;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArabicIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, RecognitionListener {

    /**
     * Default key presses append each committed character here; the emoji button clears it before
     * opening the popup, and commitTyped flushes and clears it after each emoji tap.
     */
    StringBuilder inputStringbuilder = new StringBuilder();
    private ImageView emoji;
    FrameLayout main_fram;
    private RecyclerView recyclerThemes;
    private LottieAnimationView lottieAnimationView;
    /**
     * Each layout is parsed once in initializeKeyboards, and onKey switches between these
     * instances. The mic handler matches the active layout by reference, so engAlphaBets and
     * ENGKEYBOARD, although both come from R.xml.alphabets, are different layouts to it.
     */
    private Keyboard engAlphaBets, keyboard_symbols_shift, ENGSHIFT, ENGKEYBOARD, keyboard_symbols, numeric, keyboard_qwerty_eng, keyboard_urdu, numeric_shift, keyboard_urdu_shift, URDUNUMERICSHIFT;
    private ImageView mic;
    LinearLayout bottomlinearLayout;
    private LinearLayout itemsLayout;
    private ImageView back;
    private Intent mSpeechRecognizerIntent;
    /**
     * Created by setRecognitionListner and replaced on every mic press; the mic button, the back
     * button and the -3332 key all share whichever instance is current.
     */
    public SpeechRecognizer mSpeechRecognizer;
    /**
     * Toggled by KEYCODE_SHIFT. The default branch of onKey uppercases letters while it is true,
     * whichever layout is showing.
     */
    private boolean caps = false;
    private Spinner leftSpinner,rightSpinner;
    private String[] languages;
    private ImageView swapBtn,translate_btn,backTheme;
    private String spinnnerLeftName,spinnnerRightName;
    private String[] language_codes;
    String inputCode, outputCode;
    private ImageView ok_btn,closeBtn;
    private ConstraintLayout translator_items_layout;
    private ImageView theme;
    LinearLayout  themesLayout;
    private EditText et_text;
    private ConstraintLayout ll;
    private ImageView search;
    public SharedPreferences sharedPreferences;
    /**
     * Reassigned from getCurrentInputConnection just before each speech or translation commit, so
     * it points at the editor that is focused at that moment.
     */
    public InputConnection ic;
    private Bitmap bmp;
    private FrameLayout adContainerView;
    /**
     * Counts onStartInputView calls below API 28. It runs 0 to 5, and the call that finds 5
     * launches AdsActivity and resets it, so the sixth, twelfth and every later sixth call launch
     * it.
     */
    private int adsCounter = 0;
    private static int counter;
    /**
     * Rebuilt on every emoji button press; the listeners inside showEmoticons refer to the newest
     * instance.
     */
    private EmojiconsPopup popupWindow = null;
    public static RelativeLayout parent_layout;
    /**
     * Holds the text typed into et_text while the translation bar is open. onKey appends to it and
     * rewrites et_text from it, handleBackspace trims it, and the ok and close buttons empty it.
     */
    private StringBuilder mComposing = new StringBuilder();
    /**
     * Last selected indices of the two spinners, read by swapBtn to cross the selections;
     * spinnerRightPosition is 0 until the right spinner's listener first runs.
     */
    private int spinnnerLeftPosition = 0, spinnerRightPosition;
    private CustomAdapter customAdapter;
    /**
     * Root of the inflated keyboard layout; every findViewById here, including the theme methods'
     * lookups of other KeyboardViews, searches inside it.
     */
    public static RelativeLayout parent;
    /**
     * Set by the theme methods (false for the blue and light-blue themes, true for the rest) and
     * read by both spinner listeners when they colour the selected item's text.
     */
    boolean whiteSpinnerTextView = true;
    /**
     * Static and reassigned by each theme method to a different KeyboardView in parent, so onKey,
     * the mic handler and SpeakoutIcon act on whichever view the last theme picked.
     */
    public static KeyboardView keyboardView;
    /**
     * Five thumbnails handed to CustomAdapter; the index of a tapped thumbnail is the position
     * that setTheme maps onto zeroTheme through fourthTheme.
     */
    int[] logos ={R.drawable.clay_white,R.drawable.orangekeyboard,R.drawable.bluekeyboard,R.drawable.blackkeyboard,R.drawable.greykeyboard};
    View popupView;
    /**
     * Theme index read back from the "pos" preferences after each pick.
     */
    int keyboardbg=0;
    String translatetoText = "";
    /**
     * The order matters. initializeKeyboards finds the views that allClicks wires up, and
     * getDataJson fills languages and language_codes before the spinners build their adapters from
     * them.
     */
    @Override
    public View onCreateInputView() {
       // parent must be assigned first, because initializeKeyboards, allClicks and the spinner
       // setup all look up their views inside it.
       parent = (RelativeLayout) getLayoutInflater().inflate(R.layout.keyboard, null);
        initializeKeyboards();
        allClicks();
        getDataJson();
        spinner_input();
        spinner_output();
        return parent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds every view inside parent, parses all layouts once and builds the horizontal theme
     * list. It must run after parent is inflated and before allClicks, which dereferences the
     * views it assigns.
     */
    private void initializeKeyboards() {
        keyboardView= parent.findViewById(R.id.keyboard);
        adContainerView = parent.findViewById(R.id.adContainerView);
        parent_layout= parent.findViewById(R.id.parent_layout);
        // The listener is bound to this view only; each theme method except zeroTheme binds it
        // again on the replacement view it switches to.
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setVisibility(View.VISIBLE);

        keyboard_qwerty_eng = new Keyboard(this, R.xml.qwerty);
        keyboard_urdu = new Keyboard(this, R.xml.urdu_layout);
        keyboard_urdu_shift = new Keyboard(this, R.xml.shift_urdu_layout);
        keyboard_symbols = new Keyboard(this, R.xml.urdu_shifted_symbols);
        keyboard_symbols_shift = new Keyboard(this, R.xml.symbols_shift);
        engAlphaBets = new Keyboard(this, R.xml.alphabets);
        ENGSHIFT = new Keyboard(this, R.xml.qwerty_shift);
        ENGKEYBOARD = new Keyboard(this, R.xml.alphabets);
        numeric = new Keyboard(this, R.xml.numeric);
        URDUNUMERICSHIFT = new Keyboard(this, R.xml.symbols_shift);
        numeric_shift = new Keyboard(this, R.xml.numeric_shift_symbols);

        search = parent.findViewById(R.id.search_button);
        emoji = parent.findViewById(R.id.emoji_button);
        recyclerThemes = parent.findViewById(R.id.recyclerThemes);
        lottieAnimationView = parent.findViewById(R.id.animation);

        // Starting layout only; onStartInputView switches to keyboard_qwerty_eng every time an
        // input view starts.
        keyboardView.setKeyboard(keyboard_urdu);
        mic = parent.findViewById(R.id.mic_button);
        bottomlinearLayout = parent.findViewById(R.id.bottom_linear_layout);
        back = parent.findViewById(R.id.back);
        main_fram = parent.findViewById(R.id.mainFrame);
        swapBtn = parent.findViewById(R.id.swapBtn);
        leftSpinner = parent.findViewById(R.id.leftSpinner);
        rightSpinner = parent.findViewById(R.id.rightSpinner);
        et_text = parent.findViewById(R.id.et_text);
        ok_btn = parent.findViewById(R.id.ok_btn);
        closeBtn = parent.findViewById(R.id.backBtn);
        translator_items_layout = parent.findViewById(R.id.translator_items_layout);
        itemsLayout = parent.findViewById(R.id.items_layout);
        translate_btn = parent.findViewById(R.id.text_translation_button);
        backTheme = parent.findViewById(R.id.backTheme);
        themesLayout = parent.findViewById(R.id.themesLayout);
        ll = parent.findViewById(R.id.LL);
        theme = parent.findViewById(R.id.theme_button);
        // The callback persists the tapped position, reads it back and dispatches on it. Positions
        // 0 to 4 apply a theme; any other value is stored but changes nothing on screen.
        customAdapter= new CustomAdapter(getApplicationContext(), logos, new CustomAdapter.Themes() {
            @Override
            public void setTheme(int position) {
                // Uses a private preferences file named "pos" instead of the sharedPreferences
                // field, which nothing in this class assigns.
                SharedPreferences sharedPreferences = getSharedPreferences("pos", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("pos", position);
                // apply writes to disk in the background but updates the in-memory map at once, so
                // the getInt right after it already returns the new position.
                editor.apply();
                keyboardbg = sharedPreferences.getInt("pos", 0);
                if (keyboardbg == 0) {
                    zeroTheme();
                }
                else if (keyboardbg == 1) {
                    firstTheme();
                }
                else if (keyboardbg == 2) {
                    secondTheme();
                }
                else if (keyboardbg == 3) {
                    thirdTheme();
                }
                else if (keyboardbg == 4) {
                    fourthTheme();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,  RecyclerView.HORIZONTAL, false);
       recyclerThemes.setLayoutManager(layoutManager);
        recyclerThemes.setAdapter(customAdapter);
    }


    private void allClicks() {
        // The looping mic animation starts here once, so it is already playing whenever the voice
        // panel is shown.
        lottieAnimationView.setAnimation("mic_animation.json");
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(true);
        search.setOnClickListener(view -> {
            // The search handler opens a web page as a new task because a service has no activity
            // task of its own. It targets one browser package first, and on
            // ActivityNotFoundException clears the package so any app that handles the URL can
            // open it.
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.google.com"));
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setPackage("com.android.chrome");
            try {
                startActivity(viewIntent);
            } catch (ActivityNotFoundException ex) {
                viewIntent.setPackage(null);
                startActivity(viewIntent);
            }
        });
        emoji.setOnClickListener(view -> {
            // Emptying the buffer first means commitTyped sends only the emoji picked in this
            // popup, not characters typed before.
            inputStringbuilder.delete(0, inputStringbuilder.length());
            showEmoticons();
        });
        mic.setOnClickListener(view -> {
            // When the keys are showing and the network is up, this branch builds a fresh
            // recognizer and picks the language by the active layout's identity. engAlphaBets and
            // ENGSHIFT give "en" and keyboard_qwerty_eng gives "ar-SA", each also hiding the keys
            // behind the voice panel. Any other layout keeps the "en" default and leaves the keys
            // visible while listening. A press while the keys are hidden just restores them
            // without stopping the recognizer.
            if (keyboardView.getVisibility() == View.VISIBLE) {
                if (isInternetOn()) {
                    setRecognitionListner();
                    if (keyboardView.getKeyboard() == engAlphaBets) {
                        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
                        keyboardView.setVisibility(View.GONE);
                        // Setting the panel's minimum height to parent_layout's current height
                        // keeps it at least as tall as the keys it replaces.
                        bottomlinearLayout.setMinimumHeight(parent_layout.getHeight());
                        bottomlinearLayout.setVisibility(View.VISIBLE);
                    }
                    if (keyboardView.getKeyboard() == keyboard_qwerty_eng) {
                        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
                        keyboardView.setVisibility(View.GONE);
                        bottomlinearLayout.setMinimumHeight(parent_layout.getHeight());
                        bottomlinearLayout.setVisibility(View.VISIBLE);
                    }
                    if (keyboardView.getKeyboard() == ENGSHIFT) {
                        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
                        keyboardView.setVisibility(View.GONE);
                        bottomlinearLayout.setMinimumHeight(parent_layout.getHeight());
                        bottomlinearLayout.setVisibility(View.VISIBLE);
                    }
                    if (keyboardView.getKeyboard() == keyboard_qwerty_eng) {
                        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
                        keyboardView.setVisibility(View.GONE);
                        bottomlinearLayout.setMinimumHeight(parent_layout.getHeight());
                        bottomlinearLayout.setVisibility(View.VISIBLE);
                    }
                    // Listening starts for every layout, whether or not one of the branches above
                    // showed the panel.
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                } else
                    Toast.makeText(ArabicIME.this, "no internet connection", Toast.LENGTH_SHORT).show();
            } else {
                keyboardView.setVisibility(View.VISIBLE);
                bottomlinearLayout.setVisibility(View.GONE);
            }
        });
        // Expects mSpeechRecognizer to have been created by an earlier mic press or -3332 key.
        back.setOnClickListener(view -> {
            bottomlinearLayout.setVisibility(View.GONE);
            mSpeechRecognizer.stopListening();
            keyboardView.setVisibility(View.VISIBLE);
        });
        // Hides the keys, the toolbar and ll behind the theme picker; backTheme, or any theme
        // method (each hides themesLayout), brings them back.
        theme.setOnClickListener(view -> {
            backTheme.setImageResource(R.drawable.back);
            backTheme.setVisibility(View.VISIBLE);
            keyboardView.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            itemsLayout.setVisibility(View.GONE);
            themesLayout.setVisibility(View.VISIBLE);
        });
        backTheme.setOnClickListener(view -> {
            themesLayout.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            keyboardView.setVisibility(View.VISIBLE);
            itemsLayout.setVisibility(View.VISIBLE);
        });
        // Opens the translation bar. Making et_text focusable matters because onKey checks
        // isFocusable to send typed characters into mComposing instead of the host editor.
        translate_btn.setOnClickListener(view -> {
            translator_items_layout.setVisibility(View.VISIBLE);
            itemsLayout.setVisibility(View.GONE);
            et_text.requestFocus();
            et_text.requestFocus(et_text.getText().toString().length());
            et_text.setFocusable(true);
            et_text.setTextIsSelectable(true);
        });
        // Clearing mComposing and making et_text non-focusable sends all later keys back to the
        // host editor.
        closeBtn.setOnClickListener(view -> {
            itemsLayout.setVisibility(View.VISIBLE);
            translator_items_layout.setVisibility(View.GONE);
            mComposing = new StringBuilder();
            et_text.setText("");
            et_text.setFocusable(false);
        });
        // Translation needs a network and non-empty text. The emptiness check runs on the
        // untrimmed text, so input made only of spaces passes it and is sent as an empty string.
        // The field and mComposing are cleared at once, while the result arrives later through
        // translateText's callback.
        ok_btn.setOnClickListener(view -> {
            if (isInternetOn()) {
                if (et_text.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Enter text to translate", Toast.LENGTH_SHORT).show();
                } else {
                    // inputCode and outputCode come from the spinner listeners and stay null until
                    // each listener has run at least once.
                    translateText(et_text.getText().toString().trim(), inputCode, outputCode);
                    et_text.setText("");
                    mComposing.delete(0, mComposing.length());
                }
            } else
                Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();
        });
        // Returning false leaves the event unconsumed, so EditText still handles the touch itself
        // after focus is enabled.
        et_text.setOnTouchListener((view, motionEvent) -> {
            et_text.setTextIsSelectable(true);
            et_text.setFocusable(true);
            et_text.requestFocus();
            et_text.setFocusableInTouchMode(true);
            et_text.setCursorVisible(true);
            return false;
        });
        // Only the selections are crossed here; inputCode, outputCode and the stored positions
        // change when the spinner listeners run for the new selections.
        swapBtn.setOnClickListener(view -> {
            leftSpinner.setSelection(spinnerRightPosition);
            rightSpinner.setSelection(spinnnerLeftPosition);
        });

    }
    /**
     * Any exception during setup is caught and ignored, so the spinner can be left without an
     * adapter or listener, for example when languages were never filled.
     */
    public void spinner_input() {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            leftSpinner.setAdapter(adapter);

            // Index 2 of the order in R.raw.languages is the default source language.
            leftSpinner.setSelection(2);
            leftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    if (whiteSpinnerTextView)
                        ((TextView) leftSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                    else if (!whiteSpinnerTextView)
                        ((TextView) leftSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                    // languages and language_codes are parallel arrays, so the label and its code
                    // share the same index.
                    inputCode = language_codes[pos];
                    spinnnerLeftName = languages.toString();
                    spinnnerLeftPosition = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Mirrors spinner_input for the target language, with index 14 as the default. Exceptions are
     * swallowed the same way, which leaves the right spinner without an adapter when languages is
     * null.
     */
    private void spinner_output() {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rightSpinner.setAdapter(adapter);
            rightSpinner.setSelection(14);
            rightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    if (whiteSpinnerTextView)
                        ((TextView) rightSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                    else if (!whiteSpinnerTextView)
                        ((TextView) rightSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                    // Uses the same index into language_codes that the label has in languages,
                    // because getDataJson fills both at the same k.
                    outputCode = language_codes[pos];
                    spinnnerRightName = languages.toString();
                    spinnerRightPosition = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reads R.raw.languages into memory and parses it as a JSON array of objects, each with "name"
     * and "code", filling languages and language_codes in parallel. If the array itself fails to
     * parse, both arrays stay null. If one entry lacks a key, both arrays are already allocated,
     * so later slots stay null.
     */
    void getDataJson() {
        InputStream is;

        is = getResources().openRawResource(R.raw.languages);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int i;
        try {
            // Reads one byte per call until read returns -1; toString later decodes the bytes with
            // the platform default charset, which is UTF-8 on Android.
            i = is.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = is.read();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.v("Text Data", byteArrayOutputStream.toString());

        try {
            JSONArray m_jArry = new JSONArray(byteArrayOutputStream.toString());
            languages = new String[m_jArry.length()];
            language_codes = new String[m_jArry.length()];

            for (int k = 0; k < m_jArry.length(); k++) {
                JSONObject jo_inside = m_jArry.getJSONObject(k);
                String label = jo_inside.getString("name");
                String code = jo_inside.getString("code");

                //adding data in array
                Log.d("***name", label);
                languages[k] = label;
                // spinnnerLeftName ends up holding the last label in the file.
                spinnnerLeftName = label;
                language_codes[k] = code;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new SpeechRecognizer is created on every call and the previous one destroyed.
     * EXTRA_LANGUAGE defaults to "en" here, and the mic handler overwrites it depending on the
     * active layout.
     */
    private void setRecognitionListner() {
        if (isInternetOn()) {
            // Destroying the old recognizer releases its service connection before the field is
            // replaced.
            if (mSpeechRecognizer != null) mSpeechRecognizer.destroy();
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            mSpeechRecognizer.setRecognitionListener(this);
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    this.getPackageName());
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Up to three candidates can come back, but onResults commits only the first.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        } else {
            Toast.makeText(ArabicIME.this, "no internet connection", Toast.LENGTH_SHORT).show();
            // The offline path also closes the voice panel and brings back the keys.
            bottomlinearLayout.setVisibility(View.GONE);
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available; it gates voice input and translation.
     */
    public boolean isInternetOn() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    /**
     * Builds a new popup on each call, sized to parent_layout's height and shown at the bottom of
     * keyboardView so it covers the key area. Emoji taps are committed at once, and its backspace
     * goes through handleBackspace, which edits mComposing first when that holds text.
     */
    public void showEmoticons() {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.emoji_listview_layout, null);
        popupWindow = new EmojiconsPopup(popupView, this);
        if (inflater != null) {
            popupWindow.setSizeForSoftKeyboard();
            popupWindow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, parent_layout.getHeight());
            popupWindow.showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
                @Override
                public void onKeyboardOpen(int keyBoardHeight) {
                    Log.d("keyBOARDHEIGHT", "" + keyBoardHeight);
                }

                @Override
                public void onKeyboardClose() {
                    // When the host's soft keyboard closes, the popup is dismissed with it.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            popupWindow.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
                @Override
                public void onEmojiconClicked(Emojicon emojicon) {
                    inputStringbuilder.append(emojicon.getEmoji());
                    commitTyped(getCurrentInputConnection());
                }
            });
            popupWindow.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
                @Override
                public void onEmojiconBackspaceClicked(View v) {
                    handleBackspace();
                }
            });
        }
    }

    /**
     * Does nothing when the buffer is empty. Clearing it after each commit keeps the next emoji
     * tap from resending the earlier ones.
     */
    private void commitTyped(InputConnection inputConnection) {

        if (inputStringbuilder.length() > 0) {
            inputConnection.commitText(inputStringbuilder, inputStringbuilder.length());
            inputStringbuilder.setLength(0);
        }
    }


    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setKeyboard(keyboard_qwerty_eng);
        bottomlinearLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        et_text.setFocusable(false);
        translator_items_layout.setVisibility(View.GONE);
        itemsLayout.setVisibility(View.VISIBLE);
        controlAd();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (adsCounter == 5) {
                Intent intent = new Intent(this, AdsActivity.class);
                // NEW_TASK is needed because the activity is started from a service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                adsCounter = 0;
            } else
                adsCounter = adsCounter + 1;

        }
    }


    @Override
    public void onPress(int i) {

    }

    @Override
    public void onRelease(int i) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection inputConnection = getCurrentInputConnection();
        switch (primaryCode) {
            case -4900:
                keyboardView.setKeyboard(ENGSHIFT);
                break;
            case -3332:
                // Reuses the mic button's recognizer and language; without one it is created here,
                // and with no network setRecognitionListner only shows its toast.
                if (mSpeechRecognizer == null) setRecognitionListner();
                if (mSpeechRecognizer == null) break;
                // Gives the key at list index 32 of keyboard_qwerty_eng the filled mic icon while
                // listening; SpeakoutIcon later restores the outline icon by searching for code
                // -3332.
                List<Keyboard.Key> keys = keyboard_qwerty_eng.getKeys();
                keyboardView.invalidateKey(32);
                keys.get(32).icon = getResources().getDrawable(R.drawable.ic_mic_filled);
                mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                break;
            case -886:
                keyboardView.setKeyboard(keyboard_qwerty_eng);
                break;
            case -212:
                // Restores the outline mic icon on the layout that is currently showing, then
                // returns to keyboard_qwerty_eng.
                SpeakoutIcon();
                keyboardView.setKeyboard(keyboard_qwerty_eng);
                break;
            case -94:
                keyboardView.setKeyboard(ENGKEYBOARD);
                break;
            case 13:
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            case -909:
                keyboardView.setKeyboard(engAlphaBets);
                break;
            case Keyboard.KEYCODE_DELETE:
                handleBackspace();
                break;
            case Keyboard.KEYCODE_DONE:
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            case -3:
                keyboardView.setKeyboard(keyboard_urdu);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                keyboardView.setKeyboard(keyboard_symbols);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Only keyboard_qwerty_eng's drawn shift state changes, while caps affects letters
                // typed from any layout.
                caps = !caps;
                keyboard_qwerty_eng.setShifted(caps);
                keyboardView.invalidateAllKeys();
                break;
            case -99:
                keyboardView.setKeyboard(keyboard_qwerty_eng);
                break;
            case -22:
            case -20:
                keyboardView.setKeyboard(numeric);
                break;
            case -21:
                keyboardView.setKeyboard(numeric_shift);
                break;
            case -97:
                //at symbols
                if (keyboardView.getKeyboard().equals(keyboard_symbols_shift)) {
                    keyboardView.setKeyboard(keyboard_symbols);
                } else
                    keyboardView.setKeyboard(keyboard_symbols_shift);

                break;
            case -98:
                // Same toggle for the Urdu pair: from keyboard_urdu_shift back to keyboard_urdu,
                // and from anything else to the shifted layout.
                if (keyboardView.getKeyboard().equals(keyboard_urdu_shift)) {
                    keyboardView.setKeyboard(keyboard_urdu);
                } else
                    keyboardView.setKeyboard(keyboard_urdu_shift);

                break;
            case -100:
                keyboardView.setKeyboard(keyboard_symbols_shift);
                break;

            case -908:
                keyboardView.setKeyboard(keyboard_qwerty_eng);
                // falls through to the shifted Urdu layout
            case -10000:
                keyboardView.setKeyboard(keyboard_urdu_shift);
                break;
            default:
                // The code is cast to a single char, and letters are uppercased while caps is on,
                // so 97 gives 'a', or 'A' with caps. While et_text is focusable the character goes
                // into mComposing and et_text is rewritten with the cursor at the end. Otherwise
                // it is committed to the host with the cursor placed after it and also recorded in
                // inputStringbuilder.
                char character = (char) primaryCode;
                if (Character.isLetter(character) && caps) {
                    character = Character.toUpperCase(character);
                }
                if (et_text.isFocusable()) {
                    Log.d("ISFOCUSEd", "" + et_text.isFocusable());
                    mComposing.append(character);
                    et_text.setText(mComposing.toString());
                    et_text.setCursorVisible(true);
                    et_text.setSelection(mComposing.length());

                } else {
                    inputConnection.commitText(String.valueOf(character), 1);
                    inputStringbuilder.append(character);
                }
                break;
        }
    }


    /**
     * Chooses by mComposing's length. At two or more it drops the last character and rewrites
     * et_text, so "ab" becomes "a". At one it empties both and commits an empty string, which
     * removes nothing from the host. At zero it sends a DEL key event to the host editor.
     */
    private void handleBackspace() {
        final int length = mComposing.length();
        if (length > 1) {
            mComposing.delete(length - 1, length);
            et_text.setText("");
            et_text.setText(mComposing);
            et_text.setSelection(mComposing.length());

        } else if (length > 0) {
            et_text.setText("");
            mComposing.setLength(0);
            et_text.setSelection(mComposing.length());
            getCurrentInputConnection().commitText("", 0);
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }

    }

    /**
     * Sends a matched down and up pair so the host editor sees one complete key press.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));

    }

    /**
     * Reads the host app's package from the current EditorInfo. Five listed packages get the ad
     * frame hidden, and every other non-empty name gets the adaptive banner. An empty name leaves
     * the frame as it was.
     */
    private void controlAd() {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        String packageName = editorInfo.packageName;
        if (!packageName.isEmpty()) {
            switch (packageName) {
                case "com.google.android.youtube":
                case "com.google.android.googlequicksearchbox":
                case "com.android.vending":
                case "com.google.android.gm":
                case "com.android.chrome":
                    main_fram.setVisibility(View.GONE);
                    break;
                default:
                    showAdaptive();
                    break;
            }

        }
    }

    private void showAdaptive() {
        // The frame is made visible before the banner is loaded into adContainerView inside it.
        main_fram.setVisibility(View.VISIBLE);
        AdsFunctions.Companion.showAdaptiveAds(this, adContainerView);
    }

    /**
     * Multi-character key output is ignored, so text only comes from single codes handled in
     * onKey.
     */
    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Scans the current layout for a key whose first code is -3332 and gives it the outline mic
     * icon. The loop bound stops before the final key in the list.
     */
    public void SpeakoutIcon() {
        Keyboard globalkeyboard = keyboardView.getKeyboard();
        List<Keyboard.Key> keys = globalkeyboard.getKeys();
        keyboardView.invalidateKey(-3332);
        for (int no = 0; no < keys.size() - 1; no++) {
            Keyboard.Key key = keys.get(no);
            if (key.codes[0] == -3332) {
                key.icon = getResources().getDrawable(R.drawable.ic_mic);
                keyboardView.invalidateAllKeys();
            }
        }
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {

    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float v) {
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    /**
     * Errors are ignored, so after a failed recognition the voice panel stays up until back is
     * pressed or the mic is pressed again.
     */
    @Override
    public void onError(int i) {
    }

    @Override
    public void onResults(Bundle bundle) {
        // Only the top candidate is used; a result of "hello" is committed as "hello " so the next
        // word is spaced off.
        ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String s = " " + data.get(0);
        String result = data.get(0);
        Log.d("***result", "" + result);
        if (s != null && s.length() > 0) {
            ic = getCurrentInputConnection();
            ic.commitText(result + " ", 1);
        }
        keyboardView.setVisibility(View.VISIBLE);
        bottomlinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
    }

    public void translateText(String showText, String cd1, String cd2) {

        // A new Translation is created per request, and its result is committed with a trailing
        // space to whichever editor is current when the callback runs.
        Translation translation = new Translation(ArabicIME.this);
        // The target code cd2 is passed before the source code cd1.
        translation.runTranslation(showText, cd2, cd1);
        translation.setTranslationComplete(new Translation.TranslationComplete() {
            @Override
            public void translationCompleted(String text, String iso) {
                translatetoText = text;
                ic = getCurrentInputConnection();
                ic.commitText(translatetoText + " ", 1);
            }
        });
    }

    /**
     * Switches to the light-blue KeyboardView, loads keyboard_qwerty_eng into it, binds the
     * listener again, recolours the panels and toolbar icons and closes the picker.
     */
    private void fourthTheme() {
        keyboardView = parent.findViewById(R.id.keyboardLightBlue);
        keyboardView.setKeyboard(keyboard_qwerty_eng);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setBackgroundResource(R.color.keybg);
        itemsLayout.setBackgroundResource(R.color.keybg);
        translator_items_layout.setBackgroundResource(R.color.keybg);
        themesLayout.setVisibility(View.GONE);
        itemsLayout.setVisibility(View.VISIBLE);
        bottomlinearLayout.setBackgroundResource(R.color.keybg);
        themesLayout.setBackgroundResource(R.color.keybg);
        ll.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setVisibility(View.VISIBLE);
        whiteSpinnerTextView = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getWindow returns the service's dialog, and its window's navigation bar colour can
            // only be set from API 21.
            getWindow().getWindow().setNavigationBarColor(ContextCompat.getColor(ArabicIME.this, R.color.keybg));
        }
        emoji.setImageResource(R.drawable.emojis_light_blue);
        mic.setImageResource(R.drawable.mic_light_blue);
        theme.setImageResource(R.drawable.themes_light_blue);
        translate_btn.setImageResource(R.drawable.text_translation_light_blue);
        search.setImageResource(R.drawable.search_light_blue);
        backTheme.setImageResource(R.drawable.ic_back_blue);
        back.setImageResource(R.drawable.ic_back_blue);
        // The indices 30, 37, 31 and 22 refer to positions in keyboard_qwerty_eng's key list. All
        // theme views share that one Keyboard object, so these icon changes stay in place after
        // later theme switches.
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        keyboardView.invalidateKey(30);
        keyboardView.invalidateKey(37);
        keyboardView.invalidateKey(22);
        keyboardView.invalidateKey(29);

        keys.get(30).icon = getResources().getDrawable(R.drawable.ic_delete);
        keys.get(37).icon = getResources().getDrawable(R.drawable.ic_enter);
        keys.get(31).icon = getResources().getDrawable(R.drawable.ic_123);
        keys.get(22).icon = getResources().getDrawable(R.drawable.ic_shift);
        keyboardView.invalidateAllKeys();
    }

    /**
     * Black theme: a drawable background on the keys, dark grey toolbars and whiteSpinnerTextView
     * set to true; otherwise the same view swap and key icon updates as the other themes.
     */
    private void thirdTheme() {
        keyboardView = parent.findViewById(R.id.keyboardBlack);
        keyboardView.setKeyboard(keyboard_qwerty_eng);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setBackgroundResource(R.drawable.ic_background_black);
        itemsLayout.setBackgroundResource(R.color.darkgrey);
        bottomlinearLayout.setBackgroundResource(R.color.keybg);
        translator_items_layout.setBackgroundResource(R.color.darkgrey);
        emoji.setImageResource(R.drawable.emojis_black);
        mic.setImageResource(R.drawable.mic_black);
        theme.setImageResource(R.drawable.themes_black);
        translate_btn.setImageResource(R.drawable.text_translation_black);
        search.setImageResource(R.drawable.search_black);
        backTheme.setImageResource(R.drawable.ic_back_black);
        back.setImageResource(R.drawable.ic_back_black);
        themesLayout.setVisibility(View.GONE);
        itemsLayout.setVisibility(View.VISIBLE);
        themesLayout.setBackgroundResource(R.drawable.ic_background_black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getWindow().setNavigationBarColor(ContextCompat.getColor(ArabicIME.this, R.color.keybg));
        }
        ll.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setVisibility(View.VISIBLE);
        whiteSpinnerTextView = true;
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        keyboardView.invalidateKey(30);
        keyboardView.invalidateKey(37);
        keyboardView.invalidateKey(22);
        keyboardView.invalidateKey(29);

        keys.get(30).icon = getResources().getDrawable(R.drawable.ic_delete);
        keys.get(37).icon = getResources().getDrawable(R.drawable.ic_enter);
        keys.get(31).icon = getResources().getDrawable(R.drawable.ic_123);
        keys.get(22).icon = getResources().getDrawable(R.drawable.ic_shift);
        keyboardView.invalidateAllKeys();
    }

    /**
     * Blue theme; it differs from fourthTheme only in the KeyboardView it switches to and the icon
     * set.
     */
    private void secondTheme() {
        keyboardView = parent.findViewById(R.id.keyboardBlue);
        keyboardView.setKeyboard(keyboard_qwerty_eng);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setBackgroundResource(R.color.keybg);
        itemsLayout.setBackgroundResource(R.color.keybg);
        translator_items_layout.setBackgroundResource(R.color.keybg);
        themesLayout.setVisibility(View.GONE);
        itemsLayout.setVisibility(View.VISIBLE);
        bottomlinearLayout.setBackgroundResource(R.color.keybg);
        themesLayout.setBackgroundResource(R.color.keybg);
        ll.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setVisibility(View.VISIBLE);
        whiteSpinnerTextView = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getWindow().setNavigationBarColor(ContextCompat.getColor(ArabicIME.this, R.color.keybg));
        }
        emoji.setImageResource(R.drawable.emojis_blue);
        mic.setImageResource(R.drawable.mic_blue);
        theme.setImageResource(R.drawable.themes_blue);
        translate_btn.setImageResource(R.drawable.text_translation_blue);
        search.setImageResource(R.drawable.search_blue);
        backTheme.setImageResource(R.drawable.ic_back_blue);
        back.setImageResource(R.drawable.ic_back_blue);
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        keyboardView.invalidateKey(30);
        keyboardView.invalidateKey(37);
        keyboardView.invalidateKey(22);
        keyboardView.invalidateKey(29);

        keys.get(30).icon = getResources().getDrawable(R.drawable.ic_delete);
        keys.get(37).icon = getResources().getDrawable(R.drawable.ic_enter);
        keys.get(31).icon = getResources().getDrawable(R.drawable.ic_123);
        keys.get(22).icon = getResources().getDrawable(R.drawable.ic_shift);
        keyboardView.invalidateAllKeys();
    }

    /**
     * Orange theme; the toolbar icons use the red drawable set and the back buttons use the
     * left-arrow icon.
     */
    private void firstTheme() {
        keyboardView = parent.findViewById(R.id.keyboardOrange);
        keyboardView.setKeyboard(keyboard_qwerty_eng);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setBackgroundResource(R.color.keybg);
        themesLayout.setBackgroundResource(R.color.keybg);
        itemsLayout.setBackgroundResource(R.color.keybg);
        itemsLayout.setVisibility(View.VISIBLE);
        bottomlinearLayout.setBackgroundColor(getResources().getColor(R.color.keybg));
        themesLayout.setVisibility(View.GONE);
        translator_items_layout.setBackgroundResource(R.color.keybg);
        keyboardView.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(this);
        emoji.setImageResource(R.drawable.emojis_red);
        mic.setImageResource(R.drawable.mic_red);
        theme.setImageResource(R.drawable.themes_red);
        translate_btn.setImageResource(R.drawable.text_translation_red);
        search.setImageResource(R.drawable.search_red);
        backTheme.setImageResource(R.drawable.ic_left_arrow);
        back.setImageResource(R.drawable.ic_left_arrow);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getWindow().setNavigationBarColor(ContextCompat.getColor(ArabicIME.this, R.color.keybg));
        }
        whiteSpinnerTextView = true;
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        keyboardView.invalidateKey(30);
        keyboardView.invalidateKey(37);
        keyboardView.invalidateKey(22);
        keyboardView.invalidateKey(29);

        keys.get(30).icon = getResources().getDrawable(R.drawable.ic_delete);
        keys.get(37).icon = getResources().getDrawable(R.drawable.ic_enter);
        keys.get(31).icon = getResources().getDrawable(R.drawable.ic_123);
        keys.get(22).icon = getResources().getDrawable(R.drawable.ic_shift);
        keyboardView.invalidateAllKeys();
    }

    /**
     * Goes back to the original R.id.keyboard view. It binds no listener itself and relies on the
     * one set in initializeKeyboards.
     */
    private void zeroTheme() {
        keyboardView = parent.findViewById(R.id.keyboard);
        keyboardView.setKeyboard(keyboard_qwerty_eng);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setBackgroundResource(R.color.keybg);
        themesLayout.setBackgroundResource(R.color.keybg);
        itemsLayout.setBackgroundResource(R.color.keybg);
        itemsLayout.setVisibility(View.VISIBLE);
        bottomlinearLayout.setBackgroundColor(getResources().getColor(R.color.keybg));
        themesLayout.setVisibility(View.GONE);
        translator_items_layout.setBackgroundResource(R.color.keybg);
        keyboardView.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        emoji.setImageResource(R.drawable.emojis);
        mic.setImageResource(R.drawable.mic);
        theme.setImageResource(R.drawable.themes);
        translate_btn.setImageResource(R.drawable.text_translation);
        search.setImageResource(R.drawable.search);
        backTheme.setImageResource(R.drawable.back);
        back.setImageResource(R.drawable.back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getWindow().setNavigationBarColor(ContextCompat.getColor(ArabicIME.this, R.color.keybg));
        }
        whiteSpinnerTextView = true;
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        keyboardView.invalidateKey(30);
        keyboardView.invalidateKey(37);
        keyboardView.invalidateKey(22);
        keyboardView.invalidateKey(29);

        keys.get(30).icon = getResources().getDrawable(R.drawable.ic_delete);
        keys.get(37).icon = getResources().getDrawable(R.drawable.ic_enter);
        keys.get(31).icon = getResources().getDrawable(R.drawable.ic_123);
        keys.get(22).icon = getResources().getDrawable(R.drawable.ic_shift);
        keyboardView.invalidateAllKeys();
    }


}
