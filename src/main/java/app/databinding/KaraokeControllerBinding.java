/*
 * Binds a karaoke player view model and listener to a controller layout that holds five included
 * bindings, a progress bar and a line view. Setters and observable callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits, reads
 * the view model's ObservableInt values whose bits are set, and re-registers observers on them. It
 * then pushes those values into the views and included bindings. Each included binding is
 * invalidated, checked for pending work and executed along with this one, so the whole subtree
 * rebinds as a unit.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ObservableInt;

import app.karaoke.viewmodel.KaraokePlayerViewModel;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView.KaraokePlayerListener;

public class KaraokeControllerBinding extends KaraokePlayerBinding {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The three arrays are parallel: entry i gives the include's tag name, its slot in the
        // bindings array and its layout resource, so they must keep the same length and order.
        String[] includeFieldNames = new String[]{
            "view_karaoke_controller",
            "view_karaoke_volume",
            "view_karaoke_volume",
            "view_karaoke_reverb",
            "view_karaoke_loop_back"};
        int[] includeFieldIds = new int[]{
            2,
            3,
            4,
            5,
            6};
        int[] includeFieldLayouts = new int[]{
            jp.obtarel.showroom.R.layout.view_karaoke_controller,
            jp.obtarel.showroom.R.layout.view_karaoke_volume,
            jp.obtarel.showroom.R.layout.view_karaoke_volume,
            jp.obtarel.showroom.R.layout.view_karaoke_reverb,
            jp.obtarel.showroom.R.layout.view_karaoke_loop_back};
        sIncludes.setIncludes(0, includeFieldNames, includeFieldIds, includeFieldLayouts);
        // Views found by id rather than by include; the play line view goes to slot 7, which the
        // constructor passes on as a plain View.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.obtarel.showroom.R.id.play_music_line, 7);
    }
    /**
     * Bit set of pending work. Bits 0x1 to 0x200 stand for the ten observed local fields 0 to 9,
     * 0x400 for playerState, 0x800 for playerListener and 0x1000 for a full invalidation. It
     * starts at -1, with every bit set, until the constructor's invalidateAll replaces it with
     * 0x1000.
     */
    public long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout controllerRoot;

    /**
     * Maps the inflated tree into an eight-entry array using the include and id tables, then hands
     * that array to the other constructor.
     */
    public KaraokeControllerBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root ConstraintLayout, slot 1 the progress bar, slots 2 to 6 the included
     * bindings and slot 7 the line view. The value 10 is the number of local fields that
     * onFieldChange can route. Each included binding is registered as contained so it is tied to
     * this parent. Tags are cleared on the views this binding owns, and invalidateAll schedules
     * the first full bind.
     */
    public KaraokeControllerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (app.databinding.SeekBarBinding) bindings[3]
            , (app.databinding.SeekBarBinding) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.ProgressBar) bindings[1]
            , (app.databinding.KaraokeControlsBinding) bindings[2]
            , (app.databinding.ToggleBinding) bindings[6]
            , (app.databinding.KaraokePlayerBinding2) bindings[5]
            );
        setContainedBinding(this.leftControl);
        this.controllerRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.controllerRoot.setTag(null);
        setContainedBinding(this.rightControl);
        this.progress.setTag(null);
        setContainedBinding(this.leftButton);
        setContainedBinding(this.seekBar);
        setContainedBinding(this.rightButton);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false means no variable is accepted by id, so callers must use setPlayerState
        // and setPlayerListener directly.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs the flags. 0x1000 is part of every mask checked in
        // executeBindings, so this single bit forces every view write on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        // Children are invalidated too, so the included layouts also rebind fully on the same
        // pass.
        leftButton.invalidateAll();
        leftControl.invalidateAll();
        rightControl.invalidateAll();
        rightButton.invalidateAll();
        seekBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock the setters use. Children are asked afterwards,
        // and the first one with pending work ends the check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (leftButton.hasPendingBindings()) {
            return true;
        }
        if (leftControl.hasPendingBindings()) {
            return true;
        }
        if (rightControl.hasPendingBindings()) {
            return true;
        }
        if (rightButton.hasPendingBindings()) {
            return true;
        }
        if (seekBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setPlayerState(@androidx.annotation.Nullable KaraokePlayerViewModel PlayerState) {
        // The field is written before the bit is set under the lock, so the rebind that bit
        // triggers reads the new view model. 0x400 appears in every mask except 0x1800, so all
        // five values and the three view model setters at the end are refreshed.
        this.playerState = PlayerState;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setPlayerListener(@androidx.annotation.Nullable KaraokePlayerListener PlayerListener) {
        // Bit 0x800 is only in mask 0x1800, so a new listener reaches the left button and the seek
        // bar binding without re-reading any observable.
        this.playerListener = PlayerListener;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVolumeState((app.databinding.SeekBarBinding) object, fieldId);
            case 1 :
                return onChangeVolumeControl((app.databinding.ToggleBinding) object, fieldId);
            case 2 :
                return onChangeReverbState((app.databinding.KaraokeControlsBinding) object, fieldId);
            case 3 :
                return onChangeLengthLevel((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeLoopState((app.databinding.KaraokePlayerBinding2) object, fieldId);
            case 5 :
                return onChangeProgressLevel((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeVolumeLevel((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeLoopBackLevel((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeLoopBackState((app.databinding.SeekBarBinding) object, fieldId);
            case 9 :
                return onChangeCountLevel((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVolumeState(app.databinding.SeekBarBinding VolumeState, int fieldId) {
        // fieldId 0 means the whole object changed. Only then is the bit set and true returned,
        // which tells the base class a rebind is needed; changes to single properties return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is in none of the masks in executeBindings, as are 0x2, 0x4, 0x10
                    // and 0x100. Such a change therefore leads only to the executeBindingsOn calls
                    // for the included bindings.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVolumeControl(app.databinding.ToggleBinding VolumeControl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReverbState(app.databinding.KaraokeControlsBinding ReverbState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLengthLevel(androidx.databinding.ObservableInt LengthLevel, int fieldId) {
        // Bit 0x8 falls inside mask 0x1408, so a new length value makes the next pass re-read the
        // length and reset the progress bar's maximum.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoopState(app.databinding.KaraokePlayerBinding2 LoopState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressLevel(androidx.databinding.ObservableInt ProgressLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVolumeLevel(androidx.databinding.ObservableInt VolumeLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoopBackLevel(androidx.databinding.ObservableInt LoopBackLevel, int fieldId) {
        // Bit 0x80 falls only inside mask 0x1480, so this change re-evaluates just the controller
        // root's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoopBackState(app.databinding.SeekBarBinding LoopBackState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountLevel(androidx.databinding.ObservableInt CountLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared in one locked step, so a change that arrives during
        // this pass sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are copied to locals once, so every branch below uses the same view model
        // and listener even if a setter runs meanwhile.
        KaraokePlayerViewModel playerState = this.playerState;
        KaraokePlayerListener playerListener = this.playerListener;
        // Each value starts at 0 and stays 0 when playerState or the matching observable is null,
        // so the views are reset rather than left with old values.
        int playerStateCountLevelGet = 0;
        int playerStateVolumeLevelGet = 0;
        int controllerRootVisibility = 0;
        int playerStateProgressLevelGet = 0;
        int playerStateLengthLevelGet = 0;

        // 0x16e8 is the union of the five value masks below, so the whole read block is skipped
        // when only listener or included-binding bits are set.
        if ((dirtyFlags & 0x16e8L) != 0) {
            // Example: a length change sets 0x8 and 0x1408 & 0x8 is non-zero, so this branch runs;
            // a listener change alone sets 0x800, and 0x1408 & 0x800 is zero.
            if ((dirtyFlags & 0x1408L) != 0) {
                ObservableInt lengthLevel = null;
                if (playerState != null) {
                    // read playerState.lengthLevel
                    lengthLevel = playerState.getLengthObservable();
                }
                // Registration runs even when lengthLevel is null, which drops the observer held
                // for slot 3, so an earlier view model's value no longer triggers rebinds.
                updateRegistration(3, lengthLevel);

                if (lengthLevel != null) {
                    // read playerState.lengthLevel.get()
                    playerStateLengthLevelGet = lengthLevel.get();
                }
            }
            if ((dirtyFlags & 0x1420L) != 0) {
                ObservableInt progressLevel = null;
                if (playerState != null) {
                    // read playerState.progressLevel
                    progressLevel = playerState.getProgressObservable();
                }
                // Same pattern as above: slot 5 follows the progress value and is re-registered on
                // every pass that reads it.
                updateRegistration(5, progressLevel);

                if (progressLevel != null) {
                    // read playerState.progressLevel.get()
                    playerStateProgressLevelGet = progressLevel.get();
                }
            }
            if ((dirtyFlags & 0x1440L) != 0) {
                ObservableInt volumeLevel = null;
                if (playerState != null) {
                    // read playerState.volumeLevel
                    volumeLevel = playerState.getVolumeObservable();
                }
                updateRegistration(6, volumeLevel);

                if (volumeLevel != null) {
                    // read playerState.volumeLevel.get()
                    playerStateVolumeLevelGet = volumeLevel.get();
                }
            }
            if ((dirtyFlags & 0x1480L) != 0) {
                ObservableInt loopBackLevel = null;
                if (playerState != null) {
                    // read playerState.loopBackLevel
                    loopBackLevel = playerState.getOrientationObservable();
                }
                // Slot 7 observes the value returned by getOrientationObservable, and that value
                // alone decides the controller root's visibility.
                updateRegistration(7, loopBackLevel);

                int loopBackLevelGet = 0;
                if (loopBackLevel != null) {
                    // read playerState.loopBackLevel.get()
                    loopBackLevelGet = loopBackLevel.get();
                }

                // Example: a value of 0, which is also the result when playerState is null, makes
                // the controller root VISIBLE; any other value, such as 2, makes it GONE.
                boolean loopBackLevelIsZero = loopBackLevelGet == 0;
                if ((dirtyFlags & 0x1480L) != 0) {
                    if (loopBackLevelIsZero) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // read playerState.loopBackLevel.get() == 0 ? View.VISIBLE : View.GONE
                controllerRootVisibility = loopBackLevelIsZero ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x1600L) != 0) {
                ObservableInt countLevel = null;
                if (playerState != null) {
                    // read playerState.countLevel
                    countLevel = playerState.getCountObservable();
                }
                updateRegistration(9, countLevel);

                if (countLevel != null) {
                    // read playerState.countLevel.get()
                    playerStateCountLevelGet = countLevel.get();
                }
            }
        }
        // View writes come after all reads. Each write is guarded by the same mask as its read, so
        // a value is pushed only on a pass that recomputed it.
        if (((dirtyFlags & 0x1600L) != 0)) {

                this.leftControl.setProgress(playerStateCountLevelGet);
        }
        if (((dirtyFlags & 0x1480L) != 0)) {

                this.controllerRoot.setVisibility(controllerRootVisibility);
        }
        if (((dirtyFlags & 0x1440L) != 0)) {

                this.rightControl.setProgress(playerStateVolumeLevelGet);
        }
        // The maximum is set before the progress so a new progress value is not clamped by an
        // older, smaller maximum. For example, with an old max of 0, setting progress 120 first
        // would store 0.
        if (((dirtyFlags & 0x1408L) != 0)) {

                this.progress.setMax(playerStateLengthLevelGet);
        }
        if (((dirtyFlags & 0x1420L) != 0)) {

                this.progress.setProgress(playerStateProgressLevelGet);
        }
        // 0x1800 matches a listener change or a full invalidation. The same listener goes to both
        // the left button and the seek bar binding.
        if ((dirtyFlags & 0x1800L) != 0) {

                this.leftButton.setListener(playerListener);
                this.seekBar.setPlayerListener(playerListener);
        }
        // The local playerState is the view model; this.seekBar is the included child binding
        // that receives it.
        if ((dirtyFlags & 0x1400L) != 0) {

                // Only a new view model or a full invalidation reaches here. Value changes inside
                // the view model do not send it to the included bindings again.
                this.leftButton.setItem(playerState);
                this.seekBar.setPlayerState(playerState);
                this.rightButton.setViewModel(playerState);
        }
        // Children execute after this binding has pushed values into them, so they bind with the
        // view model and listener set on this pass.
        executeBindingsOn(leftButton);
        executeBindingsOn(leftControl);
        executeBindingsOn(rightControl);
        executeBindingsOn(rightButton);
        executeBindingsOn(this.seekBar);
    }
}
