/*
 * Drives a karaoke player control row from a KaraokePlayerViewModel: three ObservableFields (load
 * state, name and value) set visibility and text, and three click handlers route taps to a
 * KaraokePlayerListener. Setters and observable callbacks OR bits into mDirtyFlags under the
 * instance lock and call requestRebind. executeBindings later swaps the flags for zero,
 * re-registers only the observables whose bits are set and writes only the views those bits cover.
 * updateRegistration ties the observables to local field ids 0, 1 and 2, and onFieldChange maps
 * those ids back to the three onChange methods, while the listener is read fresh on every click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.karaoke.viewmodel.KaraokePlayerViewModel;
import ui.text.TextBindingAdapter;
import callback.ClickHandler;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView;
import karaoke.player.PlayStatus;

/**
 * Implements ClickHandler.Listener because the three ClickHandler instances built in the
 * constructor receive this binding as their listener.
 */
public class KaraokePlayerBinding3 extends KaraokeControlsBinding implements ClickHandler.Listener {

    /* ------------------------------------------------------------ */
    /*  Static fields                                                */
    /* ------------------------------------------------------------ */
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public final static SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The dialog button has no bound expression, so it is found by id and lands in slot 7.
        sViewsWithIds.put(R.id.show_dialog_button, 7);
    }

    /* ------------------------------------------------------------ */
    /*  Instance fields                                              */
    /* ------------------------------------------------------------ */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts all ones until the constructor's invalidateAll replaces it with 0x20.
     */
    public long mDirtyFlags = -1L;

    /**
     * Each handler is final and created once in the constructor; executeBindings attaches them
     * only when bit 0x20 is set.
     */
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    /* ------------------------------------------------------------ */
    /*  Constructor                                                  */
    /* ------------------------------------------------------------ */
    public KaraokePlayerBinding3(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {

        // Eight slots: the root at 0, the bound views at 1 to 6 and the id-only dialog button at
        // 7.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds)
        );
    }

    /* ------------------------------------------------------------ */
    /*  ViewDataBinding overrides                                    */
    /* ------------------------------------------------------------ */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Local field ids are those given to updateRegistration in executeBindings: 0 load state,
        // 1 name, 2 value.
        switch (localFieldId) {

            case 0:
                return onChangeMusicState((ObservableField<PlayStatus>) object, fieldId);

            case 1:
                // Id 1 carries the getNameObservable field; onChangeTitle sets bit 0x2, whose pass
                // writes that name into timeText.
                return onChangeTitle((ObservableField<String>) object, fieldId);

            case 2:
                // Id 2 carries the getValueObservable field; onChangeArtist sets bit 0x4, whose
                // pass writes that value into titleText.
                return onChangeArtist((ObservableField<String>) object, fieldId);
        }

        // Ids outside 0 to 2 report no change.
        return false;
    }

    @Override
    public void setListener(@Nullable KaraokePlayerView.KaraokePlayerListener listener) {

        // The new listener takes effect at once, because click handling reads this field on every
        // click.
        this.listener = listener;

        synchronized (this) {
            // Bit 0x10 alone matches no mask in executeBindings (0x10 & 0x2f is 0), so a pass it
            // triggers by itself writes nothing.
            mDirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {

        switch (sourceId) {

            // Id 3 belongs to mCallback3, which is attached to nextButton.
            case 3: {
                // Copying to a local reads the field once, so it cannot become null between the
                // check and the call.
                KaraokePlayerView.KaraokePlayerListener listener = this.listener;
                if (listener != null) {
                    listener.stop();
                }
                break;
            }

            // Id 2 belongs to mCallback2, which is attached to playButton.
            case 2: {
                KaraokePlayerView.KaraokePlayerListener listener = this.listener;
                if (listener != null) {
                    listener.play();
                }
                break;
            }

            // Id 1 belongs to mCallback1, which is attached to the root layout.
            case 1: {
                KaraokePlayerView.KaraokePlayerListener listener = this.listener;
                if (listener != null) {
                    listener.onCheckAlert();
                }
                break;
            }
        }
    }

    @Override
    public void setItem(@Nullable KaraokePlayerViewModel item) {

        this.item = item;

        synchronized (this) {
            // Bit 0x8 is in masks 0x29, 0x2a and 0x2c, so a new item makes the next pass re-read
            // and re-register all three observables, while the click handlers, tied to 0x20, are
            // not reattached.
            mDirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {

        long dirty;

        synchronized (this) {
            // Snapshot and reset under the lock, so a change arriving during the pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirty = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        KaraokePlayerViewModel item = this.item;

        // Defaults used when a branch below does not run: visibilities 0 and texts null.
        int progressVisibility = 0;
        int countVisibility = 0;
        int nextVisibility = 0;
        int playVisibility = 0;
        int titleVisibility = 0;

        String artistText = null;
        String titleText = null;

        ObservableField<PlayStatus> stateObservable = null;
        ObservableField<String> artistObservable = null;
        ObservableField<String> titleObservable = null;

        // 0x2f is the union of the initial, item and three observable bits; only the listener bit
        // 0x10 is left out.
        if ((dirty & 0x2fL) != 0L) {

            // 0x29 = initial 0x20 | item 0x8 | load state 0x1.
            if ((dirty & 0x29L) != 0L) {

                if (item != null) {
                    stateObservable = item.getLoadStateObservable();
                }

                // Registering under id 0 routes later changes of this field to onChangeMusicState;
                // passing null, as when the item is null, drops any earlier registration.
                updateRegistration(0, stateObservable);

                // A null item or field leaves state null, which matches no PlayStatus, so every
                // flag below is false.
                PlayStatus state = (stateObservable != null) ? stateObservable.get() : null;

                boolean isPlaying = state == PlayStatus.PLAYING;
                boolean isPlayable = state == PlayStatus.PLAYABLE;
                boolean isInit = state == PlayStatus.INIT;
                boolean isDownloading = state == PlayStatus.DOWNLOADING;

                if ((dirty & 0x29L) != 0L) {
                    dirty |= isPlaying ? 512L : 256L;
                }

                if ((dirty & 0x29L) != 0L) {
                    dirty |= isPlayable ? 8192L : 4096L;
                }

                if ((dirty & 0x29L) != 0L) {
                    dirty |= isInit ? 32896L : 16448L;
                }

                if ((dirty & 0x29L) != 0L) {
                    dirty |= isDownloading ? 2048L : 1024L;
                }

                // Values are View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE. Example: DOWNLOADING
                // gives next 4, play 4, title 0, progress 0, count 8; INIT gives title 8 and count
                // 0 with the other three at 4.
                nextVisibility = isPlaying ? 0 : 4;
                playVisibility = isPlayable ? 0 : 4;
                titleVisibility = isInit ? 8 : 0;
                progressVisibility = isDownloading ? 0 : 4;

                countVisibility = isInit ? 0 : 8;
            }

            // 0x2a = initial 0x20 | item 0x8 | name 0x2.
            if ((dirty & 0x2aL) != 0L) {

                if (item != null) {
                    artistObservable = item.getNameObservable();
                }

                // Id 1 sends later name changes to onChangeTitle, which sets 0x2 and so reruns
                // only this branch and its write.
                updateRegistration(1, artistObservable);

                if (artistObservable != null) {
                    artistText = artistObservable.get();
                }
            }

            // 0x2c = initial 0x20 | item 0x8 | value 0x4.
            if ((dirty & 0x2cL) != 0L) {

                if (item != null) {
                    titleObservable = item.getValueObservable();
                }

                // Id 2 sends later changes to onChangeArtist, which sets 0x4.
                updateRegistration(2, titleObservable);

                if (titleObservable != null) {
                    titleText = titleObservable.get();
                }
            }
        }

        // Views are written only when their inputs were recomputed, so a name-only change (0x2)
        // leaves visibilities untouched.
        if ((dirty & 0x29L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
            this.playButton.setVisibility(playVisibility);
            this.titleText.setVisibility(titleVisibility);
            this.countText.setVisibility(countVisibility);
            this.nextButton.setVisibility(nextVisibility);
        }

        // Only the initial bit attaches the click handlers; since they never change, the pass
        // after invalidateAll is enough.
        if ((dirty & 0x20L) != 0L) {
            this.rootLayout.setOnClickListener(mCallback1);
            this.playButton.setOnClickListener(mCallback2);
            this.nextButton.setOnClickListener(mCallback3);
        }

        if ((dirty & 0x2cL) != 0L) {
            // The local titleText holds the value field's text and shadows the view field, so
            // this.titleText is the view.
            TextBindingAdapter.setText(this.titleText, titleText);
        }

        if ((dirty & 0x2aL) != 0L) {
            // The name field's text goes into timeText.
            TextBindingAdapter.setText(this.timeText, artistText);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so item and listener are set only through setItem and
        // setListener.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone is nonzero against 0x29, 0x2a, 0x2c and 0x20, so one pass re-reads every
            // observable, writes every view and attaches the click handlers.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /* ------------------------------------------------------------ */
    /*  Internal constructor                                         */
    /* ------------------------------------------------------------ */
    public KaraokePlayerBinding3(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {

        // The 3 sizes the registration table for local field ids 0 to 2; the casts pick views out
        // of the mapped slots by index.
        super(
                bindingComponent,
                root,
                3,
                (ProgressBar) bindings[5],
                (ImageView) bindings[4],
                (TextView) bindings[3],
                (ImageView) bindings[7],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (ImageView) bindings[6]
        );

        // Clears the tags mapBindings used to find each bound view.
        this.progressBar.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.playButton.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        this.countText.setTag(null);
        this.nextButton.setTag(null);

        setRootTag(root);

        // Ids 1 to 3 match the sourceId cases in _internalCallbackOnClick.
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback2 = new ClickHandler(this, 2);

        // Runs after the handlers are assigned, since the pass it schedules attaches them to the
        // views.
        invalidateAll();
    }

    /* ------------------------------------------------------------ */
    /*  Observable field listeners                                   */
    /* ------------------------------------------------------------ */
    public final boolean onChangeTitle(ObservableField<String> observable, int fieldId) {

        // Field id 0 stands for the value of the ObservableField itself; any other id reports no
        // change and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }

        return false;
    }

    public final boolean onChangeArtist(ObservableField<String> observable, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x4 selects the value-field branch and the titleText write.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }

        return false;
    }

    public final boolean onChangeMusicState(ObservableField<PlayStatus> observable, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x1 selects the load-state branch and the five visibility writes.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }

        return false;
    }


    /* flag mapping
        flag 0 (0x1L): item load state
        flag 1 (0x2L): item name
        flag 2 (0x4L): item value
        flag 3 (0x8L): item
        flag 4 (0x10L): listener
        flag 5 (0x20L): initial binding
    */
}
