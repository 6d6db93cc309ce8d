package com.lantavel.arabicKeyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;


import com.lantavel.arabicKeyboard.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ArabicIMETest {

    static final String APP = "com.example.notes";

    Keyboard layout(ImeHost host, String field) {
        return ReflectionHelpers.getField(host.ime, field);
    }

    @Test
    public void typingArabicAndEnglish() {
        ImeHost host = new ImeHost(APP);
        assertSame(layout(host, "keyboard_qwerty_eng"), ArabicIME.keyboardView.getKeyboard());
        host.keys('م', 'ر', 'ح', 'ب', 'ا', 32);
        host.keys(-909, 'h', -1, 'i', -1, 'j');
        assertEquals("مرحبا hIj", host.field.getText().toString());
        host.keys(-5);
        assertEquals("مرحبا hI", host.field.getText().toString());
        host.keys(13, -4);
        assertEquals("مرحبا hI\n\n", host.field.getText().toString());
    }

    @Test
    public void qwertyKeysStandWhereTheCodeLooksForThem() {
        ImeHost host = new ImeHost(APP);
        java.util.List<Keyboard.Key> keys = layout(host, "keyboard_qwerty_eng").getKeys();
        assertEquals(-10000, keys.get(22).codes[0]);
        assertEquals(-5, keys.get(30).codes[0]);
        assertEquals(-20, keys.get(31).codes[0]);
        assertEquals(-3332, keys.get(32).codes[0]);
        assertEquals(-4, keys.get(37).codes[0]);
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
            if (!seen.add(from)) continue;
            for (Keyboard.Key key : from.getKeys()) {
                int code = key.codes[0];
                if (code >= 0 || code == -5 || code == -4 || code == -1 || code == -3332) continue;
                ArabicIME.keyboardView.setKeyboard(from);
                host.keys(code);
                Keyboard to = ArabicIME.keyboardView.getKeyboard();
                if (to == qwerty) backToQwerty.add(from);
                todo.add(to);
            }
        }
        for (String field : new String[] {"keyboard_urdu", "keyboard_urdu_shift", "keyboard_symbols",
                "keyboard_symbols_shift", "engAlphaBets", "ENGSHIFT", "ENGKEYBOARD", "numeric", "numeric_shift"}) {
            assertTrue(field, seen.contains(layout(host, field)));
            assertTrue(field, backToQwerty.contains(layout(host, field)));
        }
    }
}
