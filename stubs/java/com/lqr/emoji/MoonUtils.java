// Replacement of LQREmotionKit's MoonUtils (com.lqr.emoji, not served). The emoticons that
// EmotionLayout inserts are Unicode characters, which a text view draws itself, so there is no
// emoticon code in the text to turn into an image span.
package com.lqr.emoji;

import android.content.Context;
import android.text.Editable;

public class MoonUtils {

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
