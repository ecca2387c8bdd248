/*
 * Live-tag validation failures: a local tag-count limit or a server-reported error.
 */
package app.livetag

sealed class LiveTagValidationResult {
    // ローカルチェック
    object TooManyLiveTags : LiveTagValidationResult()

    // サーバーチェック
    data class ServerCheckError(val message: String) : LiveTagValidationResult()

}
