/*
 * URL span that hands a link tap to a settable listener instead of URLSpan's default action.
 */
package jp.obtarel.showroom.feature.room;

import android.text.style.URLSpan;
import android.view.View;

public class ShowRoomURLSpan extends URLSpan {
    public ShowRoomURLSpan(String url) {
        super(url);
    }

    public void setClickListener(UrlClickListener listener) {
        clickListener = listener;
    }

    public UrlClickListener clickListener;

    /**
     * A tap with no listener set does nothing; nothing is opened by default.
     */
    @Override public void onClick(View widget) {
        String url = getURL();
        UrlClickListener listener = clickListener;
        if (listener != null) {
            listener.onUrlClick(url);
        }
    }

    public interface UrlClickListener{
        void onUrlClick(String url);

    }
}
