/*
 * Binds one ranking row: the fields of a RankingSong go to text views, a rank badge and a favorite
 * icon, and two taps are sent to a MusicCellListener. setSong moves observable registration 0 to
 * the new song and marks it dirty. onChangeSong turns that song's field changes into narrower
 * bits, so a favorite-only change redraws just the icon. executeBindings takes and clears the bits
 * under the lock and applies the updates whose mask matches. Click listeners are attached only on
 * the full rebind that invalidateAll starts from the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.favorite.MusicCellListener;
import app.favorite.RankIconsKt;
import callback.ClickHandler;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RankingSong;
import ui.text.TextBindingAdapter;
import ui.adapters.ViewExtensionsKt;

public class RankingSongBinding extends RankingSongCellBinding implements ClickHandler.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final RelativeLayout favoriteLayout;

    @Nullable
    public final View.OnClickListener favoriteIconClickListener;

    @Nullable
    public final View.OnClickListener favoriteLayoutClickListener;
    /**
     * Bits: 1 means the song was replaced or changed as a whole, 2 the handler, 4 song field 18,
     * and 8 a full rebind.
     */
    public long mDirtyFlags;

    @NonNull
    public final LinearLayout rootLayout;

    public RankingSongBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Field id 0 marks the whole row (bit 1). Id 18 sets bit 4, which matches only the icon mask
     * 13, so texts and badge are not rewritten. Any other id returns false.
     */
    public final boolean onChangeSong(RankingSong rankingSong, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        if (fieldId == 18) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Id 1 comes from the listener on favoriteLayout and id 2 from the one on thumbnail. The
        // view is passed on only for id 2. Either tap is dropped when no handler is set.
        if (sourceId == 1) {
            MusicCellListener musicCellListener = this.handler;
            RankingSong rankingSong = this.song;
            if (musicCellListener != null) {
                musicCellListener.onSongRemoveClicked(rankingSong);
                return;
            }
            return;
        }
        if (sourceId != 2) {
            return;
        }
        MusicCellListener musicCellListener = this.handler;
        RankingSong rankingSong = this.song;
        if (musicCellListener != null) {
            musicCellListener.onSongClicked(view, rankingSong);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeSong((RankingSong) object, fieldId);
    }

    @Override
    public void setHandler(@Nullable MusicCellListener musicCellListener) {
        this.handler = musicCellListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Bit 2 is in no mask that executeBindings checks, so a new handler needs no redraw; it is
        // read only when a tap arrives.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setSong(@Nullable RankingSong rankingSong) {
        // The registration has to move before the song is stored, so that the old song no longer
        // reports changes to this row.
        updateRegistration(0, rankingSong);
        this.song = rankingSong;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        int rank;
        String songName;
        String playtime;
        String rankString;
        int favoriteRes;
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String artistName = null;
        RankingSong rankingSong = this.song;
        // Mask 13 is 8|4|1. For example, a field 18 change gives dirty = 4: the inner mask 9 check
        // fails, so the texts stay null and are not applied, but the favorite flag is still read
        // and the icon is redrawn.
        long songDirty = dirty & 13;
        if (songDirty != 0) {
            if ((dirty & 9) != 0) {
                if (rankingSong != null) {
                    artistName = rankingSong.artistName;
                    rank = rankingSong.rank;
                    songName = rankingSong.songName;
                    playtime = rankingSong.playtime;
                } else {
                    // With no song the rank becomes 0 and is shown as "0", while the artist name
                    // stays null from its initial value.
                    rank = 0;
                    songName = null;
                    playtime = null;
                }
                rankString = Integer.toString(rank);
            } else {
                rankString = null;
                songName = null;
                playtime = null;
            }
            // A missing song counts as not favorite, which selects the off drawable.
            boolean isFavorite = rankingSong != null ? rankingSong.getIsFavorite() : false;
            if (songDirty != 0) {
                if (isFavorite) {
                    dirty |= 32;
                } else {
                    dirty |= 16;
                }
            }
            if (isFavorite) {
                favoriteRes = R.drawable.ic_favorite_on;
            } else {
                favoriteRes = R.drawable.ic_favorite_off;
            }
        } else {
            favoriteRes = 0;
            rankString = null;
            songName = null;
            playtime = null;
        }
        if ((dirty & 9) != 0) {
            TextBindingAdapter.setText(this.rankText, artistName);
            TextBindingAdapter.setText(this.titleText, playtime);
            // The rank icon gets the whole song, which may be null, and the same 9 mask as the
            // texts.
            RankIconsKt.bindRankIcon(this.badge, rankingSong);
            TextBindingAdapter.setText(this.artistText, rankString);
            TextBindingAdapter.setText(this.scoreText, songName);
        }
        // Bit 8 is only set by invalidateAll, so the click listeners are attached once.
        if ((dirty & 8) != 0) {
            // Listeners are attached only when bit 8 is set; later rebinds leave them in place
            // because they never change.
            this.thumbnail.setOnClickListener(this.favoriteIconClickListener);
            this.favoriteLayout.setOnClickListener(this.favoriteLayoutClickListener);
        }
        if ((dirty & 13) != 0) {
            // The image resource is chosen above from the favorite flag. It stays 0 only when mask
            // 13 does not match, and then this call is skipped as well.
            ViewExtensionsKt.setImageRes(this.thumbnail, favoriteRes);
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
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    public RankingSongBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Hands six views, from slots 5, 7, 6, 3, 2 and 4, to the parent binding in the order its
        // constructor expects, with one observed field (the song).
        super(bindingComponent, view, 1, (TextView) bindings[5], (ImageView) bindings[7], (TextView) bindings[6], (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.artistText.setTag(null);
        this.thumbnail.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[1];
        this.favoriteLayout = relativeLayout;
        relativeLayout.setTag(null);
        this.scoreText.setTag(null);
        this.badge.setTag(null);
        this.rankText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        this.favoriteIconClickListener = new ClickHandler(this, 2);
        // The ids must match onClick: 2 is used for the thumbnail tap and 1 for the favorite
        // layout tap.
        this.favoriteLayoutClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
