/*
 * Creates a ViewerFooterView in code and binds it to the room_viewer_footer layout. A view built
 * with new gets no onFinishInflate call from the framework, so build() makes that call itself
 * after constructing the view. The constructor registers the view with its notifier.
 * onFinishInflate inflates the layout once and triggers onViewChanged, which assigns the shared
 * footer fields and six inherited button fields, attaches the avatar and comment click handlers,
 * and calls init().
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig;
import jp.obtarel.showroom.feature.room.menu.button.RoomFooterButtonView;
import jp.obtarel.showroom.feature.room.menu.footer.RoomFooterDeniedView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerFooterView_
    extends ViewerFooterView
    implements HasViews, OnViewChangedListener
{

    public boolean injected = false;
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * The constructor alone leaves every view field unbound. Use build() to get a usable view.
     */
    public ViewerFooterView_(Context context, ViewerFooterViewBase.FooterListener listener, RoomFooterView.ButtonPressedListener buttonListener, boolean hideButtons, EcRoomConfig roomConfig, boolean isFromUseLinkDeepLink) {
        super(context, listener, buttonListener, hideButtons, roomConfig, isFromUseLinkDeepLink);
        initInjector();
    }

    /**
     * Returns a view whose layout is already inflated and bound and whose init() has already run.
     */
    public static ViewerFooterView build(Context context, ViewerFooterViewBase.FooterListener listener, RoomFooterView.ButtonPressedListener buttonListener, boolean hideButtons, EcRoomConfig roomConfig, boolean isFromUseLinkDeepLink) {
        ViewerFooterView_ instance = new ViewerFooterView_(context, listener, buttonListener, hideButtons, roomConfig, isFromUseLinkDeepLink);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this view with its own notifier and then restores the notifier that was active
     * before.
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
        // These six button lookups are the only bindings the base binder lacks. A field stays null
        // if its id is missing from the layout.
        mainButton = ((RoomFooterButtonView) finder.internalFindViewById(R.id.event_button));
        inviteButton = ((RoomFooterButtonView) finder.internalFindViewById(R.id.comment_button));
        followButton = ((RoomFooterButtonView) finder.internalFindViewById(R.id.special_gift_button));
        salesButton = ((RoomFooterButtonView) finder.internalFindViewById(R.id.purchase_log_button));
        couponButton = ((RoomFooterButtonView) finder.internalFindViewById(R.id.shop_item_button));
        settingsButton = ((RoomFooterButtonView) finder.internalFindViewById(R.id.vs_button));
        
        {
            View view = this.avatarLayout;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ViewerFooterView_.this.user_avatar();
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
                        ViewerFooterView_.this.comment_input();
                    }

                }
                );
            }
        }
        // Runs after all lookups and click wiring, because init() dereferences several of the
        // bound views.
        init();
    }

    @Override
    public void onFinishInflate() {
        // Keeps the layout from being inflated twice, whether onFinishInflate is reached through
        // build() or called again later.
        if (!injected) {
            injected = true;
            View.inflate(getContext(), R.layout.room_viewer_footer, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
