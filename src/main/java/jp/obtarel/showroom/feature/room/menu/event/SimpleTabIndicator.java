/*
 * Holds a tab label's text and writes it into tabText; updateText needs tabText to be bound first.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleTabIndicator extends LinearLayout {

    public TextView tabText;

    public String text;

    public SimpleTabIndicator(Context context, String text) {
        super(context);
        this.text = text;
    }

    public void updateText() {
        tabText.setText(text);
    }
}
