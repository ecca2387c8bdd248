/*
 * Shows one timeline feed of a live room in a vertical RecyclerView, with a pinned TelmeRex cell
 * above it in the comment modes. At construction it searches for the enclosing ShowRoomFragment to
 * get the shared TimelineManager, the view models and the room id. It then listens to the feed
 * chosen by dataSourceMode. The adapter reads counts and items straight from TimelineManager for
 * that mode, and the listener callbacks turn manager events into adapter notifications. Callers
 * use release or unregisterFromManager to remove the listeners registered here.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseHistory
import jp.obtarel.showroom.data.source.remote.net.value.SystemComment
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import app.timeline.RefreshListener
import timeline.ShowGradeTimelineItem
import app.timeline.TimelineBanner
import app.timeline.TimelineItemMarker
import app.timeline.TimelineListener
import app.timeline.TimelineManager
import app.timeline.TelmeRexCell
import app.ui.ext.DpConverter
import app.ui.ext.ViewUtils
import app.room.viewmodel.JallaTecViewModel
import app.room.viewmodel.GiftViewModel

/**
 * Timeline item list view.
 */
class TimelineListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
	: LinearLayout(context, attrs, defStyle), TimelineListener, RefreshListener, TimelineItemMarker
{
	private var isOwner: Boolean = false
	private var isRightWindow: Boolean = false
	private var isRegistered: Boolean = false
	// When false, the per-item insert and remove callbacks do nothing; setAnimatedUpdateEnabled
	// catches up with a full refresh when this turns true.
	private var isAnimatedUpdateEnabled: Boolean = false

	// Selects the feed: 0 timeline, 1 comments, 2 gifts, 3 purchases, 4 translated comments; for
	// any other value the adapter throws. With -1, init does not register.
	private var dataSourceMode: Int = -1
	private var roomId: Int = 0
	private var paddingBottom = 0
	private var clipToPadding = false
	private var clipChildren = false

	private lateinit var timelineManager: TimelineManager
	private lateinit var giftViewModel: GiftViewModel
	private lateinit var jallaTecViewModel: JallaTecViewModel

	private val pinnedTelmeRexCellView: PinnedTelmeRexCellView
	private val recyclerView: RecyclerView
	private var adapter: TimelineAdapter? = null
	private var layoutManager: LinearLayoutManager? = null

	init {
		// The fragment search below starts from supportFragmentManager, which only a
		// FragmentActivity provides.
		if (context !is FragmentActivity) {
			throw AssertionError("This class require FragmentActivity as Context")
		}
		// Attributes are read by index from the TimelineListView styleable; if the mode attribute
		// is not set, the view starts in mode 1, comments.
		context.obtainStyledAttributes(attrs, R.styleable.TimelineListView).also {
			dataSourceMode = it.getInt(3, 1)
			paddingBottom = it.getDimensionPixelSize(2, 0)
			clipToPadding = it.getBoolean(1, false)
			clipChildren = it.getBoolean(0, false)
		}.recycle()

		orientation = VERTICAL

		// Walk the fragment managers level by level until a ShowRoomFragment is found.
		var managers = listOf(context.supportFragmentManager)
		// Breadth-first search: each pass scans every fragment of the current managers and queues
		// their child managers as the next level. For example, activity, then a host fragment,
		// then a ShowRoomFragment inside it takes two passes. The labeled break leaves both loops
		// at once, so cur stays on the match.
		val managerStack = ArrayList<FragmentManager>()
		var cur: Fragment? = null
		tab@ while (managers.isNotEmpty()) {
			for (it in managers) {
				for (fragment in it.fragments) {
					cur = fragment
					if (fragment is ShowRoomFragment) {
						break@tab
					}
					managerStack.add(fragment.childFragmentManager)
				}
			}
			managers = managerStack.toList()
			managerStack.clear()
		}
		// cur is the last fragment visited, so this check separates a real match from a search
		// that simply ran out.
		if (cur is ShowRoomFragment) {
			timelineManager = cur.timelineManager
			giftViewModel = ViewModelProvider(cur).get(GiftViewModel::class.java)
			jallaTecViewModel = ViewModelProvider(cur).get(JallaTecViewModel::class.java)
			roomId = cur.roomId
		}
		// Added first, so the pinned cell sits above the list in this vertical layout.
		pinnedTelmeRexCellView = PinnedTelmeRexCellView(context).also {
			addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
		}
		recyclerView = RecyclerView(context).also {
			it.id = R.id.timeline_recycler_view
			it.clipToPadding = clipToPadding
			it.clipChildren = clipChildren
			// When clipToPadding is false, items can draw into this bottom padding instead of
			// being cut off at its edge.
			it.setPadding(0, 0, 0, paddingBottom)
			addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
			// Disable the default item animator.
			it.itemAnimator = null
		}
		adapter = TimelineAdapter()
		layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		recyclerView.layoutManager = layoutManager
		recyclerView.adapter = adapter
		// If the mode came from the attributes, the view starts listening at once.
		if (dataSourceMode != -1) {
			registerWithManager()
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	override fun onRefresh() {
		adapter?.notifyDataSetChanged()
	}

	override fun onItemInserted(pos: Int, num: Int) {
		if (isAnimatedUpdateEnabled) {
			adapter?.notifyItemRangeRemoved(pos, num)
		}
	}

	override fun onItemRemoved(pos: Int, num: Int) {
		if (isAnimatedUpdateEnabled) {
			updateEmptyState()
			adapter?.notifyItemRangeInserted(pos, num)
			// Show first item if the top item is shown.
			val manager = layoutManager
			if (manager != null) {
				if (manager.findFirstVisibleItemPosition() == 0 && pos == 0) {
					manager.scrollToPosition(0)
				}
			}
		}
	}

	// Only the comment modes show the pinned cell, so only they reload the TelmeRex item from the
	// manager.
	override fun onRetry() {
		if (isCommentMode) {
			val cell = timelineManager.getTelmeRex()
			if (cell is TelmeRexCell) {
				pinnedTelmeRexCellView.setTelmeRex(isOwner, cell)
			}
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	override fun onLoadComplete() {
		adapter?.notifyDataSetChanged()
	}

	// Modes 0 and 1 also listen for welcome events. Each branch must match its branch in
	// unregisterFromManager so the same listeners are removed.
	fun registerWithManager() {
		when (dataSourceMode) {
			0 -> {
				timelineManager.addTimelineListener(this)
				timelineManager.addWelcomeListener(this)
			}
			1 -> {
				timelineManager.addCommentListener(this)
				timelineManager.addWelcomeListener(this)
			}
			2 -> {
				timelineManager.addGiftListener(this)
			}
			3 -> {
				timelineManager.addPurchaseListener(this)
			}
			4 -> {
				timelineManager.addTranslatedCommentListener(this)
			}
		}
		isRegistered = true
	}

	// Modes 0 and 1 are the ones that keep the pinned TelmeRex view in the layout.
	val isCommentMode: Boolean
		get() = dataSourceMode == 1 || dataSourceMode == 0

	fun release() {
		unregisterFromManager()
	}

	@SuppressLint("NotifyDataSetChanged")
	fun fullUpdateUI() {
		adapter?.notifyDataSetChanged()
	}

	// Chooses the listeners to remove from the current dataSourceMode, so it must run before the
	// mode changes.
	fun unregisterFromManager() {
		when (dataSourceMode) {
			0 -> {
				timelineManager.removeTimelineListener(this)
				timelineManager.removeWelcomeListener(this)
			}
			1 -> {
				timelineManager.removeCommentListener(this)
				timelineManager.removeWelcomeListener(this)
			}
			2 -> {
				timelineManager.removeGiftListener(this)
			}
			3 -> {
				timelineManager.removePurchaseListener(this)
			}
			4 -> {
				timelineManager.removeTranslatedCommentListener(this)
			}
		}
	}

	fun smoothScrollTo(pos: Int) {
		recyclerView.smoothScrollToPosition(pos)
	}

	fun updateEmptyState() {
		if (isRightWindow) {
			// Only the right window hides itself when empty, and it uses the full timeline count
			// whatever the mode.
			ViewUtils.setVisibleOrGone(this, timelineManager.getTimelineCount() > 0)
		}
	}

	fun setAnimatedUpdateEnabled(enabled: Boolean) {
		// Insert and remove events were ignored while disabled, so turning this on rebinds
		// everything first to match the manager again.
		if (!isAnimatedUpdateEnabled && enabled) {
			fullUpdateUI()
		}
		isAnimatedUpdateEnabled = enabled
	}

	fun setDataSourceMode(mode: Int) {
		// Unregisters while dataSourceMode still holds the old mode, then registers under the new
		// one. A view that was never registered stays unregistered.
		if (isRegistered) {
			unregisterFromManager()
		}
		dataSourceMode = mode
		if (isRegistered) {
			registerWithManager()
		}
		if (isCommentMode) {
			// A non-comment mode set earlier took the pinned view out; it goes back in its first place.
			if (pinnedTelmeRexCellView.parent == null) {
				addView(pinnedTelmeRexCellView, 0)
			}
			val cell = timelineManager.getTelmeRex()
			if (cell is TelmeRexCell) {
				pinnedTelmeRexCellView.setTelmeRex(isOwner, cell)
			}
		} else {
			// Leaving the comment modes clears the pinned cell before it is detached.
			pinnedTelmeRexCellView.clearComments()
			removeView(pinnedTelmeRexCellView)
		}
	}

	fun setIsOwner(isOwner: Boolean) {
		this.isOwner = isOwner
	}

	fun setIsRightWindow(isRightWindow: Boolean) {
		this.isRightWindow = isRightWindow
	}

	private inner class TimelineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		/**
		 * Null for rows whose view is not a TimelineListCellView, such as the Space margin row;
		 * binding skips those rows.
		 */
		val cell: TimelineListCellView?
			get() = itemView as? TimelineListCellView
	}

	private inner class TimelineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		/**
		 * Maps a position to the item fetched for it in getItemViewType, so binding can reuse it
		 * instead of reading the manager again. Each entry is removed when its position is bound.
		 */
		private val itemCache = HashMap<Int, TimelineItem>()

		/**
		 * Reads the item at pos from the manager list for the current mode; an unknown mode
		 * throws.
		 */
		private fun getItem(pos: Int): TimelineItem {
			return when (dataSourceMode) {
				0 -> {
					timelineManager.getTimelineItemAt(pos)
				}
				1 -> {
					timelineManager.getCommentAt(pos)
				}
				2 -> {
					timelineManager.getGiftAt(pos)
				}
				3 -> {
					timelineManager.getPurchaseAt(pos)
				}
				4 -> {
					timelineManager.getTranslatedCommentAt(pos)
				}
				else -> {
					throw AssertionError("Invalid mode of timeline")
				}
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, cellType: Int): TimelineViewHolder {
			// Each view type gets its own cell class. The comment and gift cells receive the
			// shared view models and the room id.
			val view = when (cellType) {
				VIEW_TYPE_WELCOME_COMMENT -> {
					TelmeRexCellView(context)
				}
				VIEW_TYPE_COMMENT -> {
					TimelineCommentCellView(context, null, 0, jallaTecViewModel, roomId)
				}
				VIEW_TYPE_GIFT -> {
					TimelineGiftCellView(context, null, 0, giftViewModel, jallaTecViewModel, roomId)
				}
				VIEW_TYPE_PURCHASE_HISTORY -> {
					TimelinePurchaseHistoryCellView(context, roomId = roomId)
				}
				VIEW_TYPE_TIMELINE_BANNER -> {
					TimelineBannerCellView(context).apply {
						layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
							// Banner rows get 6dp margins on the left, top and right, and 2dp at
							// the bottom.
							setMargins(DpConverter.dpToPx(6), DpConverter.dpToPx(6), DpConverter.dpToPx(6), DpConverter.dpToPx(2))
						}
					}
				}
				VIEW_TYPE_SYSTEM_COMMENT -> {
					SystemCommentCellView(context)
				}
				VIEW_TYPE_TIMELINE_MARGIN -> {
					Space(context).apply {
						minimumHeight = 1
					}
				}
				VIEW_TYPE_SHOW_GRADE_CELL -> {
					ShowGradeCellView(context)
				}
				else -> {
					throw AssertionError("Invalid cellType $cellType")
				}
			}
			return TimelineViewHolder(view)
		}

		override fun getItemCount(): Int {
			return when (dataSourceMode) {
				0 -> {
					timelineManager.getTimelineCount()
				}
				1 -> {
					timelineManager.getCommentCount()
				}
				2 -> {
					timelineManager.getGiftCount()
				}
				3 -> {
					timelineManager.getPurchaseCount()
				}
				4 -> {
					timelineManager.getTranslatedCommentCount()
				}
				else -> {
					throw AssertionError("Invalid mode of timeline")
				}
			}
		}

		override fun getItemViewType(position: Int): Int {
			// RecyclerView asks for the view type before it binds the same position, so caching
			// here saves a second lookup in onBindViewHolder.
			val item = getItem(position)
			itemCache[position] = item
			// Checks run from top to bottom, so an item that matches more than one branch takes
			// the first. For example, a SystemComment never reaches the Comment branch.
			return when (item) {
				is SystemComment -> {
					VIEW_TYPE_SYSTEM_COMMENT
				}
				is TelmeRexCell -> {
					VIEW_TYPE_WELCOME_COMMENT
				}
				is Comment -> {
					VIEW_TYPE_COMMENT
				}
				is ThrownGift -> {
					VIEW_TYPE_GIFT
				}
				is PurchaseHistory -> {
					VIEW_TYPE_PURCHASE_HISTORY
				}
				is TimelineBanner -> {
					VIEW_TYPE_TIMELINE_BANNER
				}
				is ShowGradeTimelineItem -> {
					VIEW_TYPE_SHOW_GRADE_CELL
				}
				else -> {
					throw AssertionError("Invalid type of timeline item $item mode:$dataSourceMode")
				}
			}
		}

		override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
			// Rows without a TimelineListCellView, such as the margin Space, have nothing to set
			// up.
			val cell = (viewHolder as? TimelineViewHolder)?.cell ?: return
			// Prefer the item cached by getItemViewType for this position.
			val cachedItem = itemCache.remove(position)
			cell.setup(isOwner, cachedItem ?: getItem(position), isRightWindow)
			// In the right window every cell spans the full width. A cell without layout params
			// gets new RecyclerView params with full width and wrapped height.
			if(isRightWindow) {
				with(cell.layoutParams?.apply {
					width = ViewGroup.LayoutParams.MATCH_PARENT
				} ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
					cell.layoutParams = this
				}
			}
		}
	}

	// View type ids returned by getItemViewType and switched on in onCreateViewHolder; each id
	// must be unique.
	companion object {
		const val VIEW_TYPE_COMMENT = 1
		const val VIEW_TYPE_GIFT = 2
		const val VIEW_TYPE_PURCHASE_HISTORY = 3
		const val VIEW_TYPE_TIMELINE_BANNER = 4
		const val VIEW_TYPE_SYSTEM_COMMENT = 5
		const val VIEW_TYPE_WELCOME_COMMENT = 6
		const val VIEW_TYPE_TIMELINE_MARGIN = 0
		const val VIEW_TYPE_SHOW_GRADE_CELL = 7
	}
}
