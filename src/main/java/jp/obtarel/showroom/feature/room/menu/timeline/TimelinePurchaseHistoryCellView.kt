/*
 * Shows one PurchaseHistory row with the buyer's avatar, nickname and log message, and opens that
 * user's popup for this room when tapped. The view needs an Activity context and inflates its
 * layout at construction. Each call to setup fills the row for one item and keeps that item for
 * the tap handler.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import app.databinding.PurchaseHistoryCellBinding
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseHistory
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import app.room.viewmodel.UserPopupViewModel

@SuppressLint("ViewConstructor")
class TimelinePurchaseHistoryCellView(context: Context, private val roomId: Int) : TimelineListCellView(context) {
	/**
	 * Set by setup and read by the click handler, so the click handler relies on setup having run
	 * first.
	 */
	private lateinit var purchaseHistory: PurchaseHistory
	private val binding: PurchaseHistoryCellBinding = PurchaseHistoryCellBinding.inflate(LayoutInflater.from(context), this, true)

	private val app: App
		get() = context.applicationContext as App

	override fun setup(isOwner: Boolean, timelineItem: TimelineItem, isRightWindow: Boolean) {
		if (timelineItem !is PurchaseHistory) {
			throw AssertionError("Invalid type. it should be PurchaseHistory")
		}
		binding.roomImage.setImageUrl(app.avatarServerSettings.getAvatarPath(timelineItem.user.avatar_id))
		binding.dateView.text = timelineItem.user.nickname
		binding.titleView.text = timelineItem.log_message
		purchaseHistory = timelineItem
		// Outside the right window, the cell uses the secondary color for the nickname, a rounded
		// background and a wrapped width.
		if (!isRightWindow) {
			binding.apply {
				dateView.setTextColor(ContextCompat.getColor(context, R.color.color_text_secondary))
				cellContainer.setBackgroundResource(R.drawable.rounded_button_primary)
				cellContainer.layoutParams = cellContainer.layoutParams.apply {
					width = ViewGroup.LayoutParams.WRAP_CONTENT
				}
			}
		}
	}

	init {
		// Opening the profile popup needs an Activity, so construction fails at once without one.
		if (context !is Activity) {
			throw AssertionError(TimelinePurchaseHistoryCellView::class.java.toString()
					+ " need to show dialog, and require Activity as context")
		}
		binding.cellContainer.setOnClickListener { openProfile() }
		setNicknameTextSize(binding.dateView)
		setCommentTextSize(binding.titleView)
	}

	private fun openProfile() {
		val context = context
		// The popup needs a FragmentActivity; with any other Activity the tap does nothing.
		if (context is FragmentActivity) {
			UserPopupViewModel.show(context, purchaseHistory.user.user_id, roomId, false);
		}
	}
}
