package com.velberen.supertesco.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * The search box of the list screens: a one-line EditText whose keyboard shows a search key, so
 * the screens' OnEditorActionListener receives IME_ACTION_SEARCH.
 */
public class SearchView extends AppCompatEditText {

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Keeps an imeOptions given in XML.
        if (getImeOptions() == EditorInfo.IME_NULL) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
    }
}
