/*
 * Concrete binding for a video layout with several root views: two SurfaceViews and a
 * VideoSourceView. It declares no variables, and executeBindings only clears the dirty flag. Its
 * work is to give typed references to the three views and keep the rebind bookkeeping consistent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer.VideoSourceView;

public class VideoRendererBinding extends VideoViewContainerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because all three views are found by binding tag; none is located only by id.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;

    /**
     * The layout has more than one root, so the roots arrive as an array and mapBindings searches
     * all of them to fill the three slots.
     */
    public VideoRendererBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    public VideoRendererBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The base class takes only roots[0] as its root. Slot 0 is the remote surface, slot 1 the
        // local surface and slot 2 the video source.
        super(bindingComponent, roots[0], 0
                , (SurfaceView) bindings[1]
                , (VideoSourceView) bindings[2]
                , (SurfaceView) bindings[0]
        );
        this.localSurface.setTag(null);
        this.videoSource.setTag(null);
        this.remoteSurface.setTag(null);
        // Tags every root in the array, not only the first, so each resolves to this binding.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
