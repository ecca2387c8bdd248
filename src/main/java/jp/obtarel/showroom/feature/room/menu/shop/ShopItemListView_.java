package jp.obtarel.showroom.feature.room.menu.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Adds no layout. afterViews runs once onFinishInflate is reached, either from XML inflation or a
 * direct call.
 */
public final class ShopItemListView_
        extends ShopItemListView
        implements q.a.a.c.a, q.a.a.c.b
{

    public boolean inflated = false;

    public final q.a.a.c.c lifecycleHelper = new q.a.a.c.c();

    public ShopItemListView_(Context context) {
        super(context);
        init_();
    }

    public ShopItemListView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    @Override
    public void C(q.a.a.c.a hasViews) {
        afterViews();
    }

    public final void init_() {
        q.a.a.c.c previousNotifier = q.a.a.c.c.c(this.lifecycleHelper);
        q.a.a.c.c.b(this);
        q.a.a.c.c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag allows lifecycleHelper.a to run only once.
        if (!inflated) {
            inflated = true;
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
