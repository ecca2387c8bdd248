/*
 * Shows a scrollable list of tag choices and reports the chosen word through onSelect. When the
 * typed word is not empty, it comes first as its own row, followed by one row for each entry in
 * uiState.liveTags. Every row is built by the private Item composable and followed by a divider.
 * Item shows a plus icon beside the word, formatted through the L_SHAP_X string resource.
 */
package livetag.compose.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import compose.components.Divider
import app.theme.SRThemeOld
import jp.obtarel.showroom.R

/**
 * Item is the shared row for the typed word and the listed tags. The caller's modifier is chained
 * after clickable, so the padding it adds lies inside the touch and ripple area, and the whole
 * padded row responds to taps.
 */
@Composable
private fun Item(
    modifier: Modifier = Modifier,
    word: String,
    onClick: () -> Unit,
) {
    // Remembered so the same interaction source, and with it any ripple in progress, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    color = SRThemeOld.colors.primary,
                ),
                role = Role.Button,
                onClick = onClick,
            )
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon has a null content description, so accessibility services announce only the
        // text and the button role.
        Image(
            modifier = Modifier
                .size(14.dp)
                .align(Alignment.CenterVertically),
            painter = painterResource(id = R.drawable.ic_plus),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The word goes in as the format argument of the string resource rather than being shown
        // as is.
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = stringResource(id = R.string.L_SHAP_X, word),
            fontWeight = FontWeight.Bold,
            style = SRThemeOld.typography.body1,
        )
    }
}

@Composable
fun LiveTagListSection(
    modifier: Modifier = Modifier,
    uiState: LiveTagInputUiState,
    word: String,
    onSelect: (String) -> Unit,
) {
    LazyColumn(modifier = modifier) {
        // An empty word skips the leading row. For example, word "abc" with liveTags ["x", "y"]
        // gives three rows: "abc", "x", "y".
        if (word.isNotEmpty()) {
            item {
                Item(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 10.dp,
                            vertical = 10.dp,
                        ),
                    word = word,
                    onClick = {
                        onSelect(word)
                    }
                )
                // The divider is inset 8dp on each side, slightly less than the row's 10dp
                // padding.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 8.dp,
                        ),
                )
            }
        }
        // With a null key, items are identified by their position, and a null content type puts
        // every row in one type.
        items(
            items = uiState.liveTags,
            key = null,
            contentType = { null },
        ) {
            // Tapping a listed tag passes that tag string, not the typed word, to onSelect.
            Item(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 10.dp,
                        vertical = 10.dp,
                    ),
                word = it,
                onClick = {
                    onSelect(it)
                }
            )
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 8.dp,
                    ),
            )
        }
    }
}
