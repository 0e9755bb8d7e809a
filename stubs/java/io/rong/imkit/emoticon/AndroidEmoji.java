// Stand-in for the RongCloud IM kit (not served): the kit's emoji renderer. This stand-in has no
// emoji images, so emoji stay the characters they are.
package io.rong.imkit.emoticon;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return input == null ? null : new SpannableStringBuilder(input);
    }
}
