/*
 * Holds the views of one event result entry: a thumbnail, an EventRankNumberView and rank icon,
 * title, subtitle, point and date texts, and two Guidelines within a ConstraintLayout. A single
 * EventResult variable can be bound. Unlike the other inflate helpers, inflate here takes no
 * parent, so the layout is always created detached. The eventResult field is written only by the
 * abstract setter a subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.EventResult;
import jp.obtarel.showroom.feature.home.top.view.EventRankNumberView;

public abstract class ViewEventResultBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView thumbnail;
    @NonNull
    public final EventRankNumberView rankView;
    @NonNull
    public final ConstraintLayout container;
    /**
     * The two Guidelines are exposed as fields, although they only position other views.
     */
    @NonNull
    public final Guideline startGuide;
    @NonNull
    public final Guideline endGuide;
    @NonNull
    public final AppCompatImageView rankIcon;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView pointText;
    @NonNull
    public final AppCompatTextView dateText;
    /**
     * Null until setEventResult is called, because nothing here assigns it.
     */
    public EventResult eventResult;

    public ViewEventResultBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView thumbnail,
            EventRankNumberView rankView, ConstraintLayout container,
            Guideline startGuide, Guideline endGuide,
            AppCompatImageView rankIcon, AppCompatTextView titleText,
            AppCompatTextView subtitleText, AppCompatTextView pointText,
            AppCompatTextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.rankView = rankView;
        this.container = container;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.rankIcon = rankIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pointText = pointText;
        this.dateText = dateText;
    }

    public abstract void setEventResult(@Nullable EventResult eventResult);

    @NonNull
    public static ViewEventResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent, null unless one was registered with
        // DataBindingUtil.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewEventResultBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and attachToRoot false, the root's layout attributes cannot be
        // resolved against a parent, so the caller must add getRoot() to a container and set any
        // layout params it needs.
        return ViewDataBinding.<ViewEventResultBinding>inflateInternal(inflater, R.layout.view_event_result, null, false, component);
    }
}
