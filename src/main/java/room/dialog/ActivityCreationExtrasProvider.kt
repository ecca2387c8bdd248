/*
 * Gives a fragment the creation extras for activity-scoped view models as a function, which is
 * evaluated only when invoked.
 */
package room.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Activityスコープで共有されるCreationExtrasを取得するプロバイダー
 *
 * このクラスは、Fragment内からActivityスコープのCreationExtrasにアクセスするために使用されます。
 * 以下の優先順位でCreationExtrasを取得します：
 *        1. 明示的に提供されたextrasProducer
 *        2. Activityから取得したdefaultViewModelCreationExtras
 *
 * @property extrasProducer CreationExtrasを生成するラムダ（オプショナル）
 */
internal class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A producer that is missing or returns null falls back the same way, and requireActivity
        // throws IllegalStateException if the fragment is detached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
