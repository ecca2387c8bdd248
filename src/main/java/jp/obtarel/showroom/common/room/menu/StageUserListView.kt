/*
 * Vertical RecyclerView that lists stage users sorted by order_no, or shows a single placeholder
 * row when the list is empty. setupList stores the list, sorts it in place and installs a fresh
 * adapter. updateList sorts a new list and refreshes the existing adapter, so setupList must run
 * first. Tapping a row opens that user's profile, and in right window mode the avatar is hidden
 * and the text is white.
 */
package jp.obtarel.showroom.common.room.menu

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.StageUser
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import lib.base.app.view.kit.profile.UserProfileLauncher
import java.util.Collections

class StageUserListView : RecyclerView {

    /**
     * Both are lateinit and are assigned in setupList; reading them earlier throws.
     */
    private lateinit var list: StageUserList
    private lateinit var adapter: StageUserAdapter

    private val notRankingViewType = 0
    private val stageUserViewType = 1
    private var isRightWindow = false

    open inner class StageUserAdapter : RecyclerView.Adapter<StageUserViewHolder>() {
        override fun onBindViewHolder(holder: StageUserViewHolder, i: Int) {
            val view = holder.view
            // An empty list still yields one item (see getItemCount), which is bound here as the
            // placeholder row; only its text color changes in right window mode.
            if (list.stage_user_list.size == 0) {
                // ランキングがない場合
                if (isRightWindow) {
                    val textView = view.findViewById<TextView>(R.id.not_ranking_text)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_text_white))
                }
            } else if (list.stage_user_list.size > i) {
                val stageUser = list.stage_user_list[i] as StageUser
                view.setOnClickListener { openUserProfile(stageUser) }
                val rankNo = view.findViewById<TextView>(R.id.rank_no)
                val userName = view.findViewById<TextView>(R.id.user_name)
                val avatarImageView = view.findViewById<ImageView>(R.id.avatar_image)
                // right window の場合 アバターを非表示にして文字色を白にする
                if (isRightWindow) {
                    avatarImageView.visibility = View.GONE
                    rankNo.setTextColor(ContextCompat.getColor(context, R.color.color_text_white))
                    userName.setTextColor(ContextCompat.getColor(context, R.color.color_text_white))
                } else {
                    // Outside right window mode, the name size is set in pixels from a dimen and
                    // the avatar is loaded with Picasso.
                    userName.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.horizontal_ranking_user_name_text_size)
                    )
                    Picasso.get().load(stageUser.user.avatar_url).into(avatarImageView)
                }
                userName.text = stageUser.user.name
                rankNo.text = stageUser.rank.toString()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): StageUserViewHolder {
            val view: View
            // The type comes from getItemViewType: 1 inflates a stage user row and 0 the
            // placeholder, while any other value throws.
            view = if (i == stageUserViewType) {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_stage_user, parent, false)
            } else if (i == notRankingViewType) {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_not_ranking, parent, false)
            } else {
                throw IllegalStateException()
            }
            return StageUserViewHolder(view)
        }

        override fun getItemViewType(i: Int): Int {
            // Every position shares one type, decided only by whether the list is empty.
            return if (list.stage_user_list.size > 0) stageUserViewType else notRankingViewType
        }

        override fun getItemCount(): Int {
            // For example, 5 users give 5 rows and 0 users give 1 placeholder row.
            return if (list.stage_user_list.size > 0) list.stage_user_list.size else 1
        }

        fun openUserProfile(stageUser: StageUser) {
            // The profile opens only when the view's context is a FragmentActivity; otherwise the
            // tap does nothing.
            val activity = context as? FragmentActivity? ?: return
            UserProfileLauncher.open(activity, stageUser.user.user_id, false)
        }
    }

    class StageUserViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    fun setupList(roomId: Int, list: StageUserList, isRightWindow: Boolean) {
        this@StageUserListView.list = list
        this.isRightWindow = isRightWindow

        // Sorts the caller's list in place by ascending order_no, so orders 3, 1, 2 become 1, 2,
        // 3.
        Collections.sort(list.stage_user_list, Comparator<StageUser> { user, user1 -> user.order_no - user1.order_no })

        // A new adapter resets the rows and picks up the current isRightWindow flag.
        adapter = StageUserAdapter()
        setAdapter(adapter)
    }

    fun resetPosition() {
        scrollToPosition(0)
    }

    fun updateList(roomId: Int, list: StageUserList) {
        this.list = list
        Collections.sort(list.stage_user_list, Comparator<StageUser> { user, user1 -> user.order_no - user1.order_no })
        // The adapter reads the list field, so rebinding all rows shows the new sorted list; this
        // relies on the adapter created in setupList.
        adapter.notifyDataSetChanged()
    }
}
