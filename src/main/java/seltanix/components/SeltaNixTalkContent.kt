/*
 * Picks which talk item composable draws one TalkData entry, from its type string and the caller's
 * flags, inside a full-width Box padded above and below. Type "1" leads to one of three text
 * comment layouts, while "2" and "3" lead to an image or an audio layout. Long-click, link and
 * previous/next callbacks pass straight through to the chosen item. Media callbacks are wrapped so
 * that onMediaClicked also receives the MediaType and the entry's media URL.
 */
package seltanix.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import media.MediaType

@Composable
fun SeltaNixTalkContent(
    data: TalkData = TalkData(),
    isSelf: Boolean = false,
    isCommentItem: Boolean = false,
    selectedId: Long = 0L,
    isHighlighted: Boolean = false,
    onItemLongClick: () -> Unit,
    onMediaClicked: (MediaType, String, Long) -> Unit,
    onUrlLinkClicked: (String?) -> Unit,
    onPreviousClick: (Long?) -> Unit,
    onNextClick: (Long?) -> Unit,
) {
    // The same value is used for top and bottom, so each item adds 20dp of vertical space in
    // total.
    val defaultPadding = 10.dp

    // Only the case where the entry is not the user's own and isCommentItem is true aligns to the
    // end; for example, isSelf=false with isCommentItem=true gives CenterEnd, and any other pair
    // gives CenterStart.
    Box(
        modifier = Modifier
            .padding(
                top = defaultPadding,
                bottom = defaultPadding
            )
            .fillMaxWidth(),
        contentAlignment = if (!isSelf && isCommentItem) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        // A type other than "1", "2" or "3" matches no branch, so the padded Box is emitted with
        // no content.
        when (data.type) {
            "1" -> {
                // Owner posts are checked first, so they get the owner layout even when
                // isCommentItem is true, and only this layout receives the previous/next
                // callbacks.
                if (data.isOwnerPosted()) {
                    SeltaNixOwnerCommentItem(
                        data,
                        onItemLongClick,
                        onUrlLinkClicked,
                        onPreviousClick,
                        onNextClick
                    )
                } else if (isCommentItem) {
                    SeltaNixCommentItem(
                        data = data,
                        onItemLongClick = onItemLongClick,
                        onUrlLinkClick = onUrlLinkClicked
                    )
                } else {
                    SeltaNixUserCommentItem(
                        data = data,
                        onItemLongClick = onItemLongClick,
                        onUrlLinkClick = onUrlLinkClicked
                    )
                }
            }

            "2", "3" -> {
                if (data.isImage()) {
                    // Keyed on data and onMediaClicked, the lambda is rebuilt only when one of
                    // them changes, and it always reports the entry's own id.
                    val onImageClick = remember(data, onMediaClicked) {
                        {
                            onMediaClicked(
                                MediaType.Image,
                                data.mediaUrl,
                                data.id
                            )
                        }
                    }

                    SeltaNixOwnerImageItem(
                        data = data,
                        onItemLongClick = onItemLongClick,
                        onImageClick = onImageClick,
                        onPreviousClick = onPreviousClick,
                        onNextClick = onNextClick,
                    )
                } else {
                    // Playing is shown only when both conditions hold; for example, data.id 5 with
                    // selectedId 5 but isHighlighted false gives false.
                    val isSelected = data.id == selectedId && isHighlighted
                    // Unlike the image path, the id comes from the audio item's callback argument
                    // rather than from data.id.
                    val onAudioClick = remember(data, onMediaClicked) {
                        { id: Long ->
                            onMediaClicked(
                                MediaType.Audio,
                                data.mediaUrl,
                                id
                            )
                        }
                    }
                    SeltaNixOwnerAudioItem(
                        data = data,
                        isPlaying = isSelected,
                        onItemLongClick = onItemLongClick,
                        onAudioButtonClick = onAudioClick,
                        onPreviousClick = onPreviousClick,
                        onNextClick = onNextClick
                    )
                }
            }
        }
    }
}
