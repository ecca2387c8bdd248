/*
 * Abstract binding base for the view_rank_result layout, holding eighteen views and a nullable
 * RankResult variable. The eighteen views include four guidelines, two dividers, a badge icon and
 * a container. The constructor only stores the views it is given. setRankResult is abstract, so
 * filling the views from a result is left to a concrete binding. Inflation happens without a
 * parent view.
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
import jp.obtarel.showroom.data.source.remote.net.value.RankResult;

public abstract class ViewRankResultBinding extends ViewDataBinding
{
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline centerGuideline;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final AppCompatTextView rankText;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final AppCompatTextView scoreText;
    @NonNull
    public final AppCompatTextView pointsText;
    @NonNull
    public final AppCompatTextView levelText;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatTextView badgeText;
    @NonNull
    public final AppCompatImageView badgeIcon;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final AppCompatTextView captionText;

    /**
     * Null until a value is assigned.
     */
    @Nullable
    public RankResult rankResult;

    /**
     * Parameters follow the order in which the layout's binding passes its views, not grouped by
     * type; swapping two views of the same type would still compile and bind the wrong widget.
     */
    public ViewRankResultBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerTop, View dividerBottom, Guideline startGuideline, Guideline centerGuideline, Guideline endGuideline, AppCompatTextView rankText, AppCompatTextView nameText, AppCompatTextView scoreText, AppCompatTextView pointsText, AppCompatTextView levelText, ConstraintLayout container, AppCompatTextView badgeText, AppCompatImageView badgeIcon, Guideline topGuideline, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText, AppCompatTextView captionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.startGuideline = startGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.rankText = rankText;
        this.nameText = nameText;
        this.scoreText = scoreText;
        this.pointsText = pointsText;
        this.levelText = levelText;
        this.container = container;
        this.badgeText = badgeText;
        this.badgeIcon = badgeIcon;
        this.topGuideline = topGuideline;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.captionText = captionText;
    }

    /**
     * Marked nullable, so an implementation has to handle a missing result.
     */
    public abstract void setRankResult(@Nullable RankResult rankResult);

    @NonNull
    public static ViewRankResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflater(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewRankResultBinding inflater(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false returns the inflated view detached from any parent.
        return (ViewRankResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_rank_result, null, false, component);
    }
}
