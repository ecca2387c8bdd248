package jp.obvanex.sdk.android.v2

import android.content.Context

/** ContextWrapper
 *
 * ContextWrapper是用來替代Android之Context物件的class。
 * 提供maio SDK所需的Context物件。
 */
internal class ContextWrapper(val context: Context) : IContextWrapper {
    /** getContext
     *
     * 返回Context物件本尊。
     *
     * @return context Context物件本尊
     */
    override val getContext = context

    /** getFileDirectory
     *
     * Android內部檔案儲存室的絕對路徑。
     *
     * @return appFileDir Android內部檔案儲存室的絕對路徑
     */
    override val getFileDirectory = context.filesDir.absolutePath
}
