/*
 * Shows a vertical, ranked list of stage users, or a single placeholder row when the list is
 * empty. showRanking must come first: it stores the room id, the list and the display mode, sorts
 * the list in place by order_no, and installs a new adapter. updateRanking later swaps in a new
 * list and notifies that same adapter, keeping the mode. Tapping a row opens a user popup for that
 * user in the stored room. isRightWindow selects a white-text style without avatars.
 */
package jp.obtarel.showroom.feature.room.menu

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.StageUser
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import app.room.viewmodel.UserPopupViewModel
import coil.Coil
import coil.request.ImageRequest
import androidx.core.content.ContextCompat

class StageUserListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {
    /**
     * lateinit: reading it before showRanking or updateRanking throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userList: StageUserList


    private var roomId: Int = 0

    class StageUserViewHolder(val view: View) : ViewHolder(view)

    /**
     * Type 0 is the placeholder row and type 1 is a ranking row.
     */
    private var notRankingViewType = 0
    private val rankingViewType = 1


    inner class StageUserAdapter : Adapter<StageUserViewHolder>() {
        /**
         * getItemViewType returns only these two types, and any other value throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageUserViewHolder {
            val view: View
            if (viewType == rankingViewType) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_stage_user, parent, false)
            } else if (viewType == notRankingViewType) {
                view =
                    LayoutInflater.from(getContext()).inflate(R.layout.view_not_ranking, parent, false)
            } else {
                throw IllegalStateException()
            }
            return StageUserViewHolder(view)
        }

        override fun onBindViewHolder(holder: StageUserViewHolder, position: Int) {
            val view = holder.view

            // With an empty list, the only row is the placeholder, and it is recolored only in the
            // right window.
            if (userList.stage_user_list.size == 0) {
                if (isRightWindow) {
                    val text: TextView = view.findViewById(R.id.not_ranking_text)
                    text.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.color_text_white)
                    )
                }
            } else if (userList.stage_user_list.size > position) {
                val user = userList.stage_user_list[position] as StageUser
                // The listener is set again on each bind, so a recycled row opens the user now
                // shown in it.
                view.setOnClickListener { v -> this.openUserProfile(user) }
                val rankNo: TextView = view.findViewById(R.id.rank_no)
                val userName: TextView = view.findViewById(R.id.user_name)
                val avatarImage: ImageView = view.findViewById(R.id.avatar_image)
                // The right window hides the avatar and whitens the text. Otherwise, the name is
                // resized and Coil loads the avatar URL into the image.
                if (isRightWindow) {
                    avatarImage.setVisibility(View.GONE)
                    rankNo.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_white))
                    userName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_white))
                } else {
                    userName.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.horizontal_ranking_user_name_text_size)
                    )
                    val url = user.user.avatar_url
                    Coil.imageLoader(avatarImage.getContext()).enqueue(
                        ImageRequest.Builder(avatarImage.getContext()).data(url)
                            .target(avatarImage).build()
                    )
                }
                userName.setText(user.user.name)
                rankNo.setText(user.rank.toString())
                val detail: TextView = view.findViewById(R.id.detail)
                // The detail line appears only for points above 0. Zero or negative points hide
                // it.
                if (user.point > 0) {
                    detail.setVisibility(View.VISIBLE)
                    detail.setText(getContext().getString(R.string.L_X_POINT, user.point))
                } else {
                    detail.setVisibility(View.GONE)
                }
            }
        }

        /**
         * Every row shares one type, chosen by whether the list is empty.
         */
        override fun getItemViewType(position: Int): Int {
            if (userList.stage_user_list.size > 0) {
                return rankingViewType
            } else {
                return notRankingViewType
            }
        }

        fun openUserProfile(stageUser: StageUser) {
            // The popup needs a FragmentActivity. With any other context, the click does nothing.
            val activity = getContext() as? FragmentActivity
            if (activity != null) {
                UserPopupViewModel.show(activity, stageUser.user.user_id, roomId, false)
            }
        }

        /**
         * Returns 1 for an empty list so the placeholder row is shown.
         */
        override fun getItemCount(): Int {
            if (userList.stage_user_list.size > 0) {
                return userList.stage_user_list.size
            } else {
                return 1
            }
        }
    }

    private lateinit var adapter: StageUserAdapter


    fun showRanking(roomId: Int, list: StageUserList, isRightWindow: Boolean) {
        this.roomId = roomId
        this.userList = list
        this.isRightWindow = isRightWindow

        // Sorts the caller's list in place, ascending. For example, order_no 3 against 1 gives 3-1
        // = 2, which is positive, so the user with 1 comes first.
        Collections.sort(list.stage_user_list) { user1, user2 -> user1.order_no - user2.order_no }
        // A fresh adapter drops any rows bound with the previous list or mode.
        adapter = StageUserAdapter()
        setAdapter(this.adapter)
    }

    fun scrollToTop() {
        this.smoothScrollToPosition(0)
    }

    /**
     * Read during binding, so it takes effect for rows bound after showRanking sets it.
     */
    private var isRightWindow: Boolean = false


    init {
        this.setLayoutManager(
            LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL,
                false
            )
        )
    }

    /**
     * Keeps isRightWindow and reuses the adapter, which showRanking must have created, or the
     * lateinit throws.
     */
    fun updateRanking(roomId: Int, list: StageUserList) {
        this.roomId = roomId
        this.userList = list
        Collections.sort(list.stage_user_list) { user1, user2 -> user1.order_no - user2.order_no }
        adapter.notifyDataSetChanged()
    }
}
