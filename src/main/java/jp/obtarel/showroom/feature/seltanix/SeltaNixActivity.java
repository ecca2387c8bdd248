/*
 * Hosts the fan room screen, keeping a room fragment in fragment_host with tagged fragments
 * stacked above it. ensureRoomFragment reuses the fragment registered under the room tag or builds
 * one from roomId. addFragment clears the back stack whenever it adds that base fragment. Back
 * requests from the fragment and the back key share onBackPressed, which can also end the room.
 * Ending the room clears the presenter's view before the activity finishes.
 */
package jp.obtarel.showroom.feature.seltanix;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseActionBarActivity;

import app.client.core.common.log.Logger;
import app.client.core.presentation.room.fan.presenter.RoomPresenter;
import app.client.core.presentation.room.fan.presenter.RoomPresenterFactory;
import app.client.core.tracking.AppTracker;
import app.client.core.view.fan.room.FanRoomFragment;
import app.client.core.view.fan.room.FanRoomFragmentFactory;

/**
 * Task component for room
 */
public class SeltaNixActivity extends BaseActionBarActivity implements FanRoomFragment.SeltaNixListener {
    // UI use
    // --------------------------------------------------

    public FanRoomFragment roomFragment;

    // Data
    // --------------------------------------------------

    public int roomId;


    // Injections
    // --------------------------------------------------

    public RoomPresenter presenter = RoomPresenterFactory.getInstance();


    // Room fragment callback
    // --------------------------------------------------

    @Override
    public void onBackRequested() {
        // The fragment's back request goes through the same path as the back key, so the
        // room_detail check applies to both.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();

        int count = fm.getBackStackEntryCount();
        // Only the top entry is checked. For a stack [chat, room_detail] the activity exits, while
        // for [room_detail, chat] only chat is popped. super.onBackPressed runs afterwards in
        // either case.
        if (count != 0) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(count - 1);
            if ("room_detail".equals(entry.getName())) {
                exitRoom();
            }
        }
        super.onBackPressed();
    }

    public void exitRoom() {
        // The presenter is left with no view before finish, so it no longer refers to this
        // activity.
        presenter.setView(null);
        finish();
    }

    /**
     * Cleanup while destroying
     */
    @Override
    public void onDestroy() {
        Logger.debug("LifeCycle:RoomActivity#onDestroy");
        roomFragment = null;

        super.onDestroy();
    }


    // Fragment switching
    // --------------------------------------------------

    @Override
    public void addFragment(Fragment fragment, String tag) {
        Logger.debug("add Fragment : " + fragment.getClass().getName() + " as " + tag);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A null tag or the room tag marks a base fragment: the whole back stack is popped and
        // this transaction is not added to it. Any other tag is pushed under its own name, which
        // is the name onBackPressed reads.
        if (tag == null || tag.equals("SeltaNix-Room")) {
            // バックスタックのfragmentを一旦すべてpopする
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            transaction.addToBackStack(tag);
        }

        transaction.add(R.id.fragment_host, fragment, tag);
        transaction.commit();
    }


    // Setup fragments
    // --------------------------------------------------

    public void ensureRoomFragment() {
        AppTracker.track(this);
        // Reuses a fragment already registered under "SeltaNix-Room", so repeated calls never add a
        // second room fragment. Only a newly built fragment receives roomId.
        Fragment f = getSupportFragmentManager().findFragmentByTag("SeltaNix-Room");
        if (f != null) {
            roomFragment = (FanRoomFragment) f;
        } else {
            FanRoomFragmentFactory.SeltaNixFragmentBuilder builder = FanRoomFragmentFactory.builder();
            builder.roomId(roomId);
            roomFragment = builder.build();
            addFragment(roomFragment, "SeltaNix-Room");
        }
    }


    // Getter and Setter
    // --------------------------------------------------

    public int getRoomId() {
        return roomId;
    }
}
