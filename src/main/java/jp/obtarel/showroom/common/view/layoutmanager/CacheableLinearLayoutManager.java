package jp.obtarel.showroom.common.view.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Uses the given extra layout space when the default one is zero; a negative value falls back to 600px.
 */
public class CacheableLinearLayoutManager extends LinearLayoutManager {
    public int extraSpace;

    public CacheableLinearLayoutManager(Context context, int extraSpace) {
        super(context);
        this.extraSpace = extraSpace;
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        final int superExtraSpace = super.getExtraLayoutSpace(state);
        return superExtraSpace != 0 ? superExtraSpace : extraSpace >= 0 ? extraSpace : 600;
    }
}
