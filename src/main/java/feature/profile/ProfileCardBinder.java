/*
 * Binding contract whose implementer receives a ProfileRecommendCommentPostDialogFragment through
 * bindProfileCard.
 */
package feature.profile;

import jp.obtarel.showroom.feature.profile.ProfileRecommendCommentPostDialogFragment;

public abstract interface ProfileCardBinder {
    void bindProfileCard(ProfileRecommendCommentPostDialogFragment profileCard);
}
