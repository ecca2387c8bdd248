/*
 * Wraps a voice row for VoiceListAdapter and exposes it as voiceItemView only when it is a
 * RoomProfileMediaVoiceItemView; for any other view that field stays null.
 */
package jp.obtarel.showroom.feature.room.profile;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

class VoiceViewHolder extends RecyclerView.ViewHolder {
    final RoomProfileMediaFragment fragment;
    public RoomProfileMediaVoiceItemView voiceItemView;
    public VoiceViewHolder(RoomProfileMediaFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        if (itemView instanceof  RoomProfileMediaVoiceItemView) {
            voiceItemView = (RoomProfileMediaVoiceItemView) itemView;
        }
    }
}
