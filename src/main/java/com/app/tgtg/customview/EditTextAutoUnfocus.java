/*
 * Text field that gives up its focus when the back key is pressed while the soft keyboard is open.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class EditTextAutoUnfocus extends AppCompatEditText {

    public EditTextAutoUnfocus(Context context) {
        super(context);
    }

    public EditTextAutoUnfocus(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextAutoUnfocus(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees keys before the input method does. Only the down press clears focus,
        // and the event is still passed on so the keyboard closes as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
