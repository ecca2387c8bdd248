/*
 * Message cell for posts by other users. All binding comes from MessageCell, and this class only
 * inflates the talk_message_cell_others layout.
 */
package jp.obtarel.showroom.feature.seltanix.view.cell;

import android.content.Context;
import android.view.LayoutInflater;

import jp.obtarel.showroom.R;

public final class OthersMessageCell extends MessageCell {

    public OthersMessageCell(Context context) {
        super(context);

        // Create my view
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.talk_message_cell_others, this);
    }

}
