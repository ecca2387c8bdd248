/*
 * Subclass of RoomFooterButton that only passes the context and attributes to the parent
 * constructor.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;

public class RoomOwnerFooterButton extends RoomFooterButton{
    public RoomOwnerFooterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
