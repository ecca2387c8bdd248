/*
 * Interface for starting and stopping a feature's execution.
 */
package app.repository

interface Resumable {

    /**
     * 当該機能の実行
     */
    fun resume()

    /**
     * 当該機能の中断
     */
    fun cancel()
}
