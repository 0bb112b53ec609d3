package android.support.text.emoji.bundled;

import android.content.Context;
import android.support.text.emoji.EmojiCompat;

/**
 * Stand-in for the support library's bundled-font EmojiCompat config (not served by Maven
 * Central): no font is bundled, see EmojiCompat.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    /**
     * The context is ignored; the library uses it to load its bundled font.
     */
    public BundledEmojiCompatConfig(Context context) {
        super();
    }
}
