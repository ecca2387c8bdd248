/*
 * Holds the views of view_party_video_front_content: a profile button and a broadcast waiting
 * view, both custom view classes, with a spacer on each side. It is built by inflate from the
 * layout or by bind over an inflated root, and its fields keep the views found at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.obtarel.showroom.R;

/**
 * View binding of view_party_video_front_content: the party video's front content: the profile button and the waiting view between two spaces.
 */
public final class ViewPartyVideoFrontContentBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    /**
     * Typed as the custom class, so the layout element with this id must be that class or the
     * assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final jp.obtarel.showroom.feature.room.party.PartyProfileButton partyProfileButton;
    @NonNull
    public final jp.obtarel.showroom.feature.room.party.PartyBroadcastWaitingView partyBroadcastWaitingView;
    @NonNull
    public final android.view.View spaceLeft;
    @NonNull
    public final android.view.View spaceRight;

    private ViewPartyVideoFrontContentBinding(@NonNull View rootView, @NonNull jp.obtarel.showroom.feature.room.party.PartyProfileButton partyProfileButton, @NonNull jp.obtarel.showroom.feature.room.party.PartyBroadcastWaitingView partyBroadcastWaitingView, @NonNull android.view.View spaceLeft, @NonNull android.view.View spaceRight) {
        this.rootView = rootView;
        this.partyProfileButton = partyProfileButton;
        this.partyBroadcastWaitingView = partyBroadcastWaitingView;
        this.spaceLeft = spaceLeft;
        this.spaceRight = spaceRight;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPartyVideoFrontContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; attaching waits for the flag.
        View root = inflater.inflate(R.layout.view_party_video_front_content, parent, false);
        if (attachToParent) {
            // With attachToParent true a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPartyVideoFrontContentBinding bind(@NonNull View root) {
        // The lookups follow the constructor's parameter order; a missing id leaves null in a
        // @NonNull field.
        return new ViewPartyVideoFrontContentBinding(root, root.findViewById(R.id.party_profile_button), root.findViewById(R.id.party_broadcast_waiting_view), root.findViewById(R.id.space_left), root.findViewById(R.id.space_right));
    }
}
