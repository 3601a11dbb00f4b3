package com.bradalor.weekend.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen helpers.
 */
public class ActivityUtils {

    /**
     * Hides the soft keyboard shown for the given view.
     */
    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then nothing is hidden.
        if (imm != null) {
            // A view not attached to a window gives a null token, and the keyboard stays up.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
