package jp.obtarel.showroom.common.view.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Uses the given extra layout space when the default one is zero; a negative value falls back to 600px.
 */
public class CacheableGridLayoutManager extends GridLayoutManager {
    public int extraSpace;

    public CacheableGridLayoutManager(Context context, int spanCount, int extraSpace) {
        super(context, spanCount);
        this.extraSpace = extraSpace;
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        final int superExtraSpace = super.getExtraLayoutSpace(state);
        return superExtraSpace != 0 ? superExtraSpace : extraSpace >= 0 ? extraSpace : 600;
    }
}
