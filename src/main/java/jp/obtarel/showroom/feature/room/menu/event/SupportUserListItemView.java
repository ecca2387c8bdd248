/*
 * One ranking row showing a supporter's rank, name and points, filled by bind after the three text
 * views are bound.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.SupportRankingUser;

import app.core.shared.util.NumberUtil;
import app.core.shared.util.StringUtil;

public class SupportUserListItemView extends FrameLayout {

    public TextView rankView;
    public TextView nameView;
    public TextView detailView;

    public SupportRankingUser user;

    public SupportUserListItemView(Context context, SupportRankingUser user) {
        super(context);
        this.user = user;
    }

    public void bind() {
        // The rank goes through NumberUtil.format, while the points go into the L_X_POINT string.
        rankView.setText(NumberUtil.format(user.getRank()));
        nameView.setText(user.getName());
        detailView.setText(StringUtil.getString(R.string.L_X_POINT, user.getPoint()));
    }
}
