/*
 * Builds a non-cancelable report dialog for one user in one room, taking room id and profile from
 * fragment arguments set by newInstance. onCreateDialog calls bindDialogView, which fills category
 * and place lists from the app's service settings, inflates the binding and presets the block or
 * hide checkbox; binding must exist before submitReport runs. The submit button enables at a
 * textLength of 10, and submitReport builds a UserReportTask and hands it to a view model shared
 * with the nearest hosting parent fragment. onReportResult shows a toast and dismisses only on
 * success.
 */
package app.room.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.databinding.UserReportFragmentBinding
import app.room.viewmodel.UserBlockViewModel
import app.room.viewmodel.UserBlockViewModelHost
import app.room.viewmodel.UserReportTask
import app.ui.ext.textLength
import app.util3.ToastHelper
import app.util3.UserHelper
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import jp.obtarel.showroom.data.source.remote.net.value.UserReportCategory
import jp.obtarel.showroom.data.source.remote.net.value.UserReportPlace

class UserReportDialogFragment : RoomBaseFragment() {

    companion object {
        /**
         * Use this instead of a bare constructor: the roomId and userProfile getters throw when
         * these argument keys are absent.
         */
        fun newInstance(roomId: Int, userProfile: UserProfile): UserReportDialogFragment {
            val fragment = UserReportDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("ARGS_KEY_ROOM_ID", roomId)
                putSerializable("ARGS_KEY_USER_PROFILE", userProfile)
            }
            return fragment
        }
    }

    private class ReportTextWatcher(private val binding: UserReportFragmentBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Re-evaluated on every edit; for example a textLength of 9 keeps submit disabled, 10
            // enables it.
            binding.submitButton.isEnabled = s.textLength() >= 10
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private class CategoryAdapter(context: Context, private val categories: List<UserReportCategory>) :
        ArrayAdapter<String>(context, R.layout.spinner_dialog_item, android.R.id.text1) {
        init {
            addAll(categories.map { it.categoryName })
        }

        /**
         * The Spinner's selectedItemId comes from here, so submitReport sends the category id
         * rather than the list position.
         */
        override fun getItemId(position: Int): Long {
            return categories[position].categoryId.toLong()
        }

        override fun getItem(position: Int): String {
            return categories[position].categoryName
        }
    }

    private class PlaceAdapter(context: Context, private val places: List<UserReportPlace>) :
        ArrayAdapter<String>(context, R.layout.spinner_dialog_item, android.R.id.text1) {
        init {
            addAll(places.map { it.placeName })
        }

        /**
         * Same scheme as CategoryAdapter: positions map to place ids.
         */
        override fun getItemId(position: Int): Long {
            return places[position].placeId.toLong()
        }

        override fun getItem(position: Int): String {
            return places[position].placeName
        }
    }

    private val roomId: Int
        get() = arguments?.getInt("ARGS_KEY_ROOM_ID", 0) ?: throw IllegalStateException("RoomID should be set in arguments")

    val userProfile: UserProfile
        get() = arguments?.let {
            // API 33 and up use the typed getSerializable overload; older releases use the
            // deprecated one with a safe cast, so a wrong type also reaches the throw.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("ARGS_KEY_USER_PROFILE", UserProfile::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("ARGS_KEY_USER_PROFILE") as? UserProfile
            }
        } ?: throw IllegalStateException("UserProfile should be set in arguments")

    lateinit var userHelper: UserHelper

    private val categories: ArrayList<UserReportCategory> = ArrayList()
    private val places: ArrayList<UserReportPlace> = ArrayList()
    private lateinit var binding: UserReportFragmentBinding

    // Shares the view model of the nearest parent fragment that hosts it
    private val viewModel: UserBlockViewModel by run {
        // Climbs parentFragment links until one implements UserBlockViewModelHost; if none does,
        // or the host is not a ViewModelStoreOwner, owner falls back to this fragment. Extras and
        // factory come from the owner when it has defaults, else empty extras and this fragment's
        // own factory.
        val parentOwner = lazy(LazyThreadSafetyMode.NONE) {
            var parent = parentFragment
            while (parent != null && parent !is UserBlockViewModelHost) {
                parent = parent.parentFragment
            }
            (parent as? UserBlockViewModelHost) as? ViewModelStoreOwner
        }
        val owner = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { parentOwner.value ?: this }
        createViewModelLazy(
            UserBlockViewModel::class,
            { owner.value.viewModelStore },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            }
        )
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun onSubmitClick(view: View) {
        submitReport()
    }

    private fun onReportResult(success: Boolean, errorMessage: String?) {
        // Pairs with the trackHidden call in submitReport and runs whatever the result.
        trackShown()
        if (success) {
            // A server message, when given, replaces the default text in either branch.
            ToastHelper.showMessageToast(errorMessage ?: getString(R.string.L_REPORT_DONE))
            dismiss()
        } else {
            ToastHelper.showMessageToast(errorMessage ?: getString(R.string.L_NETWORK_ERROR_MSG))
        }
    }

    fun bindDialogView(context: Context) {
        val app = context.applicationContext as? App
            ?: throw IllegalStateException("app should be App")

        // serviceSettings must be non-null or this throws. A missing category or place list
        // leaves that list empty; the binding is still inflated.
        app.serviceSettings
            ?.also { settings ->
                settings.userReportCategories?.let { categories.addAll(it) }
                settings.userReportPlaces?.let { places.addAll(it) }
            }
            ?.let {
                // binding is lateinit and set only here, so onCreateDialog and submitReport depend
                // on this having run.
                binding = UserReportFragmentBinding.inflate(LayoutInflater.from(context), null, false).apply {
                    setClickListener(::onDismissClick)
                    submitButton.setOnClickListener(::onSubmitClick)
                    detailEdit.addTextChangedListener(ReportTextWatcher(this))
                    reasonSpinner.adapter = CategoryAdapter(context, categories).apply {
                        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    }
                    targetSpinner.adapter = PlaceAdapter(context, places).apply {
                        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    }
                    setTargetName(userProfile.name)
                    // Room owners get the box prechecked with the block texts unless the post is
                    // already blocked; others get the hide texts unless the user is already
                    // hidden; every other case starts unchecked with empty texts.
                    if (canBlockUser() && !userProfile.isBlockedPost) {
                        setChecked(true)
                        setReasonText(getString(R.string.L_REPORT_USER_AND_BLOCK_DESCRIPTION))
                        setDetailText(getString(R.string.L_REPORT_USER_AND_BLOCK))
                    } else if (!canBlockUser() && !isUserHidden()) {
                        setChecked(true)
                        setReasonText(getString(R.string.L_REPORT_USER_AND_HIDE_BLOCK_DESCRIPTION))
                        setDetailText(getString(R.string.L_REPORT_USER_AND_HIDE_BLOCK))
                    } else {
                        setChecked(false)
                        setReasonText("")
                        setDetailText("")
                    }
                }
                // Leaves before the throw below, which is reached only when serviceSettings is
                // null.
                return
            }
        throw IllegalStateException("serviceSettings should be set")
    }

    fun isUserHidden(): Boolean {
        // Without an attached activity the view model is not touched and the user counts as not
        // hidden.
        if (activity != null) {
            return viewModel.isBlocked(userProfile.userId)
        }
        return false
    }

    fun canBlockUser(): Boolean {
        return userHelper.isRoomOwnerOf(roomId)
    }

    fun submitReport() {
        val selectedCategory = binding.reasonSpinner.selectedItemId.toInt()
        val selectedPlace = binding.targetSpinner.selectedItemId.toInt()
        val detail = binding.detailEdit.text.toString()
        val reportedUserId = userProfile.userId
        val checked = binding.checkBox.isChecked
        // Shorter detail makes the call do nothing, matching the watcher's threshold of 10.
        if (detail.textLength() >= 10) {
            trackHidden()
            // With no activity attached no request is sent.
            activity?.also {
                val task = UserReportTask(
                    reportedUserId,
                    roomId,
                    selectedCategory,
                    selectedPlace,
                    detail,
                    checked,
                    canBlockUser()
                )
                // reportUser later calls onReportResult with the outcome and an optional message.
                viewModel.reportUser(task, ::onReportResult)
            }
        }
    }

    fun showDialog(fragmentManager: FragmentManager?) {
        // Returns silently when there is no manager or a fragment with this tag is already added,
        // so repeated taps show only one dialog.
        if (fragmentManager == null || fragmentManager.findFragmentByTag("user_report_dialog_fragment") != null) {
            return
        }
        super.show(fragmentManager, "user_report_dialog_fragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        bindDialogView(context)
        // Both the fragment and the built dialog are non-cancelable, so back presses and outside
        // touches do not close it; only the dismiss click or a successful report does.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(null)
            .setCancelable(false)
            .setView(binding.root)
            .create()
    }
}
