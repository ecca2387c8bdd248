/*
 * Wraps the available report categories in one serializable list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

data class LiveReportCategoryList(val list: List<LiveReportCategory> = emptyList()) : Serializable
