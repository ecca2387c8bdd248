/*
 * Holds the live room screen's views as final fields. These are a broadcast label; overlay views
 * for collaboration, escape, radio and room regulation, each with its own frame; a karaoke logo
 * and its frame; and the video frame, overlay frame, compose view and video container. The
 * constructor passes the binding component, root and local field count to ViewDataBinding and then
 * stores each view. The inflate overloads inflate the fragment_show_room layout: the short form
 * uses DataBindingUtil's default component and delegates to the long form, which casts the result
 * of inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ShowRoomFragmentBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final jp.obtarel.showroom.feature.room.BroadcastLabelView broadcastLabel;
    @NonNull
    public final jp.obtarel.showroom.feature.room.view.CollaborationOverlayView collaborationOverlay;
    @NonNull
    public final android.widget.FrameLayout collaborationFrame;
    @NonNull
    public final jp.obtarel.showroom.feature.room.view.EscapeOctopusOverlayView escapeOverlay;
    @NonNull
    public final android.widget.FrameLayout escapeFrame;
    @NonNull
    public final jp.obtarel.showroom.feature.room.KaraokeLogoView karaokeLogo;
    @NonNull
    public final android.widget.FrameLayout karaokeFrame;
    @NonNull
    public final android.widget.FrameLayout radioFrame;
    @NonNull
    public final jp.obtarel.showroom.feature.room.view.RadioImageOverlayView radioOverlay;
    @NonNull
    public final android.widget.FrameLayout roomRegulationFrame;
    @NonNull
    public final jp.obtarel.showroom.feature.room.view.RoomRegulationOverlayView roomRegulationOverlay;
    @NonNull
    public final android.widget.FrameLayout videoFrame;
    @NonNull
    public final android.widget.FrameLayout overlayFrame;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;
    @NonNull
    public final jp.obtarel.showroom.feature.room.VideoViewContainer videoContainer;

    /**
     * Fifteen view arguments follow the three base arguments. Seven of them share the FrameLayout
     * type, so callers must keep this exact order; swapping two frames would still compile and
     * would bind the wrong views.
     */
    public ShowRoomFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.obtarel.showroom.feature.room.BroadcastLabelView broadcastLabel
        , jp.obtarel.showroom.feature.room.view.CollaborationOverlayView collaborationOverlay
        , android.widget.FrameLayout collaborationFrame
        , jp.obtarel.showroom.feature.room.view.EscapeOctopusOverlayView escapeOverlay
        , android.widget.FrameLayout escapeFrame
        , jp.obtarel.showroom.feature.room.KaraokeLogoView karaokeLogo
        , android.widget.FrameLayout karaokeFrame
        , android.widget.FrameLayout radioFrame
        , jp.obtarel.showroom.feature.room.view.RadioImageOverlayView radioOverlay
        , android.widget.FrameLayout roomRegulationFrame
        , jp.obtarel.showroom.feature.room.view.RoomRegulationOverlayView roomRegulationOverlay
        , android.widget.FrameLayout videoFrame
        , android.widget.FrameLayout overlayFrame
        , androidx.compose.ui.platform.ComposeView composeView
        , jp.obtarel.showroom.feature.room.VideoViewContainer videoContainer
        ) {
        // The base class is built before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.broadcastLabel = broadcastLabel;
        this.collaborationOverlay = collaborationOverlay;
        this.collaborationFrame = collaborationFrame;
        this.escapeOverlay = escapeOverlay;
        this.escapeFrame = escapeFrame;
        this.karaokeLogo = karaokeLogo;
        this.karaokeFrame = karaokeFrame;
        this.radioFrame = radioFrame;
        this.radioOverlay = radioOverlay;
        this.roomRegulationFrame = roomRegulationFrame;
        this.roomRegulationOverlay = roomRegulationOverlay;
        this.videoFrame = videoFrame;
        this.overlayFrame = overlayFrame;
        this.composeView = composeView;
        this.videoContainer = videoContainer;
    }

    @NonNull
    public static ShowRoomFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, the inflated layout is added to root; with
        // false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ShowRoomFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding created for fragment_show_room, cast to this abstract type.
        return (ShowRoomFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, jp.obtarel.showroom.R.layout.fragment_show_room, root, attachToRoot, component);
    }
}
