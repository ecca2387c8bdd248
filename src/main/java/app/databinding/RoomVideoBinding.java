/*
 * Holds the video room screen plus an included room header layout. Its views include a video front
 * frame with a web view, a control panel with a full-screen button and quality text, and a loading
 * indicator. There are also menu, footer and preliminary containers, a battle gauge with its
 * background, a toolbar and a voting label. No variables are bound; the only binding work is
 * passing rebinds, invalidations and pending checks through to the included header. Bit 0x1 marks
 * a header change and 0x2 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

    public class RoomVideoBinding extends RoomBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            // include_room_header is included under the root in slot 0, with its binding in slot
            // 1; fifteen views are found by id into slots 2 to 16 of the seventeen-slot array.
            sIncludes = new ViewDataBinding.IncludedLayouts(17);
            sIncludes.setIncludes(0, 
            new String[] {"include_room_header"},
            new int[] {1},
            new int[] {jp.obtarel.showroom.R.layout.include_room_header});
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(jp.obtarel.showroom.R.id.frameLayoutForVideoFront, 2);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.youtubeWebView, 3);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.control_panel, 4);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.full_screen_button, 5);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.video_quality_text, 6);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.videoLoadingIndicator, 7);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.room_menu_container, 8);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.time_limited_pack_fab, 9);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.footer_container, 10);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.preliminary_container, 11);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.battle_gauge_black_background, 12);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.toolbar, 13);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.battle_gauge, 14);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.voting_label, 15);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.voting_label_text, 16);
    }
    public long mDirtyFlags = -1L;
    
    public RoomVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public RoomVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the included header, handled by
        // onRoomHeaderChanged.
        super(bindingComponent, root, 1
            , (jp.obtarel.showroom.feature.room.view.BattleGauge) bindings[14]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (ContentBaseBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[8]
            , (jp.obtarel.showroom.common.view.fab.TimeLimitedPackFloatingActionButton) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.webkit.WebView) bindings[3]
            );
        // Registers the header as a child binding so its rebinding is driven from this one.
        setContainedBinding(this.included);
        // middleFrame is the only view whose tag is cleared here.
        this.middleFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every call returns false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the header, so a full rebind of the room reaches it.
        included.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header keeps this binding pending as well.
        if (included.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onRoomHeaderChanged((ContentBaseBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onRoomHeaderChanged(ContentBaseBinding RoomHeaderViewModel, int fieldId) {
        // Only field id 0 sets bit 0x1; executeBindings never tests that bit, but it keeps
        // hasPendingBindings true until the next pass clears it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        // The flags are cleared without being read, because no local view depends on them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs on every pass, so the header is rebound whichever bit triggered the pass.
        executeBindingsOn(included);
    }
}
