/*
 * Concrete UserDialogView that inflates R.layout.dialog_user into itself, binds its widgets and
 * connects their clicks to the parent's handlers. The constructor runs init_, which injects the
 * network, dialog and user helpers and registers the view for view-change notification. build then
 * calls onFinishInflate, which inflates the layout and fires onViewChanged; that method binds the
 * views, sets the listeners and finally calls afterViews. Because of this order, the helpers are
 * already set when afterViews makes its network request.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDialogView_ extends UserDialogView
        implements HasViews, OnViewChangedListener {
    /**
     * The unchecked cast lets each caller choose the widget type; a wrong choice shows up as a
     * ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound only once, even if
     * both build and the framework call that method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserDialogView_(Context context, UserDialogView.Callback callback, int userId, String userName, int roomId, boolean isVRRoom) {
        super(context, callback, userId, userName, roomId, isVRRoom);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view created in code, not from XML, gets no such call
     * from an inflater; without it no views would be bound.
     */
    public static UserDialogView build(Context context, UserDialogView.Callback callback, int userId, String userName, int roomId, boolean isVRRoom) {
        UserDialogView_ instance = new UserDialogView_(context, callback, userId, userName, roomId, isVRRoom);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_user, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier so the registration below lands on it. It then
        // restores whichever notifier was active, so an enclosing object that is still being built
        // keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getContext());
        dialogHelper = DialogHelper_.getInstance_(getContext());
        userHelper = UserHelper_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Maps layout ids to fields; an id that is missing from the layout leaves its field null, and
     * the matching listener is simply skipped.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        roomInfoText = ((TextView) hasViews.internalFindViewById(R.id.room_info_text));
        checkingIndicator = ((ProgressBar) hasViews.internalFindViewById(R.id.checking_indicator));
        report = ((TextView) hasViews.internalFindViewById(R.id.report));
        editProfile = ((LinearLayout) hasViews.internalFindViewById(R.id.edit_profile));
        profile = ((TextView) hasViews.internalFindViewById(R.id.profile));
        roomInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.room_info));
        if (profile != null) {
            profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileClicked();
                }
            });
        }
        if (editProfile != null) {
            editProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editProfileClicked();
                }
            });
        }
        if (roomInfo != null) {
            roomInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    roomInfoClicked();
                }
            });
        }
        if (report != null) {
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportClicked();
                }
            });
        }
        // Kept last so that afterViews sees every bound widget and attached listener.
        afterViews();
    }

}
