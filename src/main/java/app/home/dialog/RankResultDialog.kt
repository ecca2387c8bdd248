/*
 * Full-screen dialog that shows a RankResult. newInstance stores the result serialized in the
 * arguments. onViewCreated reads it back, fills the container title, wires the close icon, starts
 * the badge animation and passes the result to the contents binding. onCreateView must run before
 * that, because it inflates both bindings and nests the contents view inside the container's
 * frame. On dismissal the same result is posted as a fragment result under "home_dialog_result";
 * it is null if the view was never created.
 */
package app.home.dialog

import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import dialogs.FullScreenDialogFragment
import app.dialog2.SystemUiDialog
import app.fragment.autoCleared
import jp.obtarel.showroom.data.source.remote.net.value.HomeDialogData
import jp.obtarel.showroom.data.source.remote.net.value.RankResult
import app.databinding.DialogShowRankResultContainerBinding
import app.databinding.ViewRankResultBinding

class RankResultDialog : FullScreenDialogFragment(), DialogShowable {

    companion object {
        /**
         * 生成.
         *
         * @param rankResult 出力結果
         * @return ダイアログ
         */
        fun newInstance(rankResult: RankResult): RankResultDialog {
            // The result travels in the arguments Bundle, so it survives when the system recreates
            // the fragment. The key must match the one read in onViewCreated.
            val dialog = RankResultDialog()
            val args = Bundle()
            args.putSerializable("arg_rank_result", rankResult)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * コンテナ用バインディング
     */
    private var containerBinding by autoCleared<DialogShowRankResultContainerBinding>()

    /**
     * コンテンツ用バインディング
     */
    var contentsBinding by autoCleared<ViewRankResultBinding>()

    /**
     * Set from the arguments in onViewCreated and sent back in onDismiss. It stays null if the
     * dialog is dismissed before its view is created.
     */
    private var homeDialogData: HomeDialogData? = null

    /**
     * 表示.
     *
     * @param fragmentManager [FragmentManager]
     */
    override fun show(fragmentManager: FragmentManager?) {
        // Returns without showing when there is no manager or when a fragment tagged
        // RankResultDialog is already added, so repeated calls do not stack duplicate dialogs.
        if (fragmentManager == null || fragmentManager.findFragmentByTag("RankResultDialog") != null) {
            return
        }
        super.show(fragmentManager, "RankResultDialog")
    }

    /**
     * 構成.
     *
     * @param inflater [LayoutInflater]
     * @param container [ViewGroup]
     * @param savedInstanceState [Bundle]
     * @return ビュー
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        containerBinding = DialogShowRankResultContainerBinding.inflate(inflater)
        contentsBinding = ViewRankResultBinding.inflate(inflater)
        // The contents view is placed inside the container's frame. Returning the container root
        // makes both bindings part of one view hierarchy.
        containerBinding.frameContainer.addView(contentsBinding.root)
        return containerBinding.root

    }

    // Default Config 適用後に各値を設定可能
    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig =
        SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightNavigationBars(false)
            .withAppearanceLightStatusBars(false)

    override fun onDismiss(dialog: DialogInterface) {
        // The fragment result is set before super.onDismiss, and its value may be null.
        val result = bundleOf("home_dialog_data" to homeDialogData)
        setFragmentResult("home_dialog_result", result)
        super.onDismiss(dialog)
    }

    /**
     * ビューが作成された時の呼び出し.
     *
     * @param view [View]
     * @param savedInstanceState [Bundle]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 引数取得
        val arguments = arguments
        val result = if (arguments != null) {
            // API 33 (Tiramisu) adds the typed getSerializable overload. Older versions use the
            // deprecated untyped call with a safe cast, which yields null for a value of the wrong
            // type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getSerializable(
                    "arg_rank_result", RankResult::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                arguments.getSerializable("arg_rank_result") as? RankResult
            }
        } else {
            // Missing arguments, a missing key or a wrong type all end in
            // IllegalArgumentException, so the view is never filled without a result.
            null
        } ?: throw IllegalArgumentException("Required value was null.")

        // The RankResult is kept as the dialog data that onDismiss reports.
        homeDialogData = result

        // ============================================
        // コンテナバインディング
        // ============================================
        containerBinding.run {
            // タイトル
            textRankResult.text = result.resultMessage

            // 閉じるボタン
            imageRankIcon.setOnClickListener(::onCloseClick)

            // アニメーション
            val drawable = imageRankBadge.drawable
            // Only an AnimationDrawable badge is started; any other drawable is left as it is.
            if (drawable is AnimationDrawable) {
                drawable.start()
            }
        }

        // ============================================
        // コンテンツバインディング
        // ============================================
        contentsBinding.setRankResult(result)
    }

    /**
     * 閉じるボタンの押下イベント.
     *
     * @param view [View]
     */
    private fun onCloseClick(view: View) {
        // Dismissing leads to onDismiss, which posts the fragment result.
        dismiss()
    }
}
