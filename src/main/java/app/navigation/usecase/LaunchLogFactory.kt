/*
 * Contract for building a LaunchLog from an optional launch URI.
 */
package app.navigation.usecase

import android.net.Uri
import jp.obtarel.showroom.common.logger.applog.log.LaunchLog

interface LaunchLogFactory {
    fun create(uri: Uri?): LaunchLog
}
