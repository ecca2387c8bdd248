/*
 * Shows a list of ShowGold packs in a grid. New cells come from ShowGoldItemView_.build, and new
 * or recycled cells get their item through ShowGoldItemView.bind.
 */
package jp.obtarel.showroom.feature.billing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.obtarel.showroom.base.SimpleListAdapter;
import jp.obtarel.showroom.net.value.ShowGold;

public class ShowGoldListAdapter extends SimpleListAdapter<ShowGold> {
    public ShowGoldListAdapter(Context context, List<ShowGold> showGolds) {
        super(context, showGolds);
    }

    @Override
    protected long getItemIdFromItem(ShowGold item) {
        // The gold amount is used as the id. Two packs with the same gold value report the same
        // id.
        return item.gold;
    }

    @Override
    public View newView(Context context, ShowGold item, ViewGroup parent) {
        // parent is not used. The one-argument build skips the Activity check, so card still
        // depends on the adapter's context being an Activity.
        return ShowGoldItemView_.build(context);
    }

    @Override
    public void bindView(View view, Context context, ShowGold item) {
        ShowGoldItemView itemView = (ShowGoldItemView) view;
        itemView.bind(item);
    }
}
