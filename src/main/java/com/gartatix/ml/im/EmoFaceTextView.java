/*
 * An EditText that cannot be typed into but keeps its text selectable, and that runs the emoji
 * library's emoticon replacement over the whole text after every change.
 */
package com.gartatix.ml.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class EmoFaceTextView extends EditText {

    public EmoFaceTextView(Context context) {
        this(context, null);
    }

    public EmoFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A null key listener blocks keyboard input, while setTextIsSelectable still lets the user
        // select and copy.
        setKeyListener(null);
        setTextIsSelectable(true);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The range from 0 to the full length means all of the text is processed again on
                // each change, not only the part that changed.
                com.lqr.emoji.MoonUtils.replaceEmoticons(com.lqr.emoji.LQREmotionKit.getContext(), s, 0,
                        s.toString().length());
            }
        });
    }
}
