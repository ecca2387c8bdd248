/*
 * Subclass of SeltaNixFragment that injects its fields, binds its views and wires its clicks.
 * onCreate runs init_ while this fragment's own notifier is current, which binds userPref,
 * registers for view changes, reads roomId, and binds app and userHelper. After onViewCreated,
 * onViewChanged looks up the profile, message and list views, attaches three click listeners and
 * calls afterViews. It also re-declares the login change handler so the event bus can find it.
 * Unlike the detail fragment, no saved state is written or restored here.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.pref.UserPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds roomId, userPref, app, userHelper and views for SeltaNixFragment, hooks up three click
 * targets, then calls afterViews.
 */
public final class SeltaNixFragment_
        extends SeltaNixFragment
        implements HasViews, OnViewChangedListener {

    /**
     * This key must match the one the builder writes.
     */
    public static final String ROOM_ID_ARG = "roomId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only for the duration of init_ so the registration inside it goes to this
        // fragment's notifier. init_ runs before super.onCreate, so the fields are ready for the
        // base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates this fragment's own layout only when the base class returns no view.
        // attachToRoot is false because the fragment manager adds the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null) {
            contentView_ = inflater.inflate(2130903122, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // userPref is built from the activity first, before anything else in init_.
        userPref = new UserPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        app = App_.getInstance();
        userHelper = UserHelper_.getInstance_(getActivity());
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged(this) once the base onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static SeltaNixFragment_$FragmentBuilder_ builder() {
        return new SeltaNixFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userAvatar = ((ImageView) hasViews.internalFindViewById(R.id.userAvatar));
        userLevelText = ((TextView) hasViews.internalFindViewById(R.id.userLevelText));
        ownerState = ((TextView) hasViews.internalFindViewById(R.id.owner_state));
        userNameText = ((TextView) hasViews.internalFindViewById(R.id.userNameText));
        txtTalkMessage = ((EditText) hasViews.internalFindViewById(R.id.txtTalkMessage));
        newMsgName = ((TextView) hasViews.internalFindViewById(R.id.new_msg_name));
        mediaBoardBtn = ((ImageView) hasViews.internalFindViewById(R.id.media_board_btn));
        list = ((ListView) hasViews.internalFindViewById(R.id.list));
        btnMsgSend = ((Button) hasViews.internalFindViewById(R.id.btn_msg_send));
        // Kept as a plain View because only its click is used.
        newMsgLayout = hasViews.internalFindViewById(R.id.new_msg_layout);
        newMsgBody = ((TextView) hasViews.internalFindViewById(R.id.new_msg_body));
        userGoldText = ((TextView) hasViews.internalFindViewById(R.id.userGoldText));
        // Each listener is attached only if its view exists in the layout.
        if (mediaBoardBtn != null) {
            mediaBoardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaBoardBtn();
                }
            });
        }
        if (btnMsgSend != null) {
            btnMsgSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnMsgSend();
                }
            });
        }
        if (newMsgLayout != null) {
            newMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newMsgLayout();
                }
            });
        }
        // Called last, after every view field is assigned.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ROOM_ID_ARG)) {
                // roomId is set only when the key is present; otherwise it stays null.
                roomId = args.getString(ROOM_ID_ARG);
            }
        }
    }

    @Subscribe
    @Override
    public void receiveLoginChangeEvent(UserBaseFragment.LoginChangeEvent event) {
        super.receiveLoginChangeEvent(event);
    }

}
