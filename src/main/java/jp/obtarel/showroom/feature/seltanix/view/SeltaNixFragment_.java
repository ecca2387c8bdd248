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

import com.c.c.i;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.pref.UserPref_;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

/**
 * Binds roomId, userPref, app, userHelper and views for SeltaNixFragment, hooks up three click
 * targets, then calls afterViews.
 */
public final class SeltaNixFragment_
        extends SeltaNixFragment
        implements a_2, b_2 {

    public static final String ROOM_ID_ARG = "roomId";
    private final c onViewChangedNotifier_ = new c();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousNotifier = c.a(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so roomId and the helpers are set when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null whenever no view exists, i.e. before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null) {
            // Fallback inflation for when the base class supplies no view. attachToRoot is false
            // because the fragment manager attaches it.
            contentView_ = inflater.inflate(2130903122, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Release the view hierarchy while the fragment object may live on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        userPref = new UserPref_(getActivity());
        c.a((b_2) this);
        injectFragmentArguments_();
        app = App_.getInstance();
        userHelper = UserHelper_.getInstance_(getActivity());
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.a((a_2) this);
    }

    public static SeltaNixFragment_$FragmentBuilder_ builder() {
        return new SeltaNixFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        userAvatar = ((ImageView) hasViews.findViewById(R.id.userAvatar));
        userLevelText = ((TextView) hasViews.findViewById(R.id.userLevelText));
        ownerState = ((TextView) hasViews.findViewById(R.id.owner_state));
        userNameText = ((TextView) hasViews.findViewById(R.id.userNameText));
        txtTalkMessage = ((EditText) hasViews.findViewById(R.id.txtTalkMessage));
        newMsgName = ((TextView) hasViews.findViewById(R.id.new_msg_name));
        mediaBoardBtn = ((ImageView) hasViews.findViewById(R.id.media_board_btn));
        list = ((ListView) hasViews.findViewById(R.id.list));
        btnMsgSend = ((Button) hasViews.findViewById(R.id.btn_msg_send));
        // Bound as a plain View, so the layout may use any view type here as long as it can take
        // clicks.
        newMsgLayout = hasViews.findViewById(R.id.new_msg_layout);
        newMsgBody = ((TextView) hasViews.findViewById(R.id.new_msg_body));
        userGoldText = ((TextView) hasViews.findViewById(R.id.userGoldText));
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
        // afterViews comes after all fields and listeners are bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ROOM_ID_ARG)) {
                // A missing key leaves roomId unchanged.
                roomId = args.getString(ROOM_ID_ARG);
            }
        }
    }

    @i
    @Override
    public void receiveLoginChangeEvent(UserBaseFragment.LoginChangeEvent event) {
        super.receiveLoginChangeEvent(event);
    }

}
