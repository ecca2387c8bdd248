/*
 * Declares the views and the two visibility flags of a layout that holds two floating action
 * buttons inside a frame. A subclass fills the view fields from its mapped views and implements
 * the setters, which store a flag and schedule a rebind that turns it into VISIBLE or GONE.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.common.view.fab.AdRewardFloatingActionButton;
import jp.obtarel.showroom.common.view.fab.TimeLimitedPackFloatingActionButton;

public abstract class AdObtaNixBaseBinding extends ViewDataBinding {
    @NonNull
    public final AdRewardFloatingActionButton adObtaNix;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final TimeLimitedPackFloatingActionButton timeLimitedFab;

    /**
     * Write through the setter; a direct write to this field marks nothing dirty.
     */
    public boolean adRewardVisible;

    public boolean timeLimitedVisible;

    public AdObtaNixBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AdRewardFloatingActionButton adObtaNix, FrameLayout frameContainer, TimeLimitedPackFloatingActionButton timeLimitedFab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adObtaNix = adObtaNix;
        this.frameContainer = frameContainer;
        this.timeLimitedFab = timeLimitedFab;
    }

    public abstract void setAdRewardVisible(boolean adRewardVisible);

    public abstract void setTimeLimitedVisible(boolean timeLimitedVisible);
}
