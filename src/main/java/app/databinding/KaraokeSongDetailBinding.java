/*
 * Binds a karaoke song screen: it shows a song's name, artist and two formatted key values, and
 * turns taps on its controls into calls on a MusicDetailFragment. Setters store the song, artist
 * or handler, mark a bit in mDirtyFlags and ask for a rebind. A registration on the song sends
 * some of its field changes to onFieldChange, which marks narrower bits. executeBindings takes the
 * pending bits and clears them in one locked step, recomputes only the texts whose mask matches,
 * and attaches the click listeners only on a full rebind. Each listener carries a source id that
 * onClick maps to one handler call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData;
import jp.obtarel.showroom.data.source.remote.net.value.SongData;
import jp.obtarel.showroom.feature.karaoke.MusicDetailFragment;
import ui.text.TextBindingAdapter;
import ui.adapters.ViewExtensionsKt;

public class KaraokeSongDetailBinding extends MusicDetailBinding implements ClickHandler.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    @Nullable
    public final View.OnClickListener openArtistListener;

    @Nullable
    public final View.OnClickListener keyDownListener;

    @Nullable
    public final View.OnClickListener keyUpListener;

    @Nullable
    public final View.OnClickListener playListener;

    @Nullable
    public final View.OnClickListener backListener;

    @Nullable
    public final View.OnClickListener originalKeyListener;

    @NonNull
    public final Button playButton;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView songNameText;

    @NonNull
    public final TextView artistNameText;

    @NonNull
    public final TextView originalKeyLabel;

    @NonNull
    public final TextView selectedKeyText;
    /**
     * Pending-rebind bits: 1 means the song was replaced or changed as a whole, 2 the handler, 4
     * the artist, 8 song field 40, 16 song field 50, and 32 a full rebind from invalidateAll.
     * Reads and writes hold the instance lock, so a setter on another thread cannot lose its bit
     * while executeBindings takes the snapshot.
     */
    public long mDirtyFlags;

    @NonNull
    public final ScrollView scrollView;

    static {
        // Lists the views that have ids but no binding expressions, so mapBindings puts them in
        // slots 12 and 13 of the 14-slot array that the second constructor reads.
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.wrap_original_key, 12);
        sparseIntArray.put(R.id.loading_indicator, 13);
    }

    public KaraokeSongDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Called through onFieldChange for registration 0. Field id 0 (the whole object) sets bit 1.
     * Ids 40 and 50 set bits 8 and 16, which only re-derive one key text each. Any other id
     * returns false, so that change causes no rebind.
     */
    public final boolean onChangeSong(SongData songData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        if (fieldId == 40) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        if (fieldId == 50) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        MusicDetailFragment handler;
        // Source ids match the listeners made in the constructor: 1 back, 2 artist, 3 play, 4 key
        // down, 5 key up and 6 original key. A tap is dropped when no handler is set.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3) {
                    if (sourceId != 4) {
                        if (sourceId != 5) {
                            if (sourceId == 6 && (handler = this.handler) != null) {
                                handler.selectOriginalKey();
                                return;
                            }
                            return;
                        }
                        handler = this.handler;
                        if (handler != null) {
                            // Key up moves the key by +1 and key down (id 4) by -1; the fragment
                            // does the actual change.
                            handler.transposeKey(1);
                            return;
                        }
                        return;
                    }
                    handler = this.handler;
                    if (handler != null) {
                        handler.transposeKey(-1);
                        return;
                    }
                    return;
                }
                handler = this.handler;
                // The song is read even when it is null and is passed on as it is; only a missing
                // handler stops the call.
                SongData songData = this.song;
                if (handler != null) {
                    handler.playSong(songData);
                    return;
                }
                return;
            }
            handler = this.handler;
            ArtistData artistData = this.artist;
            if (handler != null) {
                handler.openArtist(artistData);
                return;
            }
            return;
        }
        handler = this.handler;
        if (handler != null) {
            handler.popBackStack();
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Only registration slot 0, the song, is watched, so any other slot reports no change.
        return onChangeSong((SongData) object, fieldId);
    }

    @Override
    public void setArtist(@Nullable ArtistData artistData) {
        this.artist = artistData;
        synchronized (this) {
            // No mask in executeBindings includes bit 4, so an artist change alone updates none of
            // the bound texts; the new artist is used only when the artist text is tapped.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable MusicDetailFragment musicDetailFragment) {
        this.handler = musicDetailFragment;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setSong(@Nullable SongData songData) {
        // Moves observable registration 0 to the new song, so later field changes on it reach
        // onFieldChange; this must happen before the field is stored so that the old song stops
        // reporting.
        updateRegistration(0, songData);
        this.song = songData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        String songName;
        String artistName;
        String originalKey;
        String selectedKey;
        // Reads and clears the bits in one locked step: a setter that runs after this leaves its
        // bit pending for the next pass instead of losing it.
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MusicDetailFragment handler = this.handler;
        SongData songData = this.song;
        // Mask 59 is 32|16|8|2|1. For example, a song field 40 change leaves dirty = 8: the name
        // check (33) fails, the original key check (43) passes and the selected key check (51)
        // fails, so only the original key text is recomputed.
        if ((59 & dirty) != 0) {
            if ((dirty & 33) != 0 && songData != null) {
                songName = songData.songName;
                artistName = songData.artistName;
            } else {
                songName = null;
                artistName = null;
            }
            if ((dirty & 43) != 0) {
                // With no song, key value 0 is still formatted. With no handler, the text becomes
                // null because the formatting lives on the fragment.
                int originalKeyValue = songData != null ? songData.getOriginalKey() : 0;
                if (handler != null) {
                    originalKey = handler.formatKeyOffset(originalKeyValue);
                } else {
                    originalKey = null;
                }
            } else {
                originalKey = null;
            }
            // Bit 2 is in both key masks, so setting a handler re-formats both key texts but
            // leaves the song and artist names alone.
            if ((dirty & 51) != 0) {
                int selectedKeyValue = songData != null ? songData.getSelectedKey() : 0;
                if (handler != null) {
                    selectedKey = handler.formatKeyOffset(selectedKeyValue);
                } else {
                    selectedKey = null;
                }
            } else {
                selectedKey = null;
            }
        } else {
            songName = null;
            artistName = null;
            originalKey = null;
            selectedKey = null;
        }
        // Bit 32 is only set by invalidateAll, so listeners and static text are bound once.
        long initialDirty = dirty & 32;
        if (initialDirty != 0) {
            this.backButton.setOnClickListener(this.backListener);
            this.artistNameText.setOnClickListener(this.openArtistListener);
            this.playButton.setOnClickListener(this.playListener);
            // The label text is the localized string with a colon added, and it is set only on a
            // full rebind because it never depends on a variable.
            TextBindingAdapter.setText(this.originalKeyLabel, this.originalKeyLabel.getResources().getString(R.string.L_ORIGINAL_KEY) + ":");
            this.actionButton.setOnClickListener(this.keyDownListener);
            // Window insets are applied once, on the full rebind from the constructor.
            ViewExtensionsKt.applyWindowInsets(this.container, true);
            this.titleView.setOnClickListener(this.originalKeyListener);
            this.secondaryButton.setOnClickListener(this.keyUpListener);
        }
        // The names are written on bit 1 or 32 only, so field-level song changes (bits 8 and 16)
        // never clear them with the nulls set above.
        if ((dirty & 33) != 0) {
            TextBindingAdapter.setText(this.songNameText, songName);
            TextBindingAdapter.setText(this.artistNameText, artistName);
        }
        if ((dirty & 51) != 0) {
            TextBindingAdapter.setText(this.selectedKeyText, selectedKey);
        }
        if ((dirty & 43) != 0) {
            TextBindingAdapter.setText(this.subtitleView, originalKey);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    public KaraokeSongDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes the views in slots 13, 9, 1, 11, 7, 10 and 12 to the parent binding, which keeps
        // them as the shared fields used here (container, actionButton, titleView and so on); the
        // order must match the parent constructor's parameters.
        super(bindingComponent, view, 1, (ProgressBar) bindings[13], (ImageButton) bindings[9], (LinearLayout) bindings[1], (TextView) bindings[11], (TextView) bindings[7], (ImageButton) bindings[10], (LinearLayout) bindings[12]);
        // This value is replaced at once by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1L;
        this.scrollView = (ScrollView) bindings[0];
        // Clears the layout tag that mapBindings used to find the view, once the view is held in a
        // field.
        this.scrollView.setTag(null);
        this.backButton = (ImageView) bindings[2];
        this.backButton.setTag(null);
        this.songNameText = (TextView) bindings[3];
        this.songNameText.setTag(null);
        this.artistNameText = (TextView) bindings[4];
        this.artistNameText.setTag(null);
        this.playButton = (Button) bindings[5];
        this.playButton.setTag(null);
        this.originalKeyLabel = (TextView) bindings[6];
        this.originalKeyLabel.setTag(null);
        this.selectedKeyText = (TextView) bindings[8];
        this.selectedKeyText.setTag(null);
        this.actionButton.setTag(null);
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(view);
        // Each listener's id must match a branch in onClick; the listeners are attached to their
        // views only when bit 32 is set.
        this.openArtistListener = new ClickHandler(this, 2);
        this.keyDownListener = new ClickHandler(this, 4);
        this.keyUpListener = new ClickHandler(this, 5);
        this.playListener = new ClickHandler(this, 3);
        this.backListener = new ClickHandler(this, 1);
        this.originalKeyListener = new ClickHandler(this, 6);
        // Sets bit 32 and requests the first rebind, which attaches the listeners and writes every
        // text.
        invalidateAll();
    }
}
