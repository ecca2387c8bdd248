/*
 * Renders a comment input row: a text field with a send button, preceded either by the user's
 * avatar and name or by an add button, depending on showAddButton. The typed text lives in local
 * state seeded from uiModel.comment, and a derived flag decides whether sending is allowed. The
 * keyboard done action and the send button both pass the current text to onSendClick, and only
 * when it has non-blank content. ConstraintLayout references place the avatar, field and button in
 * a row, with the name and level line under the field.
 */
package seltanix.components

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import jp.obtarel.showroom.R
import app.ui.SeltaNixUiModel
import coil.compose.AsyncImage
import theme.AppTheme
import theme.InputBackgroundDark
import theme.InputBackgroundLight
import compose.components.DrawableIconButton
import compose.components.InputTextField
import compose.components.PlainTextButton

@Composable
fun SeltaNixCommentBar(
    modifier: Modifier = Modifier,
    uiModel: SeltaNixUiModel,
    showAddButton: Boolean = false,
    @StringRes hintRes: Int = R.string.L_SEND,
    onSendClick: (String) -> Unit,
    onAddClick: () -> Unit
) {
    // Keyed on uiModel.comment, so a new comment from the model replaces whatever the user typed.
    // Recompositions with the same comment keep the user's edits.
    val inputText = remember(uiModel.comment) { mutableStateOf(uiModel.comment) }
    // Recomputed only when inputText.value changes. Because of trim, "  " gives false and " hi "
    // gives true, yet the untrimmed " hi " is what gets sent.
    val canSend = remember(inputText) { derivedStateOf { inputText.value.trim().isNotEmpty() } }

    // The background comes before the caller's modifier, so the commentBarBackground color also
    // fills any padding the caller adds.
    BoxWithConstraints(modifier = Modifier.background(AppTheme.colors.commentBarBackground).then(modifier)) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp, vertical = 5.dp)
        ) {
            // All five references are created on every branch, but in add-button mode userName and
            // userLevel are not attached to any composable.
            val (avatar, userName, userLevel, commentText, sendButton) = createRefs()

            // With showAddButton set, the add button takes the avatar reference, so the text field
            // still starts right after whatever occupies the leading slot.
            if (!showAddButton) {
                // Only a logged-in user gets the remote avatar and the level and gold line.
                if (uiModel.isUserLoggedIn) {
                    AsyncImage(
                        uiModel.userAvatar,
                        null,
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .constrainAs(avatar) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(commentText.start)
                            }
                            .size(40.dp, 50.dp),
                        alignment = Alignment.Center
                    )

                    // Two formatted resource strings joined by three spaces, e.g. the level text,
                    // then "   ", then the gold text.
                    Text(
                        text = stringResource(id = R.string.L_LV_X, uiModel.userLvl) +
                                "   " + stringResource(R.string.L_ROOM_SHOWGOLD, uiModel.userSG),
                        modifier = Modifier.constrainAs(userLevel) {
                            // Sits under the text field at the bottom of the bar, right-aligned
                            // with the field's end.
                            bottom.linkTo(parent.bottom)
                            top.linkTo(commentText.bottom)
                            end.linkTo(commentText.end)
                        },
                        style = AppTheme.typography.caption
                    )
                } else {
                    // A local placeholder drawable with the same size and constraints as the
                    // remote avatar, so the field does not shift when login state changes.
                    Image(
                        painterResource(id = R.drawable.avatar),
                        null,
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .constrainAs(avatar) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(commentText.start)
                            }
                            .size(40.dp, 50.dp)
                    )
                }

                // Logged-out users see a default name resource instead of uiModel.userName.
                Text(
                    text = if (uiModel.isUserLoggedIn) uiModel.userName else stringResource(R.string.L_DEFAULT_USER_NAME),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .constrainAs(userName) {
                            bottom.linkTo(parent.bottom)
                            top.linkTo(commentText.bottom)
                            start.linkTo(avatar.end)
                            end.linkTo(userLevel.start)
                            // Fills the width between the avatar's end and the level text's start,
                            // and is cut to one line with an ellipsis when too long.
                            width = Dimension.fillToConstraints
                        },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption
                )
            } else {
                // Vertically centered on the parent rather than top-aligned like the avatars.
                DrawableIconButton(
                    modifier = Modifier
                        .constrainAs(avatar) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                        }
                        .clip(CircleShape)
                        .background(AppTheme.colors.addButtonBackground),
                    size = 22.dp,
                    contentPadding = PaddingValues(start = 10.dp, end = 15.dp),
                    elevation = 3.dp,
                    iconRes = R.drawable.fab_add,
                    onClick = onAddClick
                )
            }

            InputTextField(
                modifier = Modifier
                    .constrainAs(commentText) {
                        bottom.linkTo(userName.top)
                        top.linkTo(parent.top)
                        start.linkTo(avatar.end)
                        end.linkTo(sendButton.start)
                        // Takes all horizontal space between the leading slot and the send button.
                        // heightIn lets it grow past 35dp for up to three lines.
                        width = Dimension.fillToConstraints
                    }
                    .heightIn(min = 35.dp),
                hint = "",
                backgroundColor = if (AppTheme.colors.isLight) InputBackgroundLight else InputBackgroundDark,
                textColor = AppTheme.colors.inputTextColor,
                maxLines = 3,
                value = inputText.value,
                onValueChange = { inputText.value = it },
                onDone = {
                    if (canSend.value) {
                        // Uses the same canSend gate as the button, so a blank entry sent from the
                        // keyboard is ignored.
                        onSendClick(inputText.value)
                    }
                }
            )

            // The button is always clickable but does nothing while canSend is false; its
            // background switches to InputBackgroundLight to show that state. The label comes from
            // hintRes, which defaults to L_SEND.
            PlainTextButton(
                onClick = {
                    if (canSend.value) {
                        onSendClick(inputText.value)
                    }
                },
                modifier = Modifier
                    .padding(start = if (showAddButton) 10.dp else 5.dp)
                    .background(
                        if (canSend.value) AppTheme.colors.sendButtonBackground else InputBackgroundLight,
                        RoundedCornerShape(5.dp)
                    )
                    .constrainAs(sendButton) {
                        // Linked to both the top and bottom of the field, so it stays vertically
                        // centered on the field as the field grows to three lines.
                        start.linkTo(commentText.end)
                        bottom.linkTo(commentText.bottom)
                        top.linkTo(commentText.top)
                        end.linkTo(parent.end)
                    }
                    .size(width = Dp.Unspecified, height = 35.dp),
                text = stringResource(id = hintRes),
                style = AppTheme.typography.button.copy(fontSize = 12.sp)
            )
        }
    }
}
