/*
 * Builds a title-less Dialog with a transparent window background, optionally hiding the status
 * bar through the hideStatusBar hook. Once the activity is created, it stretches the window to
 * match the parent in both directions.
 */
package jp.obtarel.showroom.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全画面 DialogFragment 用ベースクラス
 * 必ずビューを全画面の大きさで構築してください
 */
public class BaseFullscreenDialogFragment extends BaseDialogFragment {
    protected Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested right after construction because Window.requestFeature
        // must come before any content is added to the window.
        dialog = new Dialog(getActivity());
        //フルスクリーン表示
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (hideStatusBar()) {
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Transparent, so only the subclass's own view background is drawn, with no default dialog
        // frame color.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
    /**
     * ステータスバーの表示制御用メソッド
     * @return ステータスバーを非表示にする場合 true を返す
     */
    protected boolean hideStatusBar() {
        // Subclasses return false to keep the status bar visible, in which case FLAG_FULLSCREEN is
        // not set.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated on the same dialog that onCreateDialog built, so the
        // dialog fills the screen instead of wrapping its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                     WindowManager.LayoutParams.MATCH_PARENT);
    }
}
