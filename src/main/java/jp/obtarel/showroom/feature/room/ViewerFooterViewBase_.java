/*
 * Binds the base footer to the room_viewer_footer layout when it is created from XML, using the
 * AndroidAnnotations view-change notifier. The constructor registers this view with its own
 * notifier. onFinishInflate then inflates the layout into the view once and fires the
 * notification, which calls onViewChanged. That method looks up each child by id, assigns the base
 * class fields, attaches the avatar and comment click handlers and finally calls init().
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.footer.RoomFooterDeniedView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerFooterViewBase_
    extends ViewerFooterViewBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate is called again.
     */
    public boolean injected = false;
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ViewerFooterViewBase_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjector();
    }

    /**
     * Swaps in this view's notifier only long enough to register with it, then restores whatever
     * notifier was active before.
     */
    private void initInjector() {
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    /**
     * A lookup returns null when its id is absent from the layout. The click wiring checks for
     * that, but init() needs gift_button, recommend_comment_recycler and both tokusyo views to be
     * present.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        avatarLayout = ((FrameLayout) finder.internalFindViewById(R.id.user_avatar));
        avatarImage = ((RoomImageView) finder.internalFindViewById(R.id.user_avatar_image));
        badgeImage = ((AppCompatImageView) finder.internalFindViewById(R.id.badge));
        giftLayout = ((RelativeLayout) finder.internalFindViewById(R.id.thrown_gifts_layout));
        user_name_text = ((TextView) finder.internalFindViewById(R.id.user_name_text));
        user_level_text = ((TextView) finder.internalFindViewById(R.id.user_level_text));
        user_gold_text = ((TextView) finder.internalFindViewById(R.id.user_gold_text));
        comment_input = ((TextView) finder.internalFindViewById(R.id.comment_input));
        onLiveFooter = ((FrameLayout) finder.internalFindViewById(R.id.room_onlive_footers));
        offLiveFooter = ((FrameLayout) finder.internalFindViewById(R.id.room_offlive_footers));
        deniedFooterRoot = ((FrameLayout) finder.internalFindViewById(R.id.room_denied_footer_root));
        deniedFooter = ((RoomFooterDeniedView) finder.internalFindViewById(R.id.room_denied_footer));
        closedFooter = ((FrameLayout) finder.internalFindViewById(R.id.room_closed_footers));
        next_live = ((TextView) finder.internalFindViewById(R.id.next_live));
        gift_button = ((GiftButton) finder.internalFindViewById(R.id.gift_button));
        tokusyo_text = ((TextView) finder.internalFindViewById(R.id.tokusyo_text));
        tokusyo_desc_text = ((TextView) finder.internalFindViewById(R.id.tokusyo_desc_text));
        recommend_comment_recycler = ((RecyclerView) finder.internalFindViewById(R.id.recommend_comment_recycler));
        {
            View view = this.avatarLayout;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ViewerFooterViewBase_.this.user_avatar();
                    }

                }
                );
            }
        }
        {
            View view = this.comment_input;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ViewerFooterViewBase_.this.comment_input();
                    }

                }
                );
            }
        }
        // Runs last because init() uses the views bound above.
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // Inflating with this as the root adds the layout's children directly to this view.
            View.inflate(getContext(), R.layout.room_viewer_footer, this);
            injector.notifyViewChanged(this);
        }
        // The superclass hook runs after binding, so it sees the bound fields.
        super.onFinishInflate();
    }

}
