/*
 * Invoking an implementation returns a flow of comments to collect.
 */
package comment.translate

import jp.obtarel.showroom.data.source.remote.net.value.Comment
import kotlinx.coroutines.flow.Flow

interface TranslatedCommentStream {
    operator fun invoke(): Flow<Comment>
}
