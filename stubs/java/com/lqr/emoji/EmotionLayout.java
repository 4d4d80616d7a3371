// Replacement of LQREmotionKit's EmotionLayout (com.lqr.emoji, not served): an emoticon panel.
// Tapping an emoticon inserts it at the cursor of the attached EditText; "⌫" deletes before it.
package com.lqr.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

public class EmotionLayout extends LinearLayout {

    private static final String[] EMOTICONS = {
            "😀", "😁", "😂", "😃", "😄", "😅", "😉", "😊",
            "😋", "😎", "😍", "😘", "🙂", "🤗", "🤔", "😐",
            "😏", "😣", "😥", "😮", "😪", "😴", "😛", "😜",
            "😒", "😓", "😔", "😭", "😱", "😡", "👍", "❤"};

    private EditText editText;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is picked up here, so no setup call is needed. The library expects
        // LQREmotionKit.init to be called with a context once, usually from the Application,
        // before any panel is used.
        LQREmotionKit.attach(context);
        setOrientation(VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, EMOTICONS));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) return;
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                editText.getText().replace(Math.min(start, end), Math.max(start, end), EMOTICONS[position]);
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        Button delete = new Button(context);
        delete.setText("⌫");
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }
}
