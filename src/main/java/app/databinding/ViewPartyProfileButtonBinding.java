/*
 * Holds the views of one inflated view_party_profile_button: the profile image and the two name
 * texts, found by id under its root. inflate creates the layout and passes it to bind, which alone
 * serves a root already in the tree.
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
 * View binding of view_party_profile_button: a party member's profile image and names.
 */
public final class ViewPartyProfileButtonBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView profileImage;
    @NonNull
    public final android.widget.TextView memberName;
    @NonNull
    public final android.widget.TextView memberRoomName;

    private ViewPartyProfileButtonBinding(@NonNull View rootView, @NonNull android.widget.ImageView profileImage, @NonNull android.widget.TextView memberName, @NonNull android.widget.TextView memberRoomName) {
        this.rootView = rootView;
        this.profileImage = profileImage;
        this.memberName = memberName;
        this.memberRoomName = memberRoomName;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPartyProfileButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; the root is not attached until addView.
        View root = inflater.inflate(R.layout.view_party_profile_button, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPartyProfileButtonBinding bind(@NonNull View root) {
        // The ids profile_image, member_name and member_room_name must exist under root, since the
        // findViewById results go unchecked into @NonNull fields.
        return new ViewPartyProfileButtonBinding(root, root.findViewById(R.id.profile_image), root.findViewById(R.id.member_name), root.findViewById(R.id.member_room_name));
    }
}
