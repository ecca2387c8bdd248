/*
 * Shows a confirmation body: a title, a description naming the broadcast style, a "do not show for
 * 30 days" checkbox, and an OK button. The checkbox choice is local state that both the checkbox
 * and its whole row can toggle. The choice only leaves this composable when OK is pressed:
 * onConfirm gets true or false, and the caller decides what to do with it. The column scrolls
 * vertically so long text still fits.
 */
package app.battle.invite

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import compose.components.DialogOkButton
import theme.CheckboxCheckedColor
import theme.ExcludedDescColorDark
import theme.ExcludedDescColorLight
import app.theme.SRTheme

@Composable
fun EventPointExcludedConfirmScreen(
  broadcastStyle: BroadcastStyle,
  onConfirm: (Boolean) -> Unit
) {
  // rememberSaveable keeps the tick across configuration changes and saved-state restore. It
  // starts unchecked, so OK reports false unless the user ticks the box.
  val confirmed = rememberSaveable { mutableStateOf(false) }
  // The light or dark theme flag picks which of the two description colours is used below.
  val isLight = SRTheme.colors.isLight

  Column(
    modifier = Modifier.padding(20.dp).verticalScroll(rememberScrollState()),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Spacer(modifier = Modifier.height(10.dp))

    Text(
      text = stringResource(id = R.string.L_EVENT_POINT_EXCLUDED_CONFIRM_TITLE),
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Center,
      style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold)
    )

    Spacer(modifier = Modifier.height(12.dp))

    // This is a when expression with no else branch, so it must cover every BroadcastStyle. A new
    // style will not compile until it gets a name here. The names are fixed English words and are
    // not string resources.
    val styleName = when (broadcastStyle) {
      BroadcastStyle.CLASSIC -> "Classic"
      BroadcastStyle.SALON -> "Salon"
    }

    Text(
      text = stringResource(id = R.string.L_STYLE_EVENT_POINT_EXCLUDED_DESC, styleName),
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Center,
      style = SRTheme.typography.body.copy(
        color = if (isLight) ExcludedDescColorLight else ExcludedDescColorDark
      )
    )

    Spacer(modifier = Modifier.height(16.dp))

    // 行全体のタップでもチェック状態を切り替える
    Row(
      modifier = Modifier.clickable { confirmed.value = !confirmed.value },
      verticalAlignment = Alignment.CenterVertically
    ) {
      Checkbox(
        checked = confirmed.value,
        onCheckedChange = { confirmed.value = it },
        colors = CheckboxDefaults.colors(
          checkedColor = CheckboxCheckedColor,
          uncheckedColor = SRTheme.colors.checkbox.uncheckedColor
        )
      )
      Text(
        text = stringResource(id = R.string.L_DO_NOT_SHOW_FOR_30_DAYS),
        style = SRTheme.typography.body
      )
    }

    DialogOkButton(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
      onClick = { onConfirm(confirmed.value) }
    )
  }
}
