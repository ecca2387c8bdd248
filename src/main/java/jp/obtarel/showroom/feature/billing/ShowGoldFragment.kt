/*
 * Shows the ShowGold shop as a list driven by ShowGoldViewModel state. Each emitted state
 * resubmits the rows, toggles the login notice and spinner, and runs a one-off effect such as a
 * toast, the billing flow or a dialog. Product row bindings get this fragment as their model, and
 * onShowGold passes the chosen product to startPurchase; the outcome comes back as a later state.
 * Reward rows open RewardDialogFragment, and server dialogs can lead to app screens through the
 * router and navigator.
 */
package jp.obtarel.showroom.feature.billing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingClientManager
import app.databinding.FragmentShowGoldBinding
import app.databinding.ImageButtonBinding
import app.fragment.autoCleared
import app.hilt.ShowGoldFragmentBase
import app.hilt.ShowGoldListener
import app.hilt.ShowGoldViewModel
import app.net.ApiClient
import app.reward.RewardDialogFragment
import app.util3.BirthdayDialogs
import app.util3.ToastHelper
import app.util3.UserHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.PaymentPrepareBeforePurchaseResponse
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.pref.UserPref
import kotlinx.coroutines.launch
import navigator.findNavigator
import navigator.findRouter
import showroom.shop.ui.RewardItem
import showroom.shop.ui.ShowGoldHeaderItem
import showroom.shop.ui.ShowGoldItem
import showroom.shop.ui.ShowGoldUiState
import showroom.shop.ui.ShowGoldUiState.Effect
import showroom.shop.ui.UiItem

/**
 * The ShowGold list: the owned gold, an optional reward row and the products, each bought through
 * Play Billing. Its fields are set by ShowGoldFragmentInjector when it attaches.
 */
class ShowGoldFragment : ShowGoldFragmentBase(), ShowGoldListener {

    lateinit var billingClient: BillingClientManager
    lateinit var paymentHelper: ApiClient
    lateinit var router: UserHelper
    lateinit var userPref: UserPref

    private var binding: FragmentShowGoldBinding by autoCleared()
    private val viewModel: ShowGoldViewModel by viewModels()
    private val adapter = GoldListAdapter()
    private var bottomPadding = 0

    /** May be called before the view exists; the padding is applied once it does. */
    fun setBottomPadding(padding: Int) {
        bottomPadding = padding
        // binding is only assigned in onCreateView, so it is touched only while a view exists.
        if (view != null) {
            binding.listView.updatePadding(bottom = padding)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentShowGoldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.adapter = adapter
        // With clipToPadding off, rows scroll through the bottom padding instead of being cut off
        // at its edge.
        binding.listView.clipToPadding = false
        binding.listView.updatePadding(bottom = bottomPadding)
        // Collection runs only while the view is at least STARTED and starts over on each restart,
        // so the current state is rendered again on return; it ends with the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    override fun onShowGold(showGold: ShowGoldItem) {
        viewModel.startPurchase(showGold)
    }

    private fun render(state: ShowGoldUiState) {
        adapter.submit(state.items)
        // Checked on every state, so the notice follows the session without a listener of its own.
        binding.needLoginMessage.isVisible = !router.hasLoginSession()
        // trackHidden puts up the progress spinner and trackShown takes it down.
        if (state.loading) trackHidden() else trackShown()
        // NoneEffect skips both steps; any other effect runs once and then clearError is called on
        // the view model.
        if (state.effect != Effect.NoneEffect) {
            handleEffect(state.effect)
            viewModel.clearError()
        }
    }

    private fun handleEffect(effect: Effect) {
        when (effect) {
            is Effect.MessageEffect -> ToastHelper.show(effect.message)
            is Effect.ErrorEffect -> ToastHelper.show(effect.apiError.toErrorMessage(requireContext()))
            is Effect.LaunchBilling -> billingClient.launchBillingFlow(requireActivity(), effect.params)
            is Effect.BillingAlert -> showBillingAlert(effect.dialog)
            // The price is marked as seen, so the next tap on it goes on to billing.
            Effect.MonthlyBillingAlert -> GoldPurchaseAlertDialogFragment.show(childFragmentManager)
            // ElreVik shows the birthday dialog; confirming calls registerBillingAcceptUser and
            // canceling does nothing.
            Effect.ElreVik -> BirthdayDialogs.createBirthdayDialog(requireActivity(), object : BirthdayDialogs.BirthdayDialogListener {
                override fun onConfirmed() = viewModel.registerBillingAcceptUser()
                override fun onCanceled() {}
            })
            Effect.LoggedOut, Effect.NoneEffect -> {}
        }
    }

    /** The server's refusal, with up to two actions that open their URL. */
    private fun showBillingAlert(dialog: PaymentPrepareBeforePurchaseResponse.Dialog?) {
        // A null dialog gives no actions and a null title and message, so only the OK button below
        // appears.
        val actions = dialog?.actions.orEmpty()
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(dialog?.title)
            .setMessage(dialog?.description)
        // The first action becomes the positive button and the second the negative one; later
        // actions are not shown, so three actions give two buttons.
        actions.getOrNull(0)?.let { action -> builder.setPositiveButton(action.label) { _, _ -> openUrl(action.url) } }
        actions.getOrNull(1)?.let { action -> builder.setNegativeButton(action.label) { _, _ -> openUrl(action.url) } }
        // Without actions the dialog still gets an OK button that only closes it.
        if (actions.isEmpty()) {
            builder.setPositiveButton(android.R.string.ok, null)
        }
        builder.show()
    }

    private fun openUrl(url: String?) {
        // Nothing happens for a blank URL, a URL the router cannot resolve, or a missing router or
        // navigator.
        if (url.isNullOrBlank()) return
        val destination = findRouter()?.resolve(Uri.parse(url)) ?: return
        findNavigator()?.navigate(requireActivity(), destination)
    }

    /** The header and reward rows are plain text; a product row is the view_show_gold_item binding. */
    private inner class GoldListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<UiItem> = emptyList()

        fun submit(list: List<UiItem>) {
            // Lists are compared by equality, so an equal state leaves the rows alone, while any
            // difference rebinds every row.
            if (list != items) {
                items = list
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = items.size

        /**
         * Type 1 marks product rows; headers, rewards and any other item share type 0.
         */
        override fun getItemViewType(position: Int) = if (items[position] is ShowGoldItem) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 1) {
                val itemBinding = DataBindingUtil.inflate<ImageButtonBinding>(
                    LayoutInflater.from(parent.context), R.layout.view_show_gold_item, parent, false
                )
                // The model is the fragment, set once per holder; only the product state changes
                // on each bind.
                itemBinding.setModel(this@ShowGoldFragment)
                return object : RecyclerView.ViewHolder(itemBinding.root) {}
            }
            return object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item is ShowGoldItem) {
                // Without a binding on the view the row is left unbound.
                val itemBinding = DataBindingUtil.getBinding<ImageButtonBinding>(holder.itemView) ?: return
                itemBinding.setState(item)
                // Applies the new state at once, so a reused row does not show the previous
                // product during layout.
                itemBinding.executePendingBindings()
                return
            }
            val text = holder.itemView as TextView
            // Text holders are reused between header and reward rows, so a click listener from a
            // reward would otherwise stay on a header.
            text.setOnClickListener(null)
            text.text = when (item) {
                is ShowGoldHeaderItem -> getString(R.string.L_USER_SHOWGOLD_X, item.gold)
                is RewardItem -> item.title
                else -> ""
            }
            if (item is RewardItem) {
                text.setOnClickListener {
                    // Shown in the child fragment manager, tagged with the class name.
                    RewardDialogFragment.newInstance(item).show(childFragmentManager, RewardDialogFragment::class.java.name)
                }
            }
        }
    }
}
