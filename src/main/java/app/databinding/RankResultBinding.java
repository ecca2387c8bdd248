/*
 * Renders a RankResult into a rank summary card: point count, price text, event rank, league
 * background, league badge image and detail caption. Three of its views are shown or hidden by the
 * time-charge flag. setRankResult stores the value, sets bit 1 and requests a rebind, and
 * invalidateAll sets bit 2. executeBindings reads and writes everything when either bit is set, so
 * every change redraws all nine bound views together. A null rankResult falls back to defaults,
 * which hide the three time-charge views and format a price of 0.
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

import ui.text.TextBindingAdapter;
import jp.obtarel.showroom.data.source.remote.net.value.RankResult;
import ui.adapters.CommonBindingAdapters;
import ui.adapters.LeagueBackgroundKt;

public class RankResultBinding extends ViewRankResultBinding {

    @Nullable
    public final static ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public final static SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found only by id fill slots 9 to 18 of the array mapBindings builds; slot 0 is the
        // root.
        sViewsWithIds.put(jp.obtarel.showroom.R.id.guide_start, 9);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.guide_end, 10);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.result_title, 11);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.rank_icon_bottom_guideline, 12);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.score_label, 13);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.pt_label, 14);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.rank_detail_label, 15);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.guide_detail, 16);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.rank_title, 17);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.divider_rank, 18);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Bit 1 marks a new rankResult and bit 2 a full invalidation; starts all ones until the
     * constructor's invalidateAll sets it to 2.
     */
    public long mDirtyFlags = -1L;

    public RankResultBinding(@Nullable DataBindingComponent bindingComponent,
                             @NonNull View root) {
        // 19 slots, indices 0 to 18.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 19, includedLayouts,
                        sViewsWithIds));
    }

    //region Methods
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // RankResult is read through plain getters and never registered, so changes inside it do
        // not trigger a rebind; setRankResult must be called again.
        return false;
    }

    @Override
    public void setRankResult(@Nullable RankResult rankResult) {
        this.rankResult = rankResult;
        synchronized (this) {
            // Bit 1 is inside the 0x3 mask, so the next pass rewrites every bound view from the
            // new value.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the lock, so a setRankResult arriving mid-pass sets bit 1 again and gets
            // its own pass.
            mDirtyFlags = 0;
        }
        RankResult rankResult = this.rankResult;
        String leagueLabelUrl = null;
        String showRankDetail = null;
        // Defaults used when rankResult is null: 0 points, league id 0, price 0, null URL and
        // texts, and no time charge.
        int lastMonthPoint = 0;
        String eventRank = null;
        int leagueId = 0;
        boolean showTimeCharge = false;
        String nameTextGetResourcesGetStringLJpDenaShowroomRStringLXYenRankPrice = null;
        int javaLangObjectRankPrice = 0;

        // 0x3 covers both bits, so either a new rankResult or invalidateAll triggers the full
        // read.
        if ((dirtyFlags & 0x3L) != 0) {
            // The price string is formatted after this null check, so a null rankResult still
            // fills the L_X_YEN resource with 0; it uses nameText's resources for the lookup.
            if (rankResult != null) {
                // read rankResult.leagueLabelUrl
                leagueLabelUrl = rankResult.getLeagueLabelUrl();
                // read rankResult.showRankDetail
                showRankDetail = rankResult.getShowRankDetail();
                // read rankResult.lastMonthPoint
                lastMonthPoint = rankResult.getLastMonthPoint();
                // read rankResult.eventRank
                eventRank = rankResult.getEventRank();
                // read rankResult.leagueId
                leagueId = rankResult.getLeagueId();
                // read rankResult.rankPrice
                javaLangObjectRankPrice = rankResult.getRankPrice();
                // read rankResult.showTimeCharge
                showTimeCharge = rankResult.isShowTimeCharge();
            }
            // read nameText.getResources().getString(R.string.L_X_YEN, rankPrice)
            nameTextGetResourcesGetStringLJpDenaShowroomRStringLXYenRankPrice =
                    this.nameText.getResources().getString(jp.obtarel.showroom.R.string.L_X_YEN,
                            Integer.valueOf(javaLangObjectRankPrice));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // showTimeCharge shows or hides dividerTop, nameText and scoreText together; nameText
            // also receives the formatted price.
            CommonBindingAdapters.setViewVisible(this.dividerTop, showTimeCharge);
            CommonBindingAdapters.setTextNumber(this.rankText, lastMonthPoint);
            TextBindingAdapter.setText(this.nameText, nameTextGetResourcesGetStringLJpDenaShowroomRStringLXYenRankPrice);
            CommonBindingAdapters.setViewVisible(this.nameText, showTimeCharge);
            CommonBindingAdapters.setViewVisible(this.scoreText, showTimeCharge);
            TextBindingAdapter.setText(this.pointsText, eventRank);
            LeagueBackgroundKt.setLeagueBackground(this.container, leagueId);
            CommonBindingAdapters.loadImage(this.badgeIcon, leagueLabelUrl, null);
            TextBindingAdapter.setText(this.captionText, showRankDetail);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so rankResult can be set only through setRankResult.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is still set, meaning a pass is owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than adds to the flags; 2 alone matches 0x3, so the pass still
            // rewrites everything.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
    //endregion

    public RankResultBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // 0 observable local fields; the casts must follow the parent constructor's parameter
        // order.
        super(bindingComponent, root, 0
                , (View) bindings[8]
                , (View) bindings[18]
                , (Guideline) bindings[16]
                , (Guideline) bindings[10]
                , (Guideline) bindings[9]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[5]
                , (ConstraintLayout) bindings[1]
                , (AppCompatTextView) bindings[15]
                , (AppCompatImageView) bindings[2]
                , (Guideline) bindings[12]
                , (AppCompatTextView) bindings[17]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[13]
                , (AppCompatTextView) bindings[3]
        );
        // Clears the mapping tag on the root and on each view that executeBindings writes.
        this.dividerTop.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rankText.setTag(null);
        this.nameText.setTag(null);
        this.scoreText.setTag(null);
        this.pointsText.setTag(null);
        this.container.setTag(null);
        this.badgeIcon.setTag(null);
        this.captionText.setTag(null);
        // Stores this binding on the root so it can be looked up from that view.
        setRootTag(root);
        // Schedules the first pass, which shows the defaults unless setRankResult is called before
        // the pass runs.
        invalidateAll();
    }
}
