/*
 * Lists voice clips as RoomProfileMediaVoiceItemView rows that share the fragment's sound pool
 * provider. While attached to a RecyclerView, the adapter listens on the app's event bus for
 * duration and progress events keyed by URL and stores the latest values. When a row is rebound,
 * its seek bar is restored by looking up those maps with the clip's m value.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.media.SoundPoolProvider;
import jp.obtarel.showroom.net.value.VoiceData;

class VoiceListAdapter extends RecyclerView.Adapter<VoiceViewHolder> {
    final RoomProfileMediaFragment fragment;
    private Activity activity;
    private ArrayList<VoiceData> voiceList;
    private HashMap<String, Integer> durationMap;
    private HashMap<String, Integer> progressMap;
    private SoundPoolProvider soundPoolProvider;

    public VoiceListAdapter(RoomProfileMediaFragment fragment, Activity activity,
                            ArrayList<VoiceData> voiceList,
                            SoundPoolProvider soundPoolProvider) {
        super();
        this.fragment = fragment;
        this.activity = activity;
        this.soundPoolProvider = soundPoolProvider;
        // A null list becomes an empty one; the copy keeps later changes to the caller's list from
        // reaching the adapter.
        this.voiceList = voiceList != null ? new ArrayList<>(voiceList) : new ArrayList<VoiceData>();
        this.durationMap = new HashMap<>();
        this.progressMap = new HashMap<>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with the unregister call in onDetachedFromRecyclerView.
        fragment.app.getBus().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Because RecyclerView detaches an adapter it replaces, an adapter swapped out by
        // showImages or showVoices stops receiving bus events here.
        fragment.app.getBus().unregister(this);
    }

    @Subscribe
    public void receiveVoiceItemDurationChangedEvent(RoomProfileMediaVoiceItemView.VoiceItemDurationChangedEvent event) {
        // A later event for the same URL overwrites the earlier value, so only the latest duration
        // is kept.
        durationMap.put(event.url, event.duration);
    }

    @Subscribe
    public void receiveVoiceItemProgressChangedEvent(RoomProfileMediaVoiceItemView.VoiceItemProgressChangedEvent event) {
        progressMap.put(event.url, event.progress);
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RoomProfileMediaVoiceItemView view = RoomProfileMediaVoiceItemView_.build(activity);
        view.setSoundPoolProvider(soundPoolProvider);
        return new VoiceViewHolder(fragment, view);
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder voiceViewHolder, final int position) {
        VoiceData data = voiceList.get(position);
        RoomProfileMediaVoiceItemView voiceItemView = voiceViewHolder.voiceItemView;
        voiceItemView.setVoiceData(data);
        // Alternates backgrounds by row: position 0 gives (0+1)%2 = 1, so dark_transparent;
        // position 1 gives 0, so transparent.
        voiceItemView.setBackgroundColor(fragment.getResources().getColor(((position + 1) % 2 == 0 ? R.color.transparent : R.color.dark_transparent)));
        // A clip with no recorded events gets a duration and progress of 0.
        voiceItemView.setSeekBar(
                durationMap.containsKey(data.m) ? durationMap.get(data.m) : 0,
                progressMap.containsKey(data.m) ? progressMap.get(data.m) : 0
        );
    }

    @Override
    public int getItemCount() {
        return voiceList.size();
    }
}
