/*
 * Viewer footer that sorts its buttons into the base class's primary and secondary lists and
 * forwards each tap to buttonPressedListener with a fixed code: 3 invite, 4 follow, 10 coupon, 11
 * sales, 12 main, 13 settings. The button fields are public and not set by the constructor, so
 * they must be assigned before init runs.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;

import app.di2.AppHolder;
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig;
import jp.obtarel.showroom.feature.room.menu.button.RoomFooterButtonView;
import jp.obtarel.showroom.pref.UserPref;

public class ViewerFooterView extends ViewerFooterViewBase {

    public UserPref userPref;

    public RoomFooterButtonView followButton;

    public RoomFooterButtonView salesButton;

    public RoomFooterButtonView couponButton;

    public EcRoomConfig roomConfig;

    public RoomFooterButtonView mainButton;

    public RoomFooterButtonView inviteButton;

    public RoomFooterButtonView settingsButton;

    public boolean hasSettingsButton;

    public ViewerFooterView(final Context context,
                            final ViewerFooterViewBase.FooterListener footerListener,
                            final RoomFooterView.ButtonPressedListener buttonPressedListener,
                            final boolean isHasKeyboard,
                            final EcRoomConfig ecRoomConfig,
                            final boolean hasSettingsButton) {
        super(context, footerListener, buttonPressedListener, isHasKeyboard);
        // userPref comes from the application-wide holder rather than from the caller.
        this.userPref = AppHolder.getApp().userPref;
        this.roomConfig = ecRoomConfig;
        this.hasSettingsButton = hasSettingsButton;
    }

    /**
     * Settings goes into the secondary list only when hasSettingsButton is true. Sales and coupon
     * join the primary list only with a non-null config whose sales_available is set. Handlers are
     * attached to all six buttons regardless, so every field must be non-null. super.init runs
     * last, after the lists and handlers are in place.
     */
    @Override
    public void init() {
        secondaryButtons.add(mainButton);
        if(hasSettingsButton) {
            secondaryButtons.add(settingsButton);
        }
        buttons.add(inviteButton);
        buttons.add(followButton);

        if(roomConfig != null) {
            if (roomConfig.sales_available) {
                buttons.add(salesButton);
                // The coupon badge shows the config's annotation text.
                couponButton.setBadgeText(roomConfig.annotation);
                buttons.add(couponButton);
            }
        }

        mainButton.setOnClick(() -> {
            performMainAction();
            return null;
        });
        inviteButton.setOnClick(() -> {
            buttonPressedListener.onButtonPressed(inviteButton, 3);
            return null;
        });
        followButton.setOnClick(() -> {
            buttonPressedListener.onButtonPressed(followButton, 4);
            return null;
        });
        couponButton.setOnClick(() -> {
            buttonPressedListener.onButtonPressed(couponButton, 10);
            return null;
        });
        salesButton.setOnClick(() -> {
            buttonPressedListener.onButtonPressed(salesButton, 11);
            return null;
        });
        settingsButton.setOnClick(() -> {
            buttonPressedListener.onButtonPressed(settingsButton, 13);
            return null;
        });

        super.init();
    }

    @Override
    public void slideToCurrentFooter(int y) {
        super.slideToCurrentFooter(y);
    }

    /**
     * Returns every footer button to its unselected state.
     */
    public void reset() {
        clearAllSelections();
    }

    /**
     * Also called by the main button's click handler, so both paths send code 12.
     */
    public void performMainAction() {
        buttonPressedListener.onButtonPressed(mainButton, 12);
    }

    /**
     * Sends the same code 13 as a tap on the settings button.
     */
    public void performSettingsAction() {
        buttonPressedListener.onButtonPressed(settingsButton, 13);
    }
}
