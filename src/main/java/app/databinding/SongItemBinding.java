/*
 * Binds a song row: SongData supplies the title, artist and play time, and its favorite state
 * picks the cover image drawable, while a MusicCellListener receives clicks. The song is
 * registered as observable local field 0. A change with field id 0 sets bit 0x1 and a change with
 * field id 18 sets 0x4; setSongViewData sets 0x2 and invalidateAll sets 0x8. executeBindings
 * refreshes the texts under mask 0x9 and the favorite drawable under 0xd, and attaches two
 * ClickHandler callbacks on full refresh. onCallbackClick routes id 2 to onSongClicked and id 1 to
 * onSongRemoveClicked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ui.text.TextBindingAdapter;
import app.callback.ClickHandler;
import app.favorite.MusicCellListener;

public class SongItemBinding extends SongCellBinding implements ClickHandler.Listener {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // music_icon takes slot 6, after the tagged views in slots 0 to 5, which gives the count 7
        // passed to mapBindings.
        sViewsWithIds.put(jp.obtarel.showroom.R.id.music_icon, 6);
    }

    @androidx.annotation.Nullable
    public final android.view.View.OnClickListener mCallback12;
    @androidx.annotation.Nullable
    public final android.view.View.OnClickListener mCallback13;
    @androidx.annotation.NonNull
    public final LinearLayout mboundView0;
    @androidx.annotation.NonNull
    public final RelativeLayout mboundView1;

    public SongItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public SongItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 is the single observable local field, the SongData registered in setSong.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.titleView.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.artistView.setTag(null);
        this.durationView.setTag(null);
        setRootTag(root);
        // Ids 2 and 1 are the sourceId values onCallbackClick switches on. mCallback12 goes to the
        // cover image and mCallback13 goes to the row layout in mboundView1.
        mCallback12 = new ClickHandler(this, 2);
        mCallback13 = new ClickHandler(this, 1);
        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 passes the 0x9 and 0xd tests and is the only bit that reaches the listener
            // block, so a full refresh fills every view and attaches both click listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSongViewData(@androidx.annotation.Nullable MusicCellListener SongViewData) {
        // Bit 0x2 is in none of executeBindings' masks, so a new listener changes no view. Both
        // click paths read songViewData at click time, so the new listener is used from the next
        // click on.
        this.songViewData = SongViewData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setSong(@androidx.annotation.Nullable jp.obtarel.showroom.data.source.remote.net.value.SongData Song) {
        // Registering before the field is stored makes the new SongData observable as local field
        // 0 and drops the previous one. Field changes on the old song then stop marking this row.
        updateRegistration(0, Song);
        this.song = Song;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSong((jp.obtarel.showroom.data.source.remote.net.value.SongData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSong(jp.obtarel.showroom.data.source.remote.net.value.SongData SongData, int fieldId) {
        // Field id 0 marks the whole song dirty (0x1), while field id 18 marks only bit 0x4. For
        // example, an id-18 change gives a snapshot of 0x4: 0x4 & 0x9 is zero, so the texts are
        // left alone, and 0x4 & 0xd is non-zero, so the cover drawable is recomputed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean songIsFavorite = false;
        java.lang.String songArtistName = null;
        jp.obtarel.showroom.data.source.remote.net.value.SongData song = this.song;
        java.lang.String songSongName = null;
        java.lang.String songPlaytime = null;

        if ((dirtyFlags & 0xdL) != 0) {


            // When the song is null, all three texts stay null and setText receives null for each.
            if ((dirtyFlags & 0x9L) != 0 && song != null) {
                // read song.artistName
                songArtistName = song.artistName;
                // read song.songName
                songSongName = song.songName;
                // read song.playtime
                songPlaytime = song.playtime;
            }
            // A null song leaves songIsFavorite false, so the off drawable is shown.
            if (song != null) {
                // read song.isFavorite
                songIsFavorite = song.getIsFavorite();
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (songIsFavorite) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

        }
        int drawableBoolean = 0;

        if ((dirtyFlags & 0xdL) != 0) {

            // For example, a bound song whose getIsFavorite returns true shows ic_favorite_on. A
            // false value, or a null song, shows ic_favorite_off.
            drawableBoolean = (songIsFavorite) ? (jp.obtarel.showroom.R.drawable.ic_favorite_on) : (jp.obtarel.showroom.R.drawable.ic_favorite_off);
        }
        // The texts use the same 0x9 mask as their reads, so an update that touches only the
        // favorite field does not rewrite them.
        if ((dirtyFlags & 0x9L) != 0) {

            TextBindingAdapter.setText(this.titleView, songSongName);
            TextBindingAdapter.setText(this.artistView, songArtistName);
            TextBindingAdapter.setText(this.durationView, songPlaytime);
        }
        // Listeners are attached only on full refresh, because the callbacks read the song and
        // listener at click time and need no rewiring when they change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.coverImage.setOnClickListener(mCallback12);
            this.mboundView1.setOnClickListener(mCallback13);
        }
        // setImageRes receives the resource id chosen above. Without the 0xd bit, drawableBoolean
        // stays 0 and this call is skipped.
        if ((dirtyFlags & 0xdL) != 0) {

            ui.adapters.ViewExtensionsKt.setImageRes(this.coverImage, drawableBoolean);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            // The cover image click passes both the clicked view and the current song to
            // onSongClicked. The song may be null if none is bound, and nothing happens while no
            // listener is set.
            case 2: {
                // localize variables for thread safety
                MusicCellListener songViewData = this.songViewData;
                jp.obtarel.showroom.data.source.remote.net.value.SongData song = this.song;
                boolean songViewDataJavaLangObjectNull = false;


                songViewDataJavaLangObjectNull = (songViewData) != (null);
                if (songViewDataJavaLangObjectNull) {


                    songViewData.onSongClicked(callbackArg_0, song);
                }
                break;
            }
            // Reads song at click time, so the row reports whatever song is bound at that moment.
            case 1: {
                // localize variables for thread safety
                boolean songViewDataJavaLangObjectNull = false;
                MusicCellListener songViewData = this.songViewData;
                jp.obtarel.showroom.data.source.remote.net.value.SongData song = this.song;


                songViewDataJavaLangObjectNull = (songViewData) != (null);
                if (songViewDataJavaLangObjectNull) {


                    // song may be null when no song is bound. Only a missing listener stops the
                    // call.
                    songViewData.onSongRemoveClicked(song);
                }
                break;
            }
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): song
        flag 1 (0x2L): songViewData
        flag 2 (0x4L): song.isFavorite
        flag 3 (0x8L): null
        flag 4 (0x10L): song.isFavorite ? @drawable/ic_favorite_on:@drawable/ic_favorite_off
        flag 5 (0x20L): song.isFavorite ? @drawable/ic_favorite_on:@drawable/ic_favorite_off
    flag mapping end*/
}
