/*
 * Maps eight slots (root, progress bar, five included layouts and play_music_line), then on each
 * rebind pushes the view model's four observable levels into the two seek bars and the progress
 * bar and forwards the view model and listener to the included bindings. Setters and field-change
 * callbacks OR bits into mDirtyFlags under the lock; executeBindings takes and clears them,
 * updates only what those bits select, then runs each included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.karaoke.viewmodel.KaraokePlayerViewModel;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView;

/**
 * Binding for R.layout.view_karaoke_player, the portrait player: the same five included layouts
 * as view_karaoke_player_horizontal (KaraokeControllerBinding). The view model's count, volume,
 * length and progress levels drive the two volume bars and the progress bar; the view model and
 * the listener are handed on to the included bindings. Dirty bits: 0x1 to 0x8 the four levels,
 * 0x10 the view model, 0x20 the listener, 0x40 a full invalidation.
 */
public class ViewKaraokePlayerBinding extends KaraokePlayerBinding4 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The includes hang off slot 0, the root; the three arrays line up by position, so slots 3
        // and 4 both come from view_karaoke_volume.
        sIncludes.setIncludes(0,
            new String[] {"view_karaoke_controller", "view_karaoke_volume", "view_karaoke_volume",
                "view_karaoke_reverb", "view_karaoke_loop_back"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {R.layout.view_karaoke_controller, R.layout.view_karaoke_volume,
                R.layout.view_karaoke_volume, R.layout.view_karaoke_reverb,
                R.layout.view_karaoke_loop_back});
        sViewsWithIds = new SparseIntArray();
        // Only play_music_line is mapped through this id table, into slot 7.
        sViewsWithIds.put(R.id.play_music_line, 7);
    }

    public long mDirtyFlags = -1L;

    public ViewKaraokePlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ViewKaraokePlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable fields, matching the four levels accepted in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (SeekBarBinding) bindings[3]
            , (SeekBarBinding) bindings[4]
            , (View) bindings[7]
            , (ProgressBar) bindings[1]
            , (KaraokeControlsBinding) bindings[2]
            , (ToggleBinding) bindings[6]
            , (KaraokePlayerBinding2) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        // Registering each included binding as contained routes its rebind requests through this
        // binding.
        setContainedBinding(this.leftButton);
        setContainedBinding(this.rightButton);
        setContainedBinding(this.contentLayout);
        setContainedBinding(this.emptyState);
        setContainedBinding(this.errorView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x40 is set, yet every mask in executeBindings includes it, so a full
            // invalidation refreshes all views.
            mDirtyFlags = 0x40L;
        }
        // The included bindings are invalidated as well, so their own views refresh on the next
        // pass.
        leftButton.invalidateAll();
        rightButton.invalidateAll();
        contentLayout.invalidateAll();
        emptyState.invalidateAll();
        errorView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding also counts, checked after the lock is released.
        return leftButton.hasPendingBindings() || rightButton.hasPendingBindings()
            || contentLayout.hasPendingBindings() || emptyState.hasPendingBindings()
            || errorView.hasPendingBindings();
    }

    @Override
    public void setViewModel(@Nullable KaraokePlayerViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Override
    public void setPlayerListener(@Nullable KaraokePlayerView.KaraokePlayerListener playerListener) {
        this.mPlayerListener = playerListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }

    /**
     * Local fields 0 to 3 are the count, volume, length and progress levels.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the whole observable changed; other ids or local fields outside 0 to 3
        // are ignored. Example: localFieldId 2 sets bit 0x4, the length.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private int readLevel(long dirtyFlags, int localFieldId, @Nullable ObservableInt level) {
        // Registration is redone when the view model changed (0x10), on full invalidation (0x40),
        // or when this level fired; for field 3 the mask is 0x50 | 0x8 = 0x58. A null level
        // unregisters and reads as 0.
        if ((dirtyFlags & (0x50L | (1L << localFieldId))) != 0) {
            updateRegistration(localFieldId, level);
        }
        return level != null ? level.get() : 0;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final KaraokePlayerViewModel viewModel = mViewModel;
        final KaraokePlayerView.KaraokePlayerListener playerListener = mPlayerListener;
        // 0x5f covers the four level bits, the view model and full invalidation, so any one of
        // them re-reads all four levels together.
        if ((dirtyFlags & 0x5fL) != 0) {
            int count = readLevel(dirtyFlags, 0, viewModel != null ? viewModel.getCountObservable() : null);
            int volume = readLevel(dirtyFlags, 1, viewModel != null ? viewModel.getVolumeObservable() : null);
            int length = readLevel(dirtyFlags, 2, viewModel != null ? viewModel.getLengthObservable() : null);
            int progress = readLevel(dirtyFlags, 3, viewModel != null ? viewModel.getProgressObservable() : null);
            leftButton.setProgress(count);
            rightButton.setProgress(volume);
            // Max first: ProgressBar clamps progress to the current max.
            progressBar.setMax(length);
            progressBar.setProgress(progress);
        }
        // A listener change (0x20) or full invalidation re-passes the listener.
        if ((dirtyFlags & 0x60L) != 0) {
            contentLayout.setListener(playerListener);
            errorView.setPlayerListener(playerListener);
        }
        // A view model change (0x10) or full invalidation re-passes the view model.
        if ((dirtyFlags & 0x50L) != 0) {
            contentLayout.setItem(viewModel);
            emptyState.setViewModel(viewModel);
            errorView.setPlayerState(viewModel);
        }
        // The included bindings run last, after receiving this pass's values.
        executeBindingsOn(leftButton);
        executeBindingsOn(rightButton);
        executeBindingsOn(contentLayout);
        executeBindingsOn(emptyState);
        executeBindingsOn(errorView);
    }
}
