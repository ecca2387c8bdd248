/*
 * A grid cell for one ShowGold pack. bind stores the item and shows its gold amount through the
 * item_gold_price string. card starts a purchase of the stored item through IABManager's shared
 * instance and passes the view's context as the Activity. goldPrice and app are assigned by the
 * subclass, so bind must only run after its views are bound.
 */
package jp.obtarel.showroom.feature.billing;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.value.ShowGold;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.IABManager;

public class ShowGoldItemView extends FrameLayout {
    protected App app;

    protected TextView goldPrice;
    protected ShowGold showGold;

    public ShowGoldItemView(Context context) {
        super(context);
    }

    /**
     * @param context Activityをcontextとして追加してください
     */
    public ShowGoldItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor checks the context type. card casts the context to Activity either
        // way.
        if (!(context instanceof Activity))
            throw new AssertionError(this.getClass().getSimpleName() + " require Activity as Context");
    }

    @SuppressWarnings("unused")
    // Called by the generated subclass after injection
    protected void afterInject() {
        // fixed item height of 100dp
        int itemHeightPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
        // AbsListView.LayoutParams are used because the cell sits in a GridView. At a density of
        // 3.0, the height is 300 px.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeightPx));
    }


    //action
    public void card() {
        // This buys whatever item the last bind call stored. The cast fails if the view was built
        // with a context that is not an Activity.
        IABManager.
            getSharedObject()
            .beginPurchase(
                showGold,
                (Activity) getContext());
    }

    public void bind(ShowGold showGold) {
        this.showGold = showGold;

        goldPrice.setText(
            CommonUtil.str(R.string.item_gold_price, showGold.gold));
    }

}
