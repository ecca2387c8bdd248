/*
 * Shows a scrollable dialog body that explains one broadcast style, with a button that switches
 * between the classic and salon explanations and an OK button that calls onBack. The shown style
 * lives in a remembered MutableState seeded from broadcastStyle. Each view's text button writes
 * the other style into that state through selectStyle. AnimatedContent reads the state through
 * getStyle and animates to the matching view. Button labels come from ComposableSingletons.
 */
package styledetail

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale
import compose.components.DialogOkButton
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle

@Composable
fun StyleDetailScreen(
    broadcastStyle: BroadcastStyle,
    onBack: () -> Unit
) {
    // The window height arrives in pixels and is converted to dp so it can cap the column. For
    // example, 2000 px at density 2.5 gives 800 dp, so the column is at most 720 dp tall.
    val containerHeight = LocalWindowInfo.current.containerSize.height
    val screenHeightDp = with(LocalDensity.current) { containerHeight.toDp() }

    // Because remember has no keys, the initial style is taken only on first composition. Later
    // changes to broadcastStyle do not reset what is shown.
    val selected = remember {
        mutableStateOf(broadcastStyle)
    }

    Column(
        modifier = Modifier
            .padding(horizontal = 18.dp, vertical = 28.dp)
            // Limit the content to 90% of the window height
            .heightIn(max = screenHeightDp * 0.9f)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.L_BROADCAST_STYLE_DETAIL_TITLE),
            style = SRTheme.typography.heading.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(modifier = Modifier.height(12.dp))

        // Reading the state here recomposes and animates whenever selectStyle writes a new value.
        AnimatedContent(selected.getStyle()) { targetType ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // CLASSIC toggles to SALON. Every other value shows the salon view and toggles to
                // CLASSIC, so any non-classic style first lands on the salon explanation.
                when (targetType) {
                    BroadcastStyle.CLASSIC -> showClassicStyleView {
                        selected.selectStyle(BroadcastStyle.SALON)
                    }
                    else -> showSalonStyleView {
                        selected.selectStyle(BroadcastStyle.CLASSIC)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        // onBack receives nothing, so the style toggled here is not reported to the caller.
        DialogOkButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = onBack
        )
    }
}

@Composable
private fun showClassicStyleView(onClickOther: () -> Unit) {
    // The image fills the width and is cropped to fit, with rounded corners clipped at 4 dp.
    Image(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp)),
        contentScale = ContentScale.Crop,
        painter = painterResource(R.drawable.classic_style),
        contentDescription = null
    )
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        stringResource(R.string.L_BROADCAST_STYLE_DETAIL_CLASSIC),
        style = SRTheme.typography.body
    )
    Spacer(modifier = Modifier.height(8.dp))
    // The label lambda is fetched from the singleton holder instead of being built inline.
    TextButton(
        onClick = onClickOther,
        content = ComposableSingletons.getSecondaryTextButtonContent()
    )
}

@Composable
private fun showSalonStyleView(onClickOther: () -> Unit) {
    Image(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp)),
        contentScale = ContentScale.Crop,
        painter = painterResource(R.drawable.salon_style),
        contentDescription = null
    )
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        stringResource(R.string.L_BROADCAST_STYLE_DETAIL_SALON),
        style = SRTheme.typography.body
    )
    Spacer(modifier = Modifier.height(8.dp))
    TextButton(
        onClick = onClickOther,
        content = ComposableSingletons.getPrimaryTextButtonContent()
    )
}

/**
 * Renders the label shared by both style-switching buttons.
 */
@Composable
internal fun showOtherStyleText() {
    Text(
        stringResource(R.string.L_BROADCAST_STYLE_DETAIL_OTHER_HEADING),
        style = SRTheme.typography.body.copy(
            color = SRTheme.colors.text.primary,
            fontWeight = FontWeight.SemiBold
        )
    )
}

/**
 * Writing the value notifies composables that read it, which triggers the AnimatedContent
 * transition.
 */
private fun MutableState<BroadcastStyle>.selectStyle(value: BroadcastStyle) {
    this.value = (value)
}

/**
 * Returns the current style; calling this during composition subscribes the caller to changes.
 */
private fun MutableState<BroadcastStyle>.getStyle() = this.value
