package jp.obtarel.showroom.feature.vr360.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class VRChatView_ extends VRChatView
        implements a_2, b_2 {

    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    public VRChatView_(Context context) {
        super(context);
        // init_ runs in the constructor, before any view lookup.
        init_();
    }

    /**
     * Built in code rather than from XML, so onFinishInflate is called by hand to inflate the
     * layout.
     */
    public static VRChatView build(Context context) {
        VRChatView_ instance = new VRChatView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // The guard keeps inflation to a single run if the framework also calls onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.vr_chat_view, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        c previousNotifier = c.a(onViewChangedNotifier_);
        c.a((b_2) this);
        c.a(previousNotifier);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        nickname = (TextView) hasViews.findViewById(R.id.nickname);
        card = (FrameLayout) hasViews.findViewById(R.id.chat_body);
        avatar = (RoomImageView) hasViews.findViewById(R.id.avatar);
        comment = (TextView) hasViews.findViewById(R.id.comment);
        {
            View view = hasViews.findViewById(R.id.chat_body);
            // Without a chat_body view, no click listener is attached.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        VRChatView_.this.onClick();
                    }

                }

                );
            }
        }
        // afterViews runs last, so the fields and the click listener are already set.
        afterViews();
    }

}
