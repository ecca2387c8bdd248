/*
 * Wraps a ConstraintLayout root holding two included player layouts, view_karaoke_player and its
 * horizontal variant. A player listener and a KaraokePlayerViewModel state are forwarded to both.
 * The two child bindings act as observed local fields 0 and 1, so a change in either marks this
 * binding dirty. executeBindings pushes changed variables into the children and then always runs
 * their pending bindings. hasPendingBindings and invalidateAll also reach into both children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.karaoke.viewmodel.KaraokePlayerViewModel;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView;

public class KaraokePlayersBinding extends KaraokePlayerBaseBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;

    static {

        // Three slots: the root plus two includes. Both includes sit inside slot 0 and land in
        // slots 1 and 2, each with its own layout.
        sIncludes = new IncludedLayouts(3);

        sIncludes.setIncludes(0, new String[] { "view_karaoke_player" , "view_karaoke_player_horizontal" }, new int[] { 1 , 2 }, new int[] { R.layout.view_karaoke_player, R.layout.view_karaoke_player_horizontal });
    }

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 first child, 0x2 second child, 0x4 state, 0x8 listener, 0x10 full invalidation.
     */
    public long mDirtyFlags = -1L;

    @NonNull

    public final ConstraintLayout rootLayout;

    public KaraokePlayersBinding(

            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Three slots to match the root and the two includes set up in sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // As the casts show, local field 0 carries the KaraokePlayerBinding4 child and 1 carries
        // the KaraokePlayerBinding child. Any other id is ignored.
        switch (localFieldId) {

            case 0:

                return onFirstPlayerChanged((KaraokePlayerBinding4) object, fieldId);

            case 1:

                return onSecondPlayerChanged((KaraokePlayerBinding) object, fieldId);
        }

        return false;
    }

    @Override

    public void setPlayerListener(@Nullable KaraokePlayerView.KaraokePlayerListener PlayerListener) {

        this.playerListener = PlayerListener;

        synchronized (this) {

            mDirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(7);

        super.requestRebind();
    }

    @Override

    public void setKaraokeState(@Nullable KaraokePlayerViewModel KaraokeState) {

        this.karaokeState = KaraokeState;

        synchronized (this) {

            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(60);

        super.requestRebind();
    }

    public final boolean onFirstPlayerChanged(KaraokePlayerBinding4 FirstPlayer, int fieldId) {

        // Only fieldId 0 counts as a change. Returning true tells the base class the change
        // mattered, and it then schedules a rebind.
        switch (fieldId) {

            case 0:

                synchronized (this) {

                    mDirtyFlags |= 0x1L;
                }

                return true;
        }

        return false;
    }

    public final boolean onSecondPlayerChanged(KaraokePlayerBinding SecondPlayer, int fieldId) {

        switch (fieldId) {

            case 0:

                synchronized (this) {

                    mDirtyFlags |= 0x2L;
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

        final KaraokePlayerViewModel karaokeState = this.karaokeState;

        final KaraokePlayerView.KaraokePlayerListener playerListener = this.playerListener;

        // 0x18 means the listener changed or a full pass is due. Both children get the same
        // listener.
        if ((dirtyFlags & 0x18L) != 0) {

            this.playerView.setPlayerListener(playerListener);

            this.controlsView.setPlayerListener(playerListener);
        }

        // 0x14 does the same for the state, which one child takes as its view model and the other
        // as its player state.
        if ((dirtyFlags & 0x14L) != 0) {

            this.playerView.setViewModel(karaokeState);

            this.controlsView.setPlayerState(karaokeState);
        }

        // Runs on every pass whatever the bits, so a child change that set only 0x1 or 0x2 still
        // gets flushed here.
        ViewDataBinding.executeBindingsOn(this.playerView);

        ViewDataBinding.executeBindingsOn(this.controlsView);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            if (mDirtyFlags != 0) {

                return true;
            }
        }

        // A child with pending work makes this binding pending too, even when its own bits are
        // clear.
        if (playerView.hasPendingBindings()) {

            return true;
        }

        if (controlsView.hasPendingBindings()) {

            return true;
        }

        return false;
    }

    @Override

    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 0x10L;
        }

        // The children are invalidated before this binding asks for a rebind, so the next pass
        // finds them fully dirty.
        playerView.invalidateAll();

        controlsView.invalidateAll();

        requestRebind();
    }

    public KaraokePlayersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {

        // A local field count of 2 reserves one observed slot for each child binding.
        super(bindingComponent, root, 2, (KaraokePlayerBinding4) bindings[1] , (KaraokePlayerBinding) bindings[2] );

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);

        // Links each child to this binding, so the child's bindings are run from this parent's
        // executeBindings.
        setContainedBinding(this.playerView);

        setContainedBinding(this.controlsView);

        setRootTag(root);
        invalidateAll();
    }
}
