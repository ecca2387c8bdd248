/*
 * Renders one gift sent in a room's timeline: sender avatar and name, gift image, count, fan
 * title, class level badge, user attribute and, for the room owner, the gift's total gold value.
 * The constructor wires the tap handler and scales text sizes and the subtitle's minimum width by
 * the comment size preference. setup binds a ThrownGift, keeps it for the tap and looks up the
 * gift's price through GiftViewModel; a tap on the container goes through onGiftClicked to
 * showUserDialog.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import app.valsatec.ClassLevelBadge
import app.databinding.TimeLineGiftCellBinding
import app.room.viewmodel.JallaTecViewModel
import app.room.viewmodel.GiftViewModel
import app.room.viewmodel.UserPopupViewModel
import app.theme.Theme
import app.ui.ext.ViewUtils
import app.util3.AndroidUtils
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import jp.obtarel.showroom.data.source.remote.net.value.UserAttribute
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * タイムラインギフトセルのカスタムView.
 */
class TimelineGiftCellView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    private val giftViewModel: GiftViewModel,
    private val jallaTecViewModel: JallaTecViewModel,
    private val roomId: Int,
) : TimelineListCellView(context, attrs, defStyle) {
    private val binding = TimeLineGiftCellBinding.inflate(LayoutInflater.from(context), this, true)

    private val app: App
        get() = context.applicationContext as App

    /**
     * Set only by setup; a tap before setup would read it uninitialised and throw.
     */
    private lateinit var thrownGift: ThrownGift

    init {
        binding.container.setOnClickListener { onGiftClicked(this, it) }

        // priceText shows the sender's name and gets the nickname size; the count and subtitle get
        // the comment size.
        setNicknameTextSize(binding.priceText)
        setCommentTextSize(binding.countText)
        setCommentTextSize(binding.subtitle)
        setUserAttributeTextSize(binding.userAttribute.textView)

        // The rate is a percentage: with a rate of 150 a 100 px minimum width becomes 150 px, and
        // the result is truncated toward zero.
        val rate = pref.commentSizeRate().get().toFloat()
        binding.subtitle.minWidth = (binding.subtitle.minWidth * rate / 100).toInt()
    }

    /** クラスレベルバッジの設定 */
    private fun setupClassLevelBadge(gift: ThrownGift) {
        val level = gift.class_level
        val image = gift.class_level_image
        // The badge shows only for a positive level with an image; otherwise it is hidden so a
        // badge from an earlier setup does not stay.
        if (level > 0 && image != null) {
            ViewUtils.setVisible(binding.composeView, true)
            binding.composeView.apply {
                // The composition survives detach and is disposed when the view tree's lifecycle
                // owner is destroyed.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
                )
                setContent {
                    Theme {
                        ClassLevelBadge(
                            level,
                            image.imageUrl,
                            image.backgroundStartColorCode,
                            image.backgroundEndColorCode,
                        )
                    }
                }
            }
        } else {
            ViewUtils.setVisible(binding.composeView, false)
        }
    }

    /**
     * ギフトセルを押したときのアクション.
     */
    fun showUserDialog() {
        val activity = context
        if (activity is FragmentActivity) {
            UserPopupViewModel.show(activity, thrownGift.user_id, roomId, false)
        }
    }

    override fun setup(isOwner: Boolean, timelineItem: TimelineItem, isRightWindow: Boolean) {
        if (timelineItem !is ThrownGift) {
            throw AssertionError("Invalid type. it should be ThrownGift")
        }
        val gift = timelineItem

        binding.roomImage.setImageUrl(app.avatarServerSettings.getAvatarPath(gift.avatar_id))

        binding.priceText.text = gift.name
        binding.giftImage.setImage(gift)
        binding.countText.text = AndroidUtils.getLocalizedString(R.string.L_NUM_X, gift.num)
        this.thrownGift = gift

        // Without a loaded room, the fan title view keeps its previous content.
        jallaTecViewModel.room?.let {
            binding.jallaTecTitle.setupView(
                it.titleImageBaseUrl,
                gift.active_fan_title_id,
                it.imageVersion,
            )
        }

        setupClassLevelBadge(gift)

        // Identity comparison; only NONE hides the attribute.
        if (gift.user_attribute === UserAttribute.NONE) {
            ViewUtils.setVisible(binding.userAttribute, false)
        } else {
            ViewUtils.setVisible(binding.userAttribute, true)
            binding.userAttribute.setupView(gift.user_attribute)
        }

        // Cleared and hidden first so that a total from an earlier setup on this view is gone
        // unless the owner branch below sets it again.
        binding.subtitle.text = ""
        ViewUtils.setVisible(binding.subtitle, false)

        // ルームの持ち主なら、ギフト総額も表示する。
        if (isOwner) {
            // ポイントが0でなく、gift_typeが1のギフトのみ表示する。
            val giftContent = giftViewModel.findGift(gift.gift_id)
            // A gift that findGift cannot resolve also shows no total.
            if (giftContent != null && giftContent.point != 0 && giftContent.gift_type == 1) {
                // The total is point times count, grouped by the default locale: 500 points times
                // 3 gifts gives 1500, shown as 1,500 where the locale groups with commas.
                binding.subtitle.text = context.getString(
                    R.string.L_X_GOLD_S,
                    String.format(Locale.getDefault(), "%,d", giftContent.point * gift.num),
                )
                ViewUtils.setVisible(binding.subtitle, true)
            }
        }

        // 右ウィンドウかどうかで色や幅を変える
        if (isRightWindow) {
            // The right window stretches the container to full width; elsewhere the name colour
            // and rounded background change instead.
            binding.container.updateLayoutParams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            binding.priceText.setTextColor(ContextCompat.getColor(context, R.color.color_text_secondary))
            binding.container.setBackgroundResource(R.drawable.rounded_button_primary)
        }
    }

    companion object {

        /** ユーザダイアログを表示 */
        private fun onGiftClicked(view: TimelineGiftCellView, v: View) {
            view.showUserDialog()
        }
    }
}
