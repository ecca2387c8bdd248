package app.follow

import app.di2.AppHolder
import jp.obtarel.showroom.R

/**
 * The outcome of a follow or unfollow request, with the message that tells the user of it.
 */
sealed class FollowState {

    abstract fun getLabel(): String

    data object Followed : FollowState() {
        override fun getLabel(): String = AppHolder.app.getString(R.string.follow_done_message)
    }

    data object UnFollowed : FollowState() {
        override fun getLabel(): String = AppHolder.app.getString(R.string.unfollow_done_message)
    }
}
