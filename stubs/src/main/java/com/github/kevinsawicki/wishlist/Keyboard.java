// Stand-in for the wishlist library's Keyboard (com.github.kevinsawicki:wishlist; only an apklib is
// served): hides the soft keyboard through the InputMethodManager.
package com.github.kevinsawicki.wishlist;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Keyboard {

    private Keyboard() {
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
