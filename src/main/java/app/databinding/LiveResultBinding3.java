/*
 * Binds a LiveResult to a result row of bonus and point fields. setLiveResult stores the result,
 * sets bit 0 and requests a rebind, and invalidateAll sets bit 1. executeBindings takes a snapshot
 * of the flags. It reads nine values from the result in one step and writes them to the views in a
 * second step, with both steps guarded by the same mask. The row background is chosen by league
 * id, and the league label image is loaded from a URL.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.LeagueBackgroundKt;
import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult;
import ui.text.TextBindingAdapter;

public class LiveResultBinding3 extends LiveResultItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // bit 0: live result changed, bit 1: everything invalidated
    public long mDirtyFlags = -1L;

    static {
        // The ten views listed here are guidelines, dividers and static labels. They have no
        // binding tag and are found by id into slots 10 to 19. They go to the base class but are
        // never touched by executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.obtarel.showroom.R.id.start_guideline, 10);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.end_guideline, 11);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.rank_icon_bottom_guideline, 12);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.pt_label, 13);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.divider_1, 14);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.show_point_label, 15);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.divider_2, 16);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.event_bonus_label, 17);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.divider_3, 18);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.performance_bonus_label, 19);
    }

    public LiveResultBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: 0 is the root layout, 1 to 9 are tagged views that executeBindings writes,
        // and 10 to 19 are the id-only views above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    public LiveResultBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[14]
                , (View) bindings[16]
                , (View) bindings[18]
                , (View) bindings[7]
                , (Guideline) bindings[11]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[17]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[19]
                , (AppCompatTextView) bindings[13]
                , (AppCompatImageView) bindings[1]
                , (Guideline) bindings[12]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[2]
                , (Guideline) bindings[10]
        );
        this.divider4.setTag(null);
        this.titleText.setTag(null);
        // root is the ConstraintLayout from slot 0, the view that later gets the league
        // background.
        this.root.setTag(null);
        this.valueText1.setTag(null);
        this.valueText2.setTag(null);
        this.valueText3.setTag(null);
        this.icon.setTag(null);
        this.labelText1.setTag(null);
        this.labelText2.setTag(null);
        this.labelText4.setTag(null);
        setRootTag(root);
        // Sets bit 1 so the first pass writes every view even if setLiveResult is never called.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used when the result is null: every number is 0, both strings are
        // null and the flag is false. They are still written, so a null result shows zeros and
        // passes false to the visibility helpers instead of keeping the old values.
        int liveResultEventBonus = 0;
        int liveResultShowPoint = 0;
        int liveResultPerformanceBonus = 0;
        int liveResultTotalPoint = 0;
        int liveResultLimitedBonus = 0;
        String liveResultShowRankDetail = null;
        int liveResultLeagueId = 0;
        boolean liveResultIsShowLimitedTimeBonus = false;
        LiveResult liveResult = this.mLiveResult;
        String liveResultLeagueLabelUrl = null;

        // 0x3 is the result bit or the full bit; the getters run only when one of them is set and
        // the result is not null.
        if ((dirtyFlags & 0x3L) != 0) {
            if(liveResult != null) {
                liveResultEventBonus = liveResult.getEventBonus();
                liveResultShowPoint = liveResult.getShowPoint();
                liveResultPerformanceBonus = liveResult.getPerformanceBonus();
                liveResultTotalPoint = liveResult.getTotalPoint();
                liveResultLimitedBonus = liveResult.getLimitedBonus();
                liveResultShowRankDetail = liveResult.getShowRankDetail();
                liveResultLeagueId = liveResult.getLeagueId();
                liveResultIsShowLimitedTimeBonus = liveResult.isShowLimitedTimeBonus();
                liveResultLeagueLabelUrl = liveResult.getLeagueLabelUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // One flag feeds three views: divider4 through setViewHidden, and valueText1 and
            // valueText2 through setViewVisible.
            ViewExtensionsKt.setViewHidden(this.divider4, liveResultIsShowLimitedTimeBonus);
            // Values do not follow label order. titleText gets the event bonus, valueText1 the
            // limited bonus, valueText3 the performance bonus, labelText1 the show point,
            // labelText2 the total point and labelText4 the rank detail. valueText2 only has its
            // visibility set.
            ViewExtensionsKt.setTextNumber(this.titleText, liveResultEventBonus);
            LeagueBackgroundKt.setLeagueBackground(this.root, liveResultLeagueId);
            ViewExtensionsKt.setViewVisible(this.valueText1, liveResultIsShowLimitedTimeBonus);
            ViewExtensionsKt.setTextNumber(this.valueText1, liveResultLimitedBonus);
            ViewExtensionsKt.setViewVisible(this.valueText2, liveResultIsShowLimitedTimeBonus);
            ViewExtensionsKt.setTextNumber(this.valueText3, liveResultPerformanceBonus);
            // A null URL from a null result still goes through loadImage, with null as the third
            // argument as always.
            ViewExtensionsKt.loadImage(this.icon, liveResultLeagueLabelUrl, null);
            ViewExtensionsKt.setTextNumber(this.labelText1, liveResultShowPoint);
            ViewExtensionsKt.setTextNumber(this.labelText2, liveResultTotalPoint);
            TextBindingAdapter.setText(this.labelText4, liveResultShowRankDetail);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns false; the result arrives only through setLiveResult.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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

    @Override
    public void setLiveResult(@Nullable LiveResult liveResult) {
        this.mLiveResult = liveResult;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the property id first; the views are updated on the next rebind pass,
        // not here.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

}
