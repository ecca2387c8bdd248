/*
 * Shows one gift in a voting list cell, in one of two modes chosen by the constructor. Numbered
 * mode shows a count label. Unnumbered mode hides the count and can grey the image out. Only the
 * unnumbered constructor builds the grey filter, and setIsGrayscale acts only in that mode.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.GiftCellBaseBinding
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Gift

class VotingListItemView(context: Context): FrameLayout(context) {
    private var num = 0
    private var numbered = false
    private var grayscale = false
    private var grayscaleFilter: ColorMatrixColorFilter? = null
    private var gift: Gift? = null
    val binding: GiftCellBaseBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.voting_list_item, this, true)

    /**
     * Numbered mode formats the count into L_NUM_X; grayscale requests are ignored from then on.
     */
    constructor(context: Context, gift: Gift, num: Int) : this(context) {
        this.gift = gift
        this.num = num
        numbered = true
        binding.giftImage.setImage(gift)
        binding.giftNum.text = resources.getString(R.string.L_NUM_X, num)
    }

    constructor(context: Context, gift: Gift, isGrayscale: Boolean) : this(context) {
        this.gift = gift
        grayscale = isGrayscale
        numbered = false
        // Fully desaturated and partly transparent
        ColorMatrix().apply {
            // Saturation 0 removes colour. The scale then keeps RGB but multiplies alpha by 0.6,
            // so a fully opaque alpha of 255 becomes 153.
            setSaturation(0f)
            this.postConcat(ColorMatrix().apply {
                setScale(1f, 1f, 1f, 0.6f)
            })
        }.let {
            grayscaleFilter = ColorMatrixColorFilter(it)
        }
        binding.giftImage.setImage(gift)
        binding.giftNum.visibility = View.GONE
        binding.space.visibility = View.VISIBLE

        // force makes this first call apply the filter even though grayscale already equals
        // isGrayscale.
        setIsGrayscale(isGrayscale, true)
    }

    fun setIsGrayscale(isGrayscale: Boolean, force: Boolean) {
        // Skips the work when the state is unchanged unless force is set. In numbered mode it
        // never touches the filter, which was never built there.
        if (!numbered && (grayscale != isGrayscale || force)) {
            grayscale = isGrayscale
            if (grayscale) {
                binding.giftImage.colorFilter = grayscaleFilter
            } else {
                binding.giftImage.colorFilter = null
            }
        }
    }
}
