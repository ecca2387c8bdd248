/*
 * Concrete binding for a room user cell layout. Its views include an avatar, a class badge, an
 * attribute view, a nickname, and the gift image, count and amount. It has no variables:
 * setVariable rejects every id and executeBindings only clears the dirty flag, so callers fill the
 * views through the inherited fields. The constructor maps the views, resets the root's tag and
 * requests one rebind pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.JallaTecTitleView;
import jp.obtarel.showroom.feature.room.GiftImageView;
import jp.obtarel.showroom.feature.room.RoomImageView;
import jp.obtarel.showroom.feature.room.UserAttributeView;

public class RoomUserCellBinding extends TimeLineGiftCellBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Only bit 0 is used, set by invalidateAll; the constructor's invalidateAll call replaces the
     * initial -1.
     */
    public long mDirtyFlags = -1L;

    static {
        // None of these nine views carries a binding tag, so all are found by id into slots 1 to
        // 9; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.classLevelBadge, 3);
        sViewsWithIds.put(R.id.userAttribute, 4);
        sViewsWithIds.put(R.id.nickname, 5);
        sViewsWithIds.put(R.id.gift_image, 6);
        sViewsWithIds.put(R.id.gift_num, 7);
        sViewsWithIds.put(R.id.gift_gold, 8);
        sViewsWithIds.put(R.id.active_fan_title_icon, 9);
    }

    public RoomUserCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine views mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public RoomUserCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (JallaTecTitleView) bindings[9]
                , (RoomImageView) bindings[2]
                , (FrameLayout) bindings[1]
                , (ComposeView) bindings[3]
                , (AppCompatTextView) bindings[8]
                , (GiftImageView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (UserAttributeView) bindings[4]
        );
        // The root comes from slot 0 and is the only view whose tag is reset here.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no variables to write; clearing the flag lets hasPendingBindings return
            // false after the pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is rejected with false, since this binding holds no variables.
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
