package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

public final class RoomProfileDetailAwardItemView_ extends RoomProfileDetailAwardItemView
    implements a, b
{

    public boolean viewInjected = false;
    public final c notifier = new c();

    public RoomProfileDetailAwardItemView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Views built in code never get onFinishInflate from an inflater. Calling it here is what adds
     * the layout and binds the fields.
     */
    public static RoomProfileDetailAwardItemView create(Context context) {
        RoomProfileDetailAwardItemView_ builder = new RoomProfileDetailAwardItemView_(context);
        builder.onFinishInflate();
        return builder;
    }

    public final void initInjection() {
        c preNotifier = c.c(notifier);
        c.b(this);
        c.c(preNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Inflates at most once, even if onFinishInflate runs again.
        if (!viewInjected) {
            viewInjected = true;
            inflate(getContext(), R.layout.room_profile_detail_award_item_view, this);
            notifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T r(int id) {
        return findViewById(id);
    }

    @Override
    public void C(a views) {
        // These ids must exist in room_profile_detail_award_item_view, or the fields stay null and
        // setAwardData fails.
        imageView = ((ImageView) views.r(R.id.imageView));
        mainText = ((TextView) views.r(R.id.main_text));
        subText = ((TextView) views.r(R.id.sub_text));
    }

}
