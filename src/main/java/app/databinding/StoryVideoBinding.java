/*
 * Abstract binding for a story video layout, holding a video container, a thumbnail, a caption, an
 * action button, a loading bar, an overlay and a divider, all final and set by the constructor. It
 * has no variables. inflate builds it from view_story_video with DataBindingUtil's default
 * component, while inflateWithComponent takes any component. Both can attach the new view to a
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class StoryVideoBinding extends ViewDataBinding {
    public StoryVideoBinding(Object bindingComponent, View root, int localFieldCount, View dividerView, AppCompatButton actionButton, ProgressBar loadingBar, View overlayView, AppCompatTextView captionView, AppCompatImageView thumbnailView, FrameLayout videoContainer) {
        super(bindingComponent, root, localFieldCount);
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        this.loadingBar = loadingBar;
        this.overlayView = overlayView;
        this.captionView = captionView;
        this.thumbnailView = thumbnailView;
        this.videoContainer = videoContainer;
    }

    @NonNull
    public static StoryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, the view is added to parent. When it is false, parent only
        // supplies layout parameters, and parent may be null.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static StoryVideoBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast throws ClassCastException if the layout's generated binding is not a
        // StoryVideoBinding.
        return (StoryVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_story_video, parent, attachToParent, component);
    }

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatTextView captionView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final View overlayView;

    @NonNull
    public final AppCompatImageView thumbnailView;

    @NonNull
    public final FrameLayout videoContainer;
}
