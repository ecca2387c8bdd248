/*
 * Wraps an inflated notice row and is not itself a View: root2 is the row a holder uses, and bind
 * fills it from a NoticeDetail with a start–end time line. The click handler is set once in init
 * and reports the position and item from the latest bind.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.HomeNoticeItemBinding
import jp.obtarel.showroom.data.source.remote.net.value.NoticeDetail

class NoticeDetailView(
    layoutInflater: LayoutInflater,
    private val container: ViewGroup,
) {
    /**
     * attachToParent is false, so container only supplies layout params; the caller adds root2.
     */
    private val binding = HomeNoticeItemBinding.inflate(
        layoutInflater, container, false
    )
    val root2: View = binding.root
    private val context: Context = container.context

    lateinit var noticeDetail: NoticeDetail
        private set
    private var position: Int = -1
    var adapter: OnItemClickListener? = null

    init {
        // bind must run before the row is clicked, since noticeDetail is lateinit.
        binding.root.setOnClickListener {
            adapter?.onItemClick(
                position, noticeDetail
            )
        }
    }

    fun bind(item: NoticeDetail, position: Int) {
        noticeDetail = item
        this.position = position
        binding.setNotice(item)
        // A startAt of 0 yields "". Scaling the seconds by the Long 1000L keeps a value such as
        // 1,700,000,000 from overflowing Int.
        val start = if (item.startAt != 0) {
            DateUtils.formatDateTime(
                context, item.startAt * 1000L,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or
                    DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_NUMERIC_DATE
            )
        } else {
            ""
        }
        val end = if (item.endAt != 0) {
            DateUtils.formatDateTime(
                context, item.endAt * 1000L,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or
                    DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_NUMERIC_DATE
            )
        } else {
            ""
        }
        // With both times the text is "start - end", with only startAt it is start alone, and with
        // only endAt it reads " - end".
        binding.body.text = if (end.isNotEmpty()) String.format("%s - %s", start, end) else start
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: NoticeDetail)
    }
}
