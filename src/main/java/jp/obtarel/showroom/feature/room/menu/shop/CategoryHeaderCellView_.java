package jp.obtarel.showroom.feature.room.menu.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.obtarel.showroom.R;

import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Category header cell. It inflates category_header_cell and sends taps on header_cell to
 * onHeaderClicked. It has no afterViews step.
 */
public final class CategoryHeaderCellView_
        extends CategoryHeaderCellView
        implements q.a.a.c.a, b
{

    public boolean inflated = false;

    public final c lifecycleHelper = new c();

    public CategoryHeaderCellView_(Context context) {
        super(context);
        init_();
    }

    public CategoryHeaderCellView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    @Override
    public void C(q.a.a.c.a hasViews) {
        headerCell = ((RelativeLayout) hasViews.r(R.id.header_cell));
        {
            View view = headerCell;
            // A null headerCell, from a layout without that id, leaves the header unclickable.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onHeaderClicked();
                    }

                });
            }
        }
    }

    public final void init_() {
        c previousNotifier = c.c(this.lifecycleHelper);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Inflation happens only on the first onFinishInflate call.
        if (!inflated) {
            inflated = true;
            RelativeLayout.inflate(getContext(), R.layout.category_header_cell, this);
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * build runs onFinishInflate so the returned view already has its layout and listener.
     */
    public static CategoryHeaderCellView build(Context context) {
        CategoryHeaderCellView_ instance = new CategoryHeaderCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
