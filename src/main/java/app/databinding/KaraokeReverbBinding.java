/*
 * Drives a five-button reverb selector for a karaoke player from a view model and reports taps
 * back to a player listener. Each setter stores its object, sets a dirty bit, notifies property
 * observers and requests a rebind. executeBindings later reads the flags, re-registers the
 * observed reverb field in slot 0 and recolors the buttons, and changes to that field arrive
 * through onFieldChange and onStateChanged. The click listeners are built once in the constructor,
 * attached only on a full rebind, and read playerListener at tap time, so changing the listener
 * needs no view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import callback.ClickHandler;
import karaoke.player.ReverbLevel;
import app.karaoke.viewmodel.KaraokePlayerViewModel;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView;

/**
 * Binds the five reverb buttons. A tap reports a ReverbLevel to the player listener, and the player
 * state's reverb field picks which button is highlighted. Dirty bits are 0x1 for the reverb field,
 * 0x2 for the player state, 0x4 for the listener and 0x8 for a full rebind.
 */
public class KaraokeReverbBinding extends KaraokePlayerBinding2 implements ClickHandler.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the one view located by id, R.id.reverb_text, to slot 6; slots 0 to 5 are the views
     * whose tags the constructor clears.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.reverb_text, 6);
    }

    @NonNull
    public final ConstraintLayout root;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 0x8 before first use.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener threeClickListener;
    @Nullable
    public final View.OnClickListener oneClickListener;
    @Nullable
    public final View.OnClickListener fourClickListener;
    @Nullable
    public final View.OnClickListener twoClickListener;
    @Nullable
    public final View.OnClickListener noneClickListener;

    public KaraokeReverbBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 7 is the number of view slots, indices 0 to 6 of the bindings array.
        this(component, root, mapBindings(component, root, 7, INCLUDES, VIEW_IDS));
    }

    public KaraokeReverbBinding(DataBindingComponent component, View root, Object[] bindings) {
        // 1 makes ViewDataBinding keep one observed-field slot, which executeBindings uses for the
        // reverb field. The TextViews follow the super constructor's order, not slot order, so
        // bindings[5] becomes its first view and bindings[6], the reverb_text view, its fourth.
        super(component, root, 1,
                (TextView) bindings[5],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[3]);
        this.root = (ConstraintLayout) bindings[0];
        // The tags of the views in slots 0 to 5 are cleared; the slot 6 view, found by id, is left
        // as it is and gets no color or listener here.
        this.root.setTag(null);
        this.titleView.setTag(null);
        this.artistView.setTag(null);
        this.albumView.setTag(null);
        this.timeView.setTag(null);
        this.statusView.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Ids 1 to 5 line up with the cases in onClick: 1 NONE, 2 ONE, 3 TWO, 4 THREE, 5 FOUR.
        this.threeClickListener = new ClickHandler(this, 4);
        this.oneClickListener = new ClickHandler(this, 2);
        this.fourClickListener = new ClickHandler(this, 5);
        this.twoClickListener = new ClickHandler(this, 3);
        this.noneClickListener = new ClickHandler(this, 1);
        // Sets 0x8, so the first pass both colors the buttons and attaches these listeners.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int index, Object bindable, int changingField) {
        // Only slot 0, the reverb field registered in executeBindings, is observed; any other
        // index returns false, so no rebind is scheduled.
        switch (index) {
            case 0:
                return onStateChanged((ObservableField<ReverbLevel>) bindable, changingField);
        }
        return false;
    }

    @Override
    public void setPlayerListener(@Nullable KaraokePlayerView.KaraokePlayerListener playerListener) {
        // Bit 0x4 lies outside the 11 mask in executeBindings, so this rebind changes no view; the
        // new listener takes effect because onClick reads the field at tap time.
        this.playerListener = playerListener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void onClick(int index, View view) {
        KaraokePlayerView.KaraokePlayerListener listener;
        switch (index) {
            case 1:
                listener = playerListener;
                if (listener != null) {
                    listener.onReverbChanged(ReverbLevel.NONE);
                }
                break;
            case 2:
                listener = playerListener;
                if (listener != null) {
                    listener.onReverbChanged(ReverbLevel.ONE);
                }
                break;
            case 3:
                listener = playerListener;
                if (listener != null) {
                    listener.onReverbChanged(ReverbLevel.TWO);
                }
                break;
            case 4:
                listener = playerListener;
                if (listener != null) {
                    listener.onReverbChanged(ReverbLevel.THREE);
                }
                break;
            case 5:
                listener = playerListener;
                if (listener != null) {
                    listener.onReverbChanged(ReverbLevel.FOUR);
                }
                break;
        }
    }

    @Override
    public void setPlayerState(@Nullable KaraokePlayerViewModel playerState) {
        this.playerState = playerState;
        synchronized (this) {
            // 0x2 lies inside the 11 mask, so the next pass re-reads the view model's field and
            // recolors all five buttons; a null view model leaves all five in the disabled color.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    /**
     * Reached from onFieldChange when the registered reverb field changes. Id 0 sets 0x1 and
     * returns true, which lets ViewDataBinding schedule a rebind, and any other id is ignored.
     */
    public final boolean onStateChanged(ObservableField<ReverbLevel> state, int id) {
        if (id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Flags are copied and cleared under the lock, so bits a setter sets while this pass runs
        // stay set for the next pass instead of being lost.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        KaraokePlayerViewModel viewModel = playerState;
        // 11 is 0x1 | 0x2 | 0x8, so a reverb field change, a new player state or a full rebind
        // each trigger a recolor. For example, after only setPlayerListener dirty is 0x4, 0x4 & 11
        // is 0, and no view is touched.
        long stateDirty = dirty & 11;
        // These zero defaults never reach a view, because the colors are applied only under the
        // same mask that computes them.
        int fourColor = 0;
        int noneColor = 0;
        int oneColor = 0;
        int threeColor = 0;
        int twoColor = 0;
        if (stateDirty != 0) {
            ObservableField<ReverbLevel> reverbField = viewModel != null ? viewModel.getPlayerStateObservable() : null;
            // Re-registering slot 0 on every pass moves the observer to the current view model's
            // field and drops it when the view model or the field is null.
            updateRegistration(0, reverbField);
            // A null view model or an empty field leaves state null, so none of the five flags
            // below is true and every button gets the disabled color.
            ReverbLevel state = null;
            if (reverbField != null) {
                state = reverbField.get();
            }
            boolean isTwo = state == ReverbLevel.TWO;
            boolean isOne = state == ReverbLevel.ONE;
            boolean isThree = state == ReverbLevel.THREE;
            boolean isFour = state == ReverbLevel.FOUR;
            boolean isNone = state == ReverbLevel.NONE;
            if (stateDirty != 0) {
                if (isTwo) {
                    dirty |= 8192;
                } else {
                    dirty |= 4096;
                }
            }
            if ((dirty & 11) != 0) {
                if (isOne) {
                    dirty |= 512;
                } else {
                    dirty |= 256;
                }
            }
            if ((dirty & 11) != 0) {
                if (isThree) {
                    dirty |= 32;
                } else {
                    dirty |= 16;
                }
            }
            if ((dirty & 11) != 0) {
                if (isFour) {
                    dirty |= 2048;
                } else {
                    dirty |= 1024;
                }
            }
            if ((dirty & 11) != 0) {
                if (isNone) {
                    dirty |= 128;
                } else {
                    dirty |= 64;
                }
            }
            // The selected reverb button gets the accent color, the others the disabled color
            twoColor = isTwo ? getColorFromResource(this.statusView, R.color.sr_accent)
                    : getColorFromResource(this.statusView, R.color.sr_btn_disabled);
            // Each color is resolved against the context of the view it will color. For example,
            // state THREE gives timeView the accent color and titleView, artistView, albumView and
            // statusView the disabled color.
            oneColor = isOne ? getColorFromResource(this.albumView, R.color.sr_accent)
                    : getColorFromResource(this.albumView, R.color.sr_btn_disabled);
            threeColor = isThree ? getColorFromResource(this.timeView, R.color.sr_accent)
                    : getColorFromResource(this.timeView, R.color.sr_btn_disabled);
            fourColor = isFour ? getColorFromResource(this.titleView, R.color.sr_accent)
                    : getColorFromResource(this.titleView, R.color.sr_btn_disabled);
            noneColor = isNone ? getColorFromResource(this.artistView, R.color.sr_accent)
                    : getColorFromResource(this.artistView, R.color.sr_btn_disabled);
        }
        if ((dirty & 11) != 0) {
            // Colors become ColorDrawable backgrounds, and each view keeps a fixed level:
            // titleView FOUR, artistView NONE, albumView ONE, timeView THREE, statusView TWO,
            // matching the listeners below.
            ViewBindingAdapter.setBackground(this.titleView, Converters.convertColorToDrawable(fourColor));
            ViewBindingAdapter.setBackground(this.artistView, Converters.convertColorToDrawable(noneColor));
            ViewBindingAdapter.setBackground(this.albumView, Converters.convertColorToDrawable(oneColor));
            ViewBindingAdapter.setBackground(this.timeView, Converters.convertColorToDrawable(threeColor));
            ViewBindingAdapter.setBackground(this.statusView, Converters.convertColorToDrawable(twoColor));
        }
        // Listeners are attached only when 0x8 is set, that is after invalidateAll; since the
        // listener objects never change, one attachment is enough.
        if ((8 & dirty) != 0) {
            this.titleView.setOnClickListener(this.fourClickListener);
            this.artistView.setOnClickListener(this.noneClickListener);
            this.albumView.setOnClickListener(this.oneClickListener);
            this.timeView.setOnClickListener(this.threeClickListener);
            this.statusView.setOnClickListener(this.twoClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are accepted by id, so callers must use setPlayerState and
        // setPlayerListener directly.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setter
            // or field change.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 passes both checks in executeBindings, so a full pass recolors and reattaches
            // the listeners; any other pending bits are overwritten, but 0x8 already does their
            // work.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
