/*
 * Holds the latest non-null Comment in a LiveData that observers watch.
 */
package app.room.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.obtarel.showroom.data.source.remote.net.value.Comment

class CommentViewModel : ViewModel() {
    private var mutableComment = MutableLiveData<Comment>()

    val comments: MutableLiveData<Comment>
        get() = mutableComment

    fun setComment(comment: Comment?) {
        comment?.let {
            // postValue allows calls from background threads; quick successive posts may reach
            // observers as only the last one.
            mutableComment.postValue(it)
        }
    }
}
