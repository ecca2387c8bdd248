package jp.obtarel.showroom.feature.navigation;

/**
 * BackKeyを処理するためのインターフェース。
 */
public interface OnBackPressedHandler {
    /**
     * 戻れる場合trueを返す
     * @return true if back action can perform
     */
    public boolean canBack();

    /**
     * BackKey入力時の処理
     * @return 処理されたらtrue
     */
    public boolean onBackPressed();

    /**
     * Upボタンを表示するか
     * @return true if the up button should be displayed, false otherwise
     */
    public boolean showUpButton();
}
