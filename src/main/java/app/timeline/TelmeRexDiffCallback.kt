/*
 * Tells DiffUtil how old and new PinnedTelmeRexItem lists match. Both checks use data class
 * equality, so items match only when telmeRexCell and isOwner are both equal.
 */
package app.timeline

import androidx.recyclerview.widget.DiffUtil

/**
 * ウェルカムコメントの差分判定
 */
class TelmeRexDiffCallback :
    DiffUtil.ItemCallback<PinnedTelmeRexItem>() {

    override fun areItemsTheSame(
        oldItem: PinnedTelmeRexItem,
        newItem: PinnedTelmeRexItem
    ): Boolean = oldItem == newItem

    override fun areContentsTheSame(
        oldItem: PinnedTelmeRexItem,
        newItem: PinnedTelmeRexItem
    ): Boolean = oldItem == newItem
}
