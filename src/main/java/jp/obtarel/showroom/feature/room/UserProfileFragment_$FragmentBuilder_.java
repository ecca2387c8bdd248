/*
 * Collects arguments for a user profile fragment in a Bundle through chained setters that each
 * return the builder. build() then creates a UserProfileFragment_ and attaches that Bundle, and
 * the fragment copies the entries back into its fields during onCreate.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.net.value.UserProfile;

import org.androidannotations.api.builder.FragmentBuilder;

public class UserProfileFragment_$FragmentBuilder_
    extends FragmentBuilder<UserProfileFragment_$FragmentBuilder_, UserProfileFragment>
{


    @Override
    public UserProfileFragment build() {
        UserProfileFragment_ fragment_ = new UserProfileFragment_();
        // A key whose setter was never called is absent from the Bundle, so the fragment keeps
        // that field's default, because its argument injection copies only keys it finds.
        fragment_.setArguments(args);
        return fragment_;
    }

    public UserProfileFragment_$FragmentBuilder_ userProfile(UserProfile userProfile) {
        args.putSerializable(UserProfileFragment_.USER_PROFILE_ARG, userProfile);
        return this;
    }

    public UserProfileFragment_$FragmentBuilder_ roomId(int roomId) {
        args.putInt(UserProfileFragment_.ROOM_ID_ARG, roomId);
        return this;
    }

    public UserProfileFragment_$FragmentBuilder_ userId(int userId) {
        args.putInt(UserProfileFragment_.USER_ID_ARG, userId);
        return this;
    }

    public UserProfileFragment_$FragmentBuilder_ forceShowUserProfile(boolean forceShowUserProfile) {
        args.putBoolean(UserProfileFragment_.FORCE_SHOW_USER_PROFILE_ARG, forceShowUserProfile);
        return this;
    }

}
