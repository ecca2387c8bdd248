/*
 * Groupie row for one external EC link. Its item id is the link's hashCode, and bind hands the
 * layout the link and the possibly null listener as binding variables.
 */
package app.shop

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink
import app.databinding.ExternalEcLinkItemBinding

class ExternalEcLinkItem(
    private val externalEcLink: ExternalEcLink,
    private val listener: ExternalEcLinkListener?,
) : BindableItem<ExternalEcLinkItemBinding>(externalEcLink.hashCode()) {

    override fun getLayout(): Int {
        return R.layout.item_external_ec_link
    }

    override fun bind(viewBinding: ExternalEcLinkItemBinding, position: Int) {
        viewBinding.ecLink = externalEcLink
        viewBinding.viewModel = listener
    }

    override fun initializeViewBinding(view: View): ExternalEcLinkItemBinding {
        return ExternalEcLinkItemBinding.bind(view)
    }
}
