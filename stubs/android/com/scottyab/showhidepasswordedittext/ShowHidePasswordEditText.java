// Stand-in for ShowHidePasswordEditText (com.scottyab.showhidepasswordedittext): a password EditText whose end drawable shows or hides the text.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ShowHidePasswordEditText extends AppCompatEditText {

    private final Drawable toggle;
    private boolean shown;

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggle = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view).mutate();
        int size = Math.round(getTextSize() * 1.5f);
        toggle.setBounds(0, 0, size, size);
        setShown(false);
    }

    /** A tap on the drawable switches between shown and hidden text. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getX() >= getWidth() - getCompoundPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setShown(!shown);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setShown(boolean shown) {
        this.shown = shown;
        int start = getSelectionStart();
        int end = getSelectionEnd();
        setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
        if (start >= 0 && end >= 0) {
            setSelection(start, end);
        }
        // Shown and hidden text differ here only in this one icon's alpha, while the library
        // switches between two separate show and hide icons.
        toggle.setAlpha(shown ? 255 : 100);
        setCompoundDrawables(null, null, toggle, null);
    }
}
