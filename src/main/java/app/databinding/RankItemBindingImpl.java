package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.f_2;
import androidx.databinding.p_2;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

/**
 * This layout binds no expressions. Nothing is observed, and bit 0x1 only marks a pending full
 * rebind.
 */
public class RankItemBindingImpl extends FanRankingCellBinding {


    @Nullable
    public static final p_2.i_2 sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Slots 1 to 4 here, plus the root at slot 0, give the count of 5 passed to p_2.C.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rank, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.nickname, 3);
        sViewsWithIds.put(R.id.detail, 4);
    }

    public RankItemBindingImpl(@Nullable f_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, p_2.C(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public RankItemBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches E(), which ignores every change report.
        super(bindingComponent, root, 0
            , (RoomImageView) bindings[2]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        // Only the root's tag is cleared; the four id-mapped children keep theirs.
        this.container.setTag(null);
        O(root);
        // mDirtyFlags gets its all-ones initializer when super() returns, and z() then narrows it
        // to 0x1.
        z();
    }

    @Override
    public void z() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        I();
    }

    @Override
    public boolean x() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean E(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void n() {
        // There are no views to update, so n() only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
