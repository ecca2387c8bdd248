/*
 * Fills in the views of RoomCommentDialogView and wires their events. The constructor registers
 * this object with its own viewBinder. onFinishInflate inflates the dialog layout once and fires
 * viewBinder. onViewChanged then copies each child view into the parent's fields. It hooks the
 * backdrop tap to notifyCancel and the send button to notifySend, and calls setupInputListeners
 * last. That call comes after the fields are assigned, so it sees the bound views.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomCommentDialogView_
extends RoomCommentDialogView
implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;
    public final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    /**
     * init runs in the constructor so this listener is registered before onFinishInflate sends its
     * notification.
     */
    public RoomCommentDialogView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public final void init() {
        // OnViewChangedNotifier.registerOnViewChangedListener(this) runs while viewBinder is current; the earlier value is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout again and adding
        // duplicate children.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_room_comment_dialog, this);
            this.viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override // OnViewChangedListener
    public void onViewChanged(HasViews views) {
        this.contentView = views.internalFindViewById(R.id.space);
        this.commentEditText = (SREditText) views.internalFindViewById(R.id.comment_input);
        this.sendButton = (Button) views.internalFindViewById(R.id.send_button);
        this.avatarView = (RoomImageView) views.internalFindViewById(R.id.user_avatar);
        this.badgeView = (AppCompatImageView) views.internalFindViewById(R.id.badge);
        this.nameView = (TextView) views.internalFindViewById(R.id.user_name_text);
        this.levelView = (TextView) views.internalFindViewById(R.id.user_level_text);
        this.goldView = (TextView) views.internalFindViewById(R.id.user_gold_text);

        // Each listener is attached only if its view was found, so a layout missing that id leaves
        // the action unwired rather than crashing.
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

        setupInputListeners();
    }
}
