/*
 * Static logging helpers that all write under one tag. Each level checks Log.isLoggable for that
 * level first, so nothing is built when that level is off. An optional exception is appended after
 * " Exception: ". It is the full stack trace when DEBUG is loggable, otherwise only the exception
 * message.
 */
package jp.obvanex.sdk.android.v2

import android.util.Log

/** Logger
 *
 * 日誌記錄器。
 */

internal class Logger {
    companion object {
        // 報錯Tag
        private const val TAG = "maioSDK"

        /** verbose
         *
         * 詳細信息日誌
         *
         * @param message 主要記錄訊息
         * @param loggerException 例外處理
         */
        fun verbose(message: String, loggerException: Exception? = null) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                // With no exception the message is logged unchanged, since the suffix falls back
                // to an empty string.
                val logMessage = message.plus(loggerException?.buildExceptionMessage() ?: "")
                Log.v(TAG, logMessage)
            }
        }

        /** debug
         *
         * 調試日誌
         *
         * @param message 主要記錄訊息
         * @param loggerException 例外處理
         */
        fun debug(message: String, loggerException: Exception? = null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                val logMessage = message.plus(loggerException?.buildExceptionMessage() ?: "")
                Log.d(TAG, logMessage)
            }
        }

        /** info
         *
         * 一般信息日誌
         *
         * @param message 主要記錄訊息
         * @param loggerException 例外處理
         */
        fun info(message: String, loggerException: Exception? = null) {
            if (Log.isLoggable(TAG, Log.INFO)) {
                val logMessage = message.plus(loggerException?.buildExceptionMessage() ?: "")
                Log.i(TAG, logMessage)
            }
        }

        /** warn
         *
         * 警示日誌
         *
         * @param message 主要記錄訊息
         * @param loggerException 例外處理
         */
        fun warn(message: String, loggerException: Exception? = null) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                val logMessage = message.plus(loggerException?.buildExceptionMessage() ?: "")
                Log.w(TAG, logMessage)
            }
        }

        /** error
         *
         * 錯誤日誌
         *
         * @param message 主要記錄訊息
         * @param loggerException 例外處理
         */
        fun error(message: String, loggerException: Exception? = null) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                val logMessage = message.plus(loggerException?.buildExceptionMessage() ?: "")
                Log.e(TAG, logMessage)
            }
        }

        // 將例外類別訊息接至主要訊息
        private fun Exception.buildExceptionMessage(): String {
            // The header separates the caller's message from the exception text.
            val headerTag = " Exception: "
            // DEBUG可記錄時印出完整堆疊，否則只印訊息
            return headerTag.plus(
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    // The stack trace includes the exception type and message, so nothing is lost
                    // at debug level.
                    this.stackTraceToString()
                } else {
                    // An exception with a null message makes String.plus append the text "null".
                    this.message
                }
            )
        }
    }
}
