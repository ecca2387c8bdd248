/*
 * Builds the recommend comment row from code, using the same scheme as the award row. The
 * constructor registers the view with its own notifier, and create calls onFinishInflate. That
 * call inflates room_profile_detail_recommend_comment_item_view into this layout once. Inflating
 * fires onViewChanged, which binds the user image, the user name and the comment views that
 * setRecommendComment fills.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * おすすめ
 */
public final class RoomProfileDetailRecommendCommentItemView_ extends RoomProfileDetailRecommendCommentItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a second call, from the framework or from create, does
     * not add the children again.
     */
    public boolean viewInjected = false;
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public RoomProfileDetailRecommendCommentItemView_(Context context) {
        super(context);
        initInjection();
    }

    public static RoomProfileDetailRecommendCommentItemView create(Context context) {
        RoomProfileDetailRecommendCommentItemView_ builder = new RoomProfileDetailRecommendCommentItemView_(context);
        // The view is not inflated from XML here, so this explicit call is what performs the
        // inflation and binds the fields.
        builder.onFinishInflate();
        return builder;
    }

    public final void initInjection() {
        // The static current notifier is replaced only for the length of the registration, so
        // other views keep their own listeners.
        OnViewChangedNotifier preNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(preNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected) {
            viewInjected = true;
            // Children are attached to this view, which is why internalFindViewById can search
            // this view directly.
            inflate(getContext(), R.layout.room_profile_detail_recommend_comment_item_view, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews views) {
        userImageView = ((ImageView) views.internalFindViewById(R.id.user_image_view));
        userNameView = ((TextView) views.internalFindViewById(R.id.user_name_text_view));
        commentView = ((TextView) views.internalFindViewById(R.id.comment_text_view));
    }

}
