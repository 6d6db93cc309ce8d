// Replacement for the emojicon library (not served by any registry here), written from its callers:
// a grid of emoji that reports each click.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /** The emoticons block of Unicode, U+1F600 to U+1F64F. */
    static final int FIRST = 0x1F600, LAST = 0x1F64F;

    EmojiconGridView(Context context, EmojiconsPopup popup) {
        super(context);
        List<String> emojis = new ArrayList<>();
        for (int codePoint = FIRST; codePoint <= LAST; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        setNumColumns(8);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emojis));
        setOnItemClickListener((parent, view, position, id) -> {
            if (popup.onEmojiconClickedListener != null) {
                popup.onEmojiconClickedListener.onEmojiconClicked(new Emojicon(emojis.get(position)));
            }
        });
    }
}
