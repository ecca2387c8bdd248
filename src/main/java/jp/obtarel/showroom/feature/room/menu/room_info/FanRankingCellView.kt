/*
 * Renders one row of a fan ranking list and opens the ranked user's profile when tapped.
 * SummaryRankingListView's adapter creates it in code and calls setup on each bind. setup stores
 * the room id and user, fills in the rank, the name and a line of points plus visits, and attaches
 * the click handler. openUserProfile relies on the user stored there.
 */
package jp.obtarel.showroom.feature.room.menu.room_info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.databinding.FanRankingCellBinding
import app.room.viewmodel.UserPopupViewModel
import app.ui.ext.setVisible
import app.util3.AndroidUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.FanRankingUser
import androidx.core.content.ContextCompat
/**
 * ROOMメニューのファンランキングのセルを描画する為のView
 */
class FanRankingCellView(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {

    val binding: FanRankingCellBinding = FanRankingCellBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set only by setup. openUserProfile reads it, and the listener that calls openUserProfile is
     * attached in setup, so no tap can reach it before this is set.
     */
    lateinit var fanRankingUser: FanRankingUser
    var roomId: Int = 0

    /**
     * セルをタップしたときにユーザーのプロフィールを表示する
     */
    fun openUserProfile() {
        // When the view does not sit in a FragmentActivity, a tap does nothing.
        if (context is FragmentActivity) {
            val context = context as FragmentActivity
            UserPopupViewModel.show(context, fanRankingUser.user_id, roomId, true)
        }
    }

    /**
     * ViewHolderからViewを設定
     */
    fun setup(roomId: Int, fanRankingUser: FanRankingUser, isRightWindow: Boolean) {
        this.roomId = roomId
        this.fanRankingUser = fanRankingUser
        binding.rankValue.text = fanRankingUser.rank.toString()

        // ランキングの表示を出し分け
        if (isRightWindow) {
            binding.roomImage.setVisible(false)
            binding.rankValue.setTextColor(ContextCompat.getColor(context, R.color.color_white))
            binding.rankGenre.setTextColor(ContextCompat.getColor(context, R.color.color_white))
        } else {
            binding.roomImage.setImageUrl(fanRankingUser.avatar_url)
        }
        val point = AndroidUtils.getLocalizedString(R.string.L_X_POINT, fanRankingUser.point)
        val count = AndroidUtils.getLocalizedString(R.string.L_RANKING_VISIT_COUNT, fanRankingUser.visit_count)
        binding.rankGenre.text = fanRankingUser.name
        // The two localized strings are joined with a single space into one line of text.
        binding.rankText.text = "$point $count"
        binding.container.setOnClickListener { openUserProfile() }
    }
}
