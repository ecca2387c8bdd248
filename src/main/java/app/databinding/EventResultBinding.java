/*
 * Binds one EventResult to a result card: the thumbnail loads the event image, and the rank number
 * view and rank icon show the rank but appear only when it is non-zero. A text view shows the
 * point value formatted as a number. setEventResult stores the object and marks bit 0x1,
 * invalidateAll marks bit 0x2, and each then requests a rebind. executeBindings later snapshots
 * and clears those bits under the instance lock and, when either bit is set, pushes the values
 * into the views. The generic variable and field-change hooks accept nothing, so data arrives
 * through setEventResult.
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

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.EventResult;
import jp.obtarel.showroom.feature.home.top.view.EventRankNumberView;

public class EventResultBinding extends ViewEventResultBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array, so mapBindings puts guide_start in slot 5 and
     * so on up to pt_label in slot 10; slots 0 to 4 come from the tagged views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_start, 5);
        sViewsWithIds.put(R.id.guide_end, 6);
        sViewsWithIds.put(R.id.result_title, 7);
        sViewsWithIds.put(R.id.event_rank_area, 8);
        sViewsWithIds.put(R.id.score_label, 9);
        sViewsWithIds.put(R.id.pt_label, 10);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Pending-change bits: 0x1 for a new eventResult and 0x2 for a full refresh. The -1 start
     * value is replaced by invalidateAll in the constructor, and every read and write happens
     * under the instance lock.
     */
    public long dirtyFlags = -1L;

    public EventResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an 11-slot array of this root's views and hands it to the array
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public EventResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[4],
                (EventRankNumberView) bindings[1],
                (ConstraintLayout) bindings[8],
                (Guideline) bindings[6],
                (Guideline) bindings[5],
                (AppCompatImageView) bindings[2],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[9]
        );
        // Clears the tags that located these views during mapping.
        this.thumbnail.setTag(null);
        this.rankView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rankIcon.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Starts with the full-refresh bit, so the first executeBindings fills every view even
        // before setEventResult is called.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted through this generic path, so callers use setEventResult.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work.
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; 0x2 alone is enough because executeBindings tests the
            // mask 0x3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs during binding sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int eventResultEventImage = 0;
        java.lang.String eventResultEventImage1 = null;
        int eventResultEventImage2 = 0;
        EventResult eventResult = this.eventResult;
        boolean eventResultEventImageIsValid = false;
        // Example: after setEventResult only bit 0x1 is set, and 0x1 & 0x3 is non-zero, so the
        // values are re-read. With a null eventResult the rank stays 0, the image stays null and
        // the point stays 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (eventResult != null) {
                eventResultEventImage1 = eventResult.getEventImage();
                eventResultEventImage = eventResult.getRank();
                eventResultEventImage2 = eventResult.getPoint();
            }
            // the rank is only shown when one has been assigned
            eventResultEventImageIsValid = eventResultEventImage != 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ui.adapters.ViewExtensionsKt.loadImage(this.thumbnail, eventResultEventImage1, null);
            this.rankView.setNum(eventResultEventImage);
            // The rank view and the rank icon follow the same non-zero-rank test, so a rank of 0
            // hides both while setNum still receives 0.
            ui.adapters.ViewExtensionsKt.setViewVisible(this.rankView, eventResultEventImageIsValid);
            ui.adapters.ViewExtensionsKt.setViewVisible(this.rankIcon, eventResultEventImageIsValid);
            // The title text receives the point value, not the rank.
            ui.adapters.ViewExtensionsKt.setTextNumber(this.titleText, eventResultEventImage2);
        }
    }

    @Override
    public boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change leads to a rebind.
        return false;
    }

    @Override
    public void setEventResult(@Nullable EventResult _EventResult) {
        this.eventResult = _EventResult;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding with id 9 before the rebind is
        // scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

}
