/*
 * Feeds story items to a RecyclerView as a fixed run of 200 positions that cycle through the list,
 * so scrolling seems to wrap around. Positions are mapped back to items by modulo in wrapPosition,
 * and each view holder wraps a StoryItemHolder that inflates and binds the card. Assigning a new
 * items list diffs it in the background against the last list that was applied, then applies the
 * updates on the main thread. Call setClickListener before holders are created, because each
 * holder copies the listener only once.
 */
package jp.obtarel.showroom.feature.story

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.data.source.remote.net.value.StoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import app.story.StoryDimensions
import app.story.StoryViewHolder

class StoryAdapter(
    items: List<StoryItem>,
    private val sizeLogic: StoryDimensions,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Each assignment cancels any pending diff, so only the newest list is applied. The diff
   * compares against dispatchedItems rather than oldList, because a cancelled job may never have
   * applied oldList.
   */
  var items by Delegates.observable(items) { _: KProperty<*>,
      oldList: List<StoryItem>,
      newList: List<StoryItem> ->
    diffJob?.cancel()
    diffJob = lifecycleScope.launch(Dispatchers.Main) {
      val baseline = dispatchedItems
      val diff = withContext(Dispatchers.Default) {
        DiffUtil.calculateDiff(
          StoryDiffCallback(
            baseline,
            newList
          )
        )
      }
      diff.dispatchUpdatesTo(this@StoryAdapter)
      dispatchedItems = newList
    }
  }

  private var clickListener: OnItemClickListener? = null
  private var diffJob: Job? = null
  /**
   * The last list whose updates reached the adapter; it starts as the constructor list.
   */
  private var dispatchedItems: List<StoryItem> = items

  fun setClickListener(listener: OnItemClickListener?) {
    clickListener = listener
  }

  // A fixed count over repeating items lets the list wrap around
  override fun getItemCount() = if (items.isEmpty()) 0 else 200

  override fun getItemViewType(position: Int) = 1

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The modulo in wrapPosition turns any of the 200 positions into a real index, so position 7
    // with 3 items binds item 1.
    val item = items[wrapPosition(position)]
    if (holder is StoryViewHolder) {
      holder.bind(item)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
    1 -> {
      val layoutInflater = LayoutInflater.from(parent.context)
      val holder = StoryItemHolder(
        layoutInflater,
        parent,
        sizeLogic
      ).apply {
        // This copies the listener at creation time, so later calls to setClickListener do not
        // reach holders that already exist.
        setClickListener(this@StoryAdapter.clickListener)
      }
      StoryViewHolder(holder)
    }
    else -> error("viewType : $viewType")
  }

  interface OnItemClickListener {
    fun onClick(item: StoryItem)
  }

  fun wrapPosition(position: Int) = position % items.size

  /**
   * This picks the multiple of items.size at or just below 100, so the list opens mid-range on
   * item 0 with room to scroll both ways. For 3 items, 100 % 3 = 1 gives 99, and 99 % 3 = 0.
   */
  fun getInitialPosition() = 100 - (100 % items.size)

  inner class StoryDiffCallback(
    private val old: List<StoryItem>,
    private val new: List<StoryItem>
  ) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      // Positions wrap as in the adapter, and items count as the same when their roomId matches.
      return old[oldItemPosition % old.size].roomId == new[newItemPosition % new.size].roomId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return old[oldItemPosition % old.size] == new[newItemPosition % new.size]
    }

    // This mirrors getItemCount, so the diff covers the same 200 positions the adapter reports.
    override fun getOldListSize() = if (old.isEmpty()) 0 else 200

    override fun getNewListSize() = if (new.isEmpty()) 0 else 200
  }

  companion object
}
