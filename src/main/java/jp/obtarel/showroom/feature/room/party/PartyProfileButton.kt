/*
 * A profile button that shows a member's image and room name. Each setter skips work when the
 * value matches the last one applied. setScale resizes the image and both text lines from
 * dimension resources.
 */
package jp.obtarel.showroom.feature.room.party

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ViewPartyProfileButtonBinding
import com.squareup.picasso.Picasso
import jp.obtarel.showroom.R

class PartyProfileButton @JvmOverloads constructor(
        context: Context, attr: AttributeSet
) : ConstraintLayout(context, attr) {

    val binding = ViewPartyProfileButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Last URL handed to Picasso. It starts empty, so the first non-blank URL always loads.
     */
    private var profileImageUrl = ""

    fun setProfileImage(profileImage: String?) {
        // Null or blank input is ignored, which leaves the image already shown in place.
        if (profileImage.isNullOrBlank()) {
            return
        }
        if (this.profileImageUrl != profileImage) {
            Picasso.get().load(profileImage)
                    .into(binding.profileImage)
            this.profileImageUrl = profileImage
        }
    }

    /**
     * Last room name written to the text view, compared before each write so an unchanged name is
     * not set again.
     */
    private var roomNameText = ""


    fun setRoomName(roomName: String?) {
        // Null is ignored, but an empty name is accepted and written whenever it differs from the
        // stored one.
        if (roomName == null) {
            return
        }
        if (this.roomNameText != roomName) {
            binding.memberRoomName.text = roomName
            this.roomNameText = roomName
        }
    }

    /**
     * The image's width and height come from the same dimension, so the image stays square. Both
     * text lines share one text size, set in pixels. For example, a 40 px dimension at scale 1.5
     * gives 60 px.
     */
    fun setScale(scale: Float) {
        binding.profileImage.apply {
            layoutParams = LayoutParams(layoutParams as LayoutParams).apply {
                width = (context.resources.getDimensionPixelSize(R.dimen.party_profile_button_image_size) * scale).toInt()
                height = (context.resources.getDimensionPixelSize(R.dimen.party_profile_button_image_size) * scale).toInt()
            }
        }
        binding.memberName.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.party_profile_button_text_size) * scale)
        }
        binding.memberRoomName.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.party_profile_button_text_size) * scale)
        }
    }

    val root: View = binding.root
}
