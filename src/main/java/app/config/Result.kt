package app.config

/**
 * 結果のラッパークラス
 */
sealed class Result<out R> {

    /**
     * 正常時
     */
    data class Success<out T>(val data: T) : Result<T>()

    /**
     * データ付きのエラー時
     */
    data class HasError<out T>(val data: T) : Result<T>()

    /**
     * エラー時
     * @param message エラーメッセージ
     */
    data class Error(val message: String = "") : Result<Nothing>()
}
