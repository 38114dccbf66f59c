/*
 * Adds a tap-to-clear icon to an AppCompat EditText. setClearDrawable loads the icon and attaches
 * a single text watcher. On every text change, updateClearDrawable swaps the right compound
 * drawable between the icon and nothing. onTouchEvent checks whether a release lands on that icon
 * and empties the field. Without setClearDrawable, clearDrawable stays null and the field behaves
 * like a plain EditText.
 */
package com.soldevex.commonlib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon: once setClearDrawable is called the icon shows at the right while
 * there is text, and tapping it empties the field.
 */
public class DrawClickableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public DrawClickableEditText(Context context) {
        super(context);
    }

    public DrawClickableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawClickableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClearDrawable(int resId) {
        // Records whether this is the first call, so that later calls only swap the icon and do
        // not stack extra watchers.
        boolean first = clearDrawable == null;
        clearDrawable = ContextCompat.getDrawable(getContext(), resId);
        if (first) {
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateClearDrawable();
                }
            });
        }
        // Applies the new icon at once for any text already present, without waiting for the next
        // edit.
        updateClearDrawable();
    }

    private void updateClearDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = getText() != null && getText().length() > 0 ? clearDrawable : null;
        // Keeps the left, top and bottom drawables and replaces only the right one. Intrinsic
        // bounds give the icon the width that onTouchEvent measures.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Reference equality means the tap counts only while the icon is actually shown, i.e. the
        // text is not empty. The hit zone begins the icon's width inside the right padding.
        // Example: width 600, paddingRight 20, icon 48 → x ≥ 532.
        if (clearDrawable != null && right == clearDrawable && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // Clearing the text fires afterTextChanged, which hides the icon again. The release is
            // consumed here and does not reach super.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
