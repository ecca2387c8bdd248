package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.common.view.SRFloatingActionButton;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * プロフィール
 */
public final class RoomProfileHeaderView_ extends RoomProfileHeaderView
    implements a, b
{

    /**
     * Set once the layout has been added, so repeated onFinishInflate calls do not inflate it
     * again.
     */
    public boolean viewInjected = false;
    public final c notifier = new c();

    /**
     * Every constructor runs initInjection, whether the view comes from XML or from code.
     */
    public RoomProfileHeaderView_(Context context) {
        super(context);
        initInjection();
    }

    public RoomProfileHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public RoomProfileHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInjection();
    }

    public final void initInjection() {
        c preNotifier = c.c(notifier);
        c.b(this);
        c.c(preNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected) {
            viewInjected = true;
            // When inflated from XML, the inflater calls onFinishInflate. Code that constructs
            // this view directly must call it itself, or the buttons stay null.
            inflate(getContext(), R.layout.room_profile_header_view, this);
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
        // These ids must exist in room_profile_header_view.
        roomImage = ((AspectRatioImageView) views.r(R.id.room_image));
        talkButton = ((SRFloatingActionButton) views.r(R.id.talk_button));
        liveButton = ((SRFloatingActionButton) views.r(R.id.live_button));
        // Buttons missing from the layout stay null and get no click handler.
        ImageButton talkView = talkButton;
        if (talkView!= null) {
            talkView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RoomProfileHeaderView_.this.onTalkClick();
                }

            });
        }
        ImageButton liveView = liveButton;
        if (liveView!= null) {
            liveView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RoomProfileHeaderView_.this.onLiveClick();
                }

            });
        }
    }

}
