// Stand-in for the emoji keyboard module of an open-source chat sample (no published artifact): a grid
// of a few emoji and a backspace key that tell the listener what was pressed, and helpers that type an
// emoji into, or delete one character from, an EditText at its cursor.
package com.way.ui.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

public class EmojiKeyboard extends GridView implements AdapterView.OnItemClickListener {
    private static final String BACKSPACE = "⌫";
    private static final String[] KEYS = {"😀", "😂", "😍", "😭", "😎", "👍", "💪", "🏃", "🌹", "☕", "🎉", BACKSPACE};

    private EventListener listener;

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(6);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, KEYS));
        setOnItemClickListener(this);
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener == null) {
            return;
        }
        if (KEYS[position].equals(BACKSPACE)) {
            listener.onBackspace();
        } else {
            listener.onEmojiSelected(KEYS[position]);
        }
    }

    /** Replaces the selection with the emoji, or inserts it at the cursor. */
    public static void input(EditText editText, String emoji) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    /** Deletes the selection, or the code point before the cursor. */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        if (start == end && end > 0) {
            start = Character.offsetByCodePoints(text, end, -1);
        }
        text.delete(start, end);
    }

    public interface EventListener {
        void onEmojiSelected(String emoji);

        void onBackspace();
    }
}
