package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import jp.obtarel.showroom.R;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Puts the views of view_room_comment_dialog into the parent's fields and wires cancel and send
 * clicks.
 */
public final class RoomCommentDialogView_
extends RoomCommentDialogView
implements a, b
{

    public boolean inflated = false;
    public final c viewBinder = new c();

    public RoomCommentDialogView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public final void init() {
        // c.b(this) runs while viewBinder is current; the earlier value is restored afterwards.
        c previousNotifier = c.c(this.viewBinder);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated call from inflating the layout a second time.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_room_comment_dialog, this);
            // This runs after inflating, so the ids it looks up can exist.
            this.viewBinder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T r(int i) {
        return findViewById(i);
    }

    @Override // q.a.a.c.b
    public void C(a views) {
        // A lookup can return null when the layout lacks the id, which is why listeners below are
        // only set on non-null views.
        this.contentView = views.r(R.id.space);
        this.commentEditText = (SREditText) views.r(R.id.comment_input);
        this.sendButton = (Button) views.r(R.id.send_button);
        this.avatarView = (RoomImageView) views.r(R.id.user_avatar);
        this.badgeView = (AppCompatImageView) views.r(R.id.badge);
        this.nameView = (TextView) views.r(R.id.user_name_text);
        this.levelView = (TextView) views.r(R.id.user_level_text);
        this.goldView = (TextView) views.r(R.id.user_gold_text);

        View view = this.contentView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomCommentDialogView_.this.notifyCancel();
                }
            });
        }

        Button button = this.sendButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomCommentDialogView_.this.notifySend();
                }
            });
        }

        // This runs only after all fields above are assigned.
        setupInputListeners();
    }
}
