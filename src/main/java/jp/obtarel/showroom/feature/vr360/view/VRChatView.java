/*
 * Card view for one VR360Comment: setModel shows the nickname, text and avatar, and a tap on the
 * chat_body card passes the current model to the Callback. The view fields are bound, and
 * afterViews is run, by the VRChatView_ subclass, so they stay null unless the view is built
 * through VRChatView_.build.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;
import jp.obtarel.showroom.feature.vr360.model.VR360Comment;
import jp.obtarel.showroom.util.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * entity：VR360Comment
 */
@EViewGroup(R.layout.vr_chat_view)
public class VRChatView extends FrameLayout {

    @ViewById(R.id.nickname)
    protected TextView nickname;

    @ViewById(R.id.chat_body)
    protected FrameLayout card;

    @ViewById(R.id.avatar)
    protected RoomImageView avatar;

    @ViewById(R.id.comment)
    protected TextView comment;

    private VR360Comment model;

    private Callback callback;

    public VRChatView(final Context context) {
        super(context);
    }

    @AfterViews
    protected void afterViews() {
        // vvvvvvv把card的宽度拉到铺满
        ViewGroup.LayoutParams lp = card.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        card.setLayoutParams(lp);
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    public VR360Comment getModel() {
        return model;
    }

    public void setModel(final VR360Comment model) {
        this.model = model;

        // A null model is stored, but the views keep whatever the previous model showed.
        if (model == null) return;
        comment.setText(model.text);
        nickname.setText(model.name);
        try {
            // Failures while resolving or loading the avatar URL are logged and swallowed, so the
            // name and text already set stay shown.
            avatar.setImageUrl(App_.getInstance().getAvatarServerSettings().getAvatarPath(model.avatarId));
        } catch (Exception e) {
            Logger.errorf("Failed to set an avatar image!");
            Logger.errorf(e);
        }
    }

    @Click(R.id.chat_body)
    public void onClick() {
        // Until setModel has been called, the callback receives null.
        if (callback != null) {
            callback.onClick(model);
        }
    }

    public interface Callback {
        void onClick(VR360Comment comment);
    }
}
