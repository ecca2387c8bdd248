/*
 * Manages the overlay drawn in front of the party video. It switches between a profile button and
 * a broadcast waiting view according to the last PartyVideoState passed to updateState. That
 * stored state gates showProfileButton and hideProfileButton. resizeViews sets layout sizes from
 * the container and a zoom factor. setScale only applies a visual scale transform to the same two
 * children.
 */
package jp.obtarel.showroom.feature.room.party

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.databinding.ViewPartyVideoFrontContentBinding
import app.core.base.ui.room.party.PartyVideoState
import jp.obtarel.showroom.R

// 裏にある動画の前側のコンテンツ
class PartyVideoFrontContent @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
        ConstraintLayout(context, attrs) {

    /**
     * Null until the first updateState; while it is null, showProfileButton and hideProfileButton
     * do nothing.
     */
    private var currentState: PartyVideoState? = null
    private val binding: ViewPartyVideoFrontContentBinding = ViewPartyVideoFrontContentBinding.inflate(LayoutInflater.from(context), this, true)

    val root: View = binding.root
    /**
     * Same view as binding.partyProfileButton; the class refers to it by both names.
     */
    val profileButton: PartyProfileButton = binding.partyProfileButton
    val waitingView: PartyBroadcastWaitingView = binding.partyBroadcastWaitingView

    val spaceLeft: View = binding.spaceLeft

    val spaceRight: View = binding.spaceRight

    /**
     * Acts only in the Profile state. INVISIBLE keeps the button's layout space, unlike the GONE
     * that the Waiting state sets.
     */
    fun hideProfileButton() {
        if (currentState is PartyVideoState.Profile)
            profileButton.visibility = View.INVISIBLE
    }

    /**
     * The waiting view gets half the scaled container width and the full scaled height. For
     * example, a 1080 by 600 container at scale 1 gives 540 by 600. The button's width copies
     * spaceLeft's layout width, and its height is the dimension times zoom. Both children then
     * rescale their insides by zoom.
     */
    fun resizeViews(containerWidth: Float, containerHeight: Float, scale: Float, zoom: Float) {
        binding.partyBroadcastWaitingView.layoutParams =
                ConstraintLayout.LayoutParams(binding.partyBroadcastWaitingView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = (containerWidth * scale / 2.0f).toInt()
                    height = (containerHeight * scale).toInt()
                }
        binding.partyProfileButton.layoutParams =
                ConstraintLayout.LayoutParams(binding.partyProfileButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = binding.spaceLeft.layoutParams.width
                    height = (context.resources.getDimensionPixelSize(R.dimen.party_profile_button_height) * zoom).toInt()
                }

        binding.partyProfileButton.setScale(zoom)
        binding.partyBroadcastWaitingView.setScale(zoom)
    }

    /**
     * Clears the three anchors, then points all of them at one space, so the button is centred
     * across that space and aligned to its bottom. A host room uses the right space; any other
     * room uses the left.
     */
    fun updateProfileButtonLayout(isHostRoom: Boolean) {
        binding.partyProfileButton.apply {
            // re-anchor the button to the space on the host or guest side
            layoutParams = ConstraintLayout.LayoutParams(profileButton.layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        this.startToStart = ConstraintSet.UNSET
                        this.endToEnd = ConstraintSet.UNSET
                        this.bottomToBottom = ConstraintSet.UNSET
                        if (isHostRoom) {
                            this.startToStart = spaceRight.id
                            this.endToEnd = spaceRight.id
                            this.bottomToBottom = spaceRight.id
                        } else {
                            this.startToStart = spaceLeft.id
                            this.endToEnd = spaceLeft.id
                            this.bottomToBottom = spaceLeft.id
                        }
                    }
        }
    }

    fun showProfileButton() {
        if (currentState is PartyVideoState.Profile) {
            binding.partyProfileButton.visibility = View.VISIBLE
        }
    }

    /**
     * Returns early when the new state equals the stored one. Profile re-anchors the button, shows
     * it with its image and room name, and removes the waiting view. Waiting hides the button with
     * GONE and shows the waiting view. The state is stored only after the views change.
     */
    fun updateState(state: PartyVideoState) {
        if (currentState == state) {
            return
        }
        when (state) {
            is PartyVideoState.Profile -> {
                updateProfileButtonLayout(state.isHostRoom)
                profileButton.apply {
                    visibility = View.VISIBLE
                    setProfileImage(state.imageUrl)
                    setRoomName(state.roomName)
                }
                waitingView.visibility = View.GONE
            }
            is PartyVideoState.Waiting -> {
                profileButton.visibility = View.GONE
                waitingView.visibility = View.VISIBLE
            }
        }
        currentState = state
    }

    /**
     * Unlike resizeViews, this sets view scale transforms, which change the drawn size without a
     * new layout pass; the spacers are untouched.
     */
    fun setScale(newScale: Float) {
        binding.partyProfileButton.scaleX = newScale
        binding.partyProfileButton.scaleY = newScale
        binding.partyBroadcastWaitingView.scaleX = newScale
        binding.partyBroadcastWaitingView.scaleY = newScale
    }
}
