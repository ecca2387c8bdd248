/*
 * Turns plain text into styled text in which parenthesised names such as (profile) become inline
 * drawables. fromEmojiText escapes markup and converts line breaks. It then rewrites each
 * parenthesised name found in emojiMap into an img tag whose src is that name, and passes the
 * result to Html.fromHtml with an ImageGetter. The getter looks the same name up in emojiMap,
 * loads the drawable, sizes it from the given text size, and tints it when its spec asks for that.
 * Names missing from the map stay in the text as literal parenthesised words.
 */
package app.util3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Html;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.obtarel.showroom.R;

public class EmojiHtml {
    /**
     * Holds a drawable resource and an optional color resource. The two-argument constructor marks
     * the spec tinted; the one-argument form leaves colorRes at 0 and tinted false.
     */
    public static class EmojiSpec {
        public int resId;
        public int colorRes;
        public boolean tinted;

        public EmojiSpec(int resId) {
            this.tinted = false;
            this.resId = resId;
        }

        public EmojiSpec(int resId, int colorRes) {
            this.resId = resId;
            this.colorRes = colorRes;
            tinted = true;
        }
    }

    public static final Map<String, EmojiSpec> emojiMap;

    public static Map getEmojiMap() {
        return emojiMap;
    }

    static {
        HashMap<String, EmojiSpec> map = new HashMap<>();
        map.put("profile", new EmojiSpec(R.drawable.btn_profile, R.color.sr_accent));
        map.put("follow", new EmojiSpec(R.drawable.btn_toolbar_follow_off));

        // The unmodifiable wrapper means callers of getEmojiMap cannot add or remove entries.
        emojiMap = Collections.unmodifiableMap(map);
    }

    static public CharSequence fromEmojiText(final Context context, String text, final float size) {
        Html.ImageGetter res = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final Resources resources = context.getResources();
                EmojiSpec mappedEmoji = (EmojiSpec)EmojiHtml.getEmojiMap().get(source);

                if (mappedEmoji == null) {
                    return null;
                }

                // mutate gives this drawable its own state, so the tint applied below does not
                // change other users of the same resource.
                Drawable d = ResourcesCompat.getDrawable(resources, mappedEmoji.resId, context.getTheme()).mutate();

                // The horizontal inset scales with the aspect ratio. Example: size 40 with a 48x24
                // drawable gives px = (int)(40*0.075*2) = 6 and py = 3.
                int px = (int)(size * 0.075F * d.getIntrinsicWidth() / d.getIntrinsicHeight());
                int py = (int)(size * 0.075F);

                Drawable res = new InsetDrawable(d, px, 0, px, py * 2);
                // The height is 1.1 times the text size and the width keeps the aspect ratio. The
                // example above gives 88x44, with a bottom inset of 2*py = 6 lifting the image.
                res.setBounds(0, 0, (int) (size * 1.1 * d.getIntrinsicWidth() / d.getIntrinsicHeight()), (int) (size * 1.1));

                if (mappedEmoji.tinted) {
                    ImageUtils.tint(res, ContextCompat.getColor(context, mappedEmoji.colorRes));
                }

                return res;
            }
        };

        // Markup characters are escaped, then line breaks become <br>, because Html.fromHtml
        // collapses raw newlines.
        String textEsc = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replaceAll("\r?\n", "<br>");
        // Matches a parenthesised run with no parentheses inside it, such as (follow). Because
        // escaping already ran, a name containing & or < is compared in its escaped form.
        Pattern emojiPattern = Pattern.compile("\\([^()]*\\)");
        Matcher matcher = emojiPattern.matcher(textEsc);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String matched = matcher.group(0);
            String matchedNoP = matched.replaceAll("\\(", "").replaceAll("\\)", "");
            EmojiSpec spec = emojiMap.get(matchedNoP);
            // quoteReplacement keeps any $ or backslash in the text literal. Example: for 'hi
            // (follow) (x)', follow becomes <img src="follow"> and (x) is put back unchanged.
            matcher.appendReplacement(sb, Matcher.quoteReplacement((spec == null) ? ("(" + matchedNoP + ")") : ("<img src=\"" + matchedNoP + "\">")));
        }
        matcher.appendTail(sb);

        return Html.fromHtml(sb.toString(), res, null);
    }
}
