/*
 * Groupie list row for one thrown gift in the full-screen view; it inflates item_full_screen_gift
 * and binds gift.image and gift.num into the row.
 */
package app.fullscreen

import android.view.View
import app.databinding.ItemFullScreenGiftBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift

data class FullScreenGiftItem(
    val gift: ThrownGift,
) : BindableItem<ItemFullScreenGiftBinding>(gift.hashCode()) {
    override fun getLayout(): Int {
        return R.layout.item_full_screen_gift
    }

    override fun initializeViewBinding(view: View): ItemFullScreenGiftBinding {
        return ItemFullScreenGiftBinding.bindView(view)
    }

    override fun bind(viewBinding: ItemFullScreenGiftBinding, position: Int) {
        viewBinding.setGiftName(gift.image)
        viewBinding.setGiftCount(gift.num)
    }
}
