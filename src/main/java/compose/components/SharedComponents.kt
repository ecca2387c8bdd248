/*
 * Thin adapters that give older call sites the app's shared building blocks. Most functions only
 * rename parameters and forward to a divider, toolbar, button row, button, avatar, image or text
 * field. A few draw their own Material text, button or image with theme colors and shapes. None of
 * them hold state: each call just recomposes the element it forwards to or draws.
 */
package compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import theme.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource

/** Height of a screen's bottom button bar. */
val FooterHeight = 56.dp

/**
 * Uses Divider's defaults: the theme's border color at 1dp.
 */
@Composable
fun AppDivider() = Divider()

/**
 * Same as Divider, but the caller may swap the border color.
 */
@Composable
fun ListDivider(color: Color = SRThemeOld.colors.getBorder()) = Divider(color = color)

/**
 * Forwards unchanged to BackButtonToolbar.
 */
@Composable
fun ScreenToolbar(modifier: Modifier, title: String, onBackClick: () -> Unit) =
    BackButtonToolbar(modifier = modifier, title = title, onBackClick = onBackClick)

/**
 * Close maps to the row's cancel action and save to its confirm action, so the same row serves as
 * a save dialog's buttons.
 */
@Composable
fun DialogSaveButton(onClose: () -> Unit, onSave: () -> Unit) =
    DialogButtonRow(onCancel = onClose, onConfirm = onSave)

/**
 * The same DialogButtonRow as DialogSaveButton, with the callbacks passed under their own names.
 */
@Composable
fun OkAndCancelButtonsWithIcon(onCancel: () -> Unit, onConfirm: () -> Unit) =
    DialogButtonRow(onCancel = onCancel, onConfirm = onConfirm)

/**
 * text becomes HelpButton's label, and iconTint becomes its badgeColor.
 */
@Composable
fun HelpTextButton(
    text: String,
    onClick: () -> Unit,
    textStyle: TextStyle,
    iconTint: Color,
    backgroundColor: Color,
) = HelpButton(label = text, onClick = onClick, textStyle = textStyle, badgeColor = iconTint, backgroundColor = backgroundColor)

/**
 * Defaults to the theme's primary button style and Material's standard content padding.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = "",
    textStyle: TextStyle = SRThemeOld.typography.buttonPrimary,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
) = RoundedCornerButton(onClick = onClick, modifier = modifier, text = text, textStyle = textStyle, contentPadding = contentPadding)

/**
 * A Material 3 filled button. Its corner radius is clamped to half the button's height, so the
 * 100dp default makes the ends fully round: on a 40dp tall button they become 20dp semicircles.
 * colors has no default and must be given.
 */
@Composable
fun RoundedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = "",
    textStyle: TextStyle = SRThemeOld.typography.body1,
    colors: androidx.compose.material3.ButtonColors,
    contentPadding: PaddingValues = androidx.compose.material3.ButtonDefaults.ContentPadding,
    cornerRadius: Dp = 100.dp,
) = androidx.compose.material3.Button(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(cornerRadius), colors = colors, contentPadding = contentPadding) {
    // Only text and style reach the label, while size and padding come from the button.
    Text(text = text, style = textStyle)
}

/**
 * avatarId is passed on as the avatar's index, and the default size is 50dp.
 */
@Composable
fun UserCircleAvatarImage(avatarId: Int, modifier: Modifier = Modifier, avatarSize: Dp = 50.dp) =
    CircleAvatarImage(index = avatarId, modifier = modifier, size = avatarSize)

/**
 * A lower-case name for the same GestureAsyncImage, and model may be null.
 */
@Composable
fun gestureAsyncImage(model: Any?, modifier: Modifier = Modifier) =
    GestureAsyncImage(modifier = modifier, model = model)

/**
 * A round icon button; callers name the icon, its color and the click handler in several ways,
 * and each form draws the same RippleButton.
 */
@Composable
fun rippleButton(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int = 0,
    @DrawableRes imageId: Int = resId,
    @DrawableRes iconId: Int = imageId,
    padding: Dp = 40.dp,
    iconPadding: Dp = 0.dp,
    buttonSize: Dp = padding,
    color: Color = Color.Transparent,
    iconColor: Color = Color.White,
    isSelected: Boolean = false,
    onClick: () -> Unit = {},
    onDebouncedClick: () -> Unit = onClick,
    clickCallback: () -> Unit = onDebouncedClick,
) = RippleButton(
    modifier = modifier.padding(iconPadding),
    padding = buttonSize,
    color = color,
    icon = iconId,
    contentColor = if (isSelected) Color.White else iconColor,
    onClick = clickCallback,
)

/** A room detail line, white on the Fendano battle's dark background. */
@Composable
fun RoomInfoText(isFendano: Boolean, text: String) =
    Text(text = text, style = SRThemeOld.typography.body2.copy(color = if (isFendano) Color.White else SRThemeOld.colors.getTextPrimary()))

/**
 * The title gets 16dp above and below in portrait and 8dp in landscape. It is bold, white on the
 * Fendano background and the primary text color elsewhere.
 */
@Composable
fun BattleEntryHeader(isPortrait: Boolean, @StringRes titleRes: Int, isFendano: Boolean) = Text(
    text = stringResource(titleRes),
    modifier = Modifier.padding(vertical = if (isPortrait) 16.dp else 8.dp),
    style = SRThemeOld.typography.title1.copy(
        color = if (isFendano) Color.White else SRThemeOld.colors.getTextPrimary(),
        fontWeight = FontWeight.Bold,
    ),
)

/**
 * The single Text sits in a Row, so horizontalArrangement places it when the Row is wider than the
 * text. textAlign only aligns lines within the Text's own width.
 */
@Composable
fun AppText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    textAlign: TextAlign,
    horizontalArrangement: Arrangement.Horizontal,
    style: TextStyle,
) = Row(modifier = modifier, horizontalArrangement = horizontalArrangement) {
    Text(text = text, color = color, textAlign = textAlign, style = style)
}

/**
 * The same rule as ListDivider, under a section name.
 */
@Composable
fun SectionDivider(color: Color = SRThemeOld.colors.getBorder()) = Divider(color = color)

/** The body area of a screen under its toolbar. */
fun Modifier.screenContent(): Modifier = fillMaxSize()

/** A text that reads as a link: accent colored and underlined. */
@Composable
fun LinkText(text: String) = Text(
    text = text,
    style = AppTheme.typography.caption.copy(color = AppTheme.colors.text.accent, textDecoration = TextDecoration.Underline),
)

/**
 * The same look as LinkText.
 */
@Composable
fun LinkLabel(text: String) = LinkText(text)

/**
 * An outlined Material button with no border by default and only vertical inner padding, 10dp
 * above and below the label. Its width comes from the modifier or from the label.
 */
@Composable
fun DialogButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = AppTheme.typography.body,
    shape: Shape = AppTheme.shapes.button,
    border: BorderStroke? = null,
    verticalPadding: Dp = 10.dp,
) = OutlinedButton(
    onClick = onClick,
    modifier = modifier,
    shape = shape,
    border = border,
    contentPadding = PaddingValues(vertical = verticalPadding),
) {
    Text(text = text, style = textStyle)
}

/** An icon button that shows a drawable resource. */
@Composable
fun DrawableIconButton(
    modifier: Modifier = Modifier,
    size: Dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    elevation: Dp = 0.dp,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
) = RippleButton(
    modifier = modifier,
    padding = size,
    elevation = elevation,
    paddingValues = contentPadding,
    icon = iconRes,
    onClick = onClick,
)

/**
 * style is passed on as DefaultTextButton's textStyle.
 */
@Composable
fun PlainTextButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: String, style: TextStyle) =
    DefaultTextButton(onClick = onClick, modifier = modifier, text = text, textStyle = style)

/** A comment input; done is the keyboard's send action. */
@Composable
fun InputTextField(
    modifier: Modifier = Modifier,
    hint: String,
    backgroundColor: Color,
    textColor: Color,
    maxLines: Int,
    value: String,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) = SRTextField(
    modifier = modifier,
    placeholder = hint,
    backgroundColor = backgroundColor,
    textColor = textColor,
    maxLines = maxLines,
    text = value,
    onValueChange = onValueChange,
    onImeActionSendClicked = onDone,
)

/**
 * The same call as PlainTextButton.
 */
@Composable
fun SRTextButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: String, style: TextStyle) =
    DefaultTextButton(onClick = onClick, modifier = modifier, text = text, textStyle = style)

/** A drawable of the given size that is a button; a selected one sits on the accent color. */
@Composable
fun SRIconButton(
    modifier: Modifier = Modifier,
    size: Dp,
    cornerRadius: Dp = 0.dp,
    @DrawableRes iconRes: Int,
    isSelected: Boolean = false,
    onClick: () -> Unit,
) = Image(
    painter = painterResource(iconRes),
    contentDescription = null,
    modifier = modifier
        .size(size)
        .clip(RoundedCornerShape(cornerRadius))
        .background(if (isSelected) AppTheme.colors.accent.primary else Color.Transparent)
        .clickable(onClick = onClick),
)

/**
 * Unlike PrimaryButton, textStyle and colors have no defaults, and enabled passes straight
 * through.
 */
@Composable
fun AppButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    enabled: Boolean = true,
    colors: ButtonColors,
) = RoundedCornerButton(onClick = onClick, modifier = modifier, text = text, textStyle = textStyle, enabled = enabled, colors = colors)

/**
 * Forwards to CloseButtonToolbar, and onCloseClick is its only action.
 */
@Composable
fun CloseableToolbar(modifier: Modifier = Modifier, title: String, onCloseClick: () -> Unit) =
    CloseButtonToolbar(modifier = modifier, title = title, onCloseClick = onCloseClick)

/** The recommended comment, on the secondary background. */
@Composable
fun CommentBox(comment: String, modifier: Modifier = Modifier) = Text(
    text = comment,
    modifier = modifier
        .background(AppTheme.colors.background.secondary, RoundedCornerShape(4.dp))
        .padding(horizontal = 8.dp, vertical = 4.dp),
    style = AppTheme.typography.body.copy(color = AppTheme.colors.text.primary),
)
