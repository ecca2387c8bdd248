/*
 * A request tab item that shows its selected state by recolouring its title and toggling an icon,
 * driven by the standard setSelected call.
 */
package jp.obtarel.showroom.feature.room.party

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.ViewPartyRequestTabItemBinding
import jp.obtarel.showroom.R

class PartyRequestTabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding = ViewPartyRequestTabItemBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setSelected(selected: Boolean) {
        // Super runs first so the view's own selected flag and drawable state update as usual.
        // INVISIBLE keeps the icon's space, so the title does not shift when the selection
        // changes.
        super.setSelected(selected)
        if (selected) {
            binding.title.setTextColor(ContextCompat.getColor(context, R.color.sr_accent))
            binding.icon.visibility = View.VISIBLE
        } else {
            binding.title.setTextColor(ContextCompat.getColor(context, R.color.color_white))
            binding.icon.visibility = View.INVISIBLE
        }
    }
}
