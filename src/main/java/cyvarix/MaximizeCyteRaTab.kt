/*
 * Renders a horizontal tab strip: a close icon first, then one label per CyteRaTab, with the label
 * matching currentTab shown bold and underlined. Nothing here stores the selected tab. Taps are
 * only reported upward, through onClick with the tapped tab or through onCloseClick. The caller
 * must therefore own currentTab and recompose with the new value for the highlight to move.
 */
package cyvarix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cytera.CyteRaTab
import theme.AppTheme

@Composable
fun MaximizeCyteRaTabList(
    tabList: List<CyteRaTab>,
    currentTab: CyteRaTab,
    onClick: (CyteRaTab) -> Unit,
    onCloseClick: () -> Unit
) {
    // The context is read once and passed to every tab's label call.
    val context = LocalContext.current
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        // The close button and the trailing Spacer both carry weight 1f, so they split the width
        // left after the unweighted tabs between them. Aligning the button to Top keeps it at the
        // row's top instead of the row's vertical center.
        IconButton(
            onClick = onCloseClick,
            modifier = Modifier
                .size(26.dp)
                .align(Alignment.Top)
                .padding(start = 4.dp)
                .weight(1f)
        ){ Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
        // A tab is highlighted by equality with currentTab, so duplicate equal entries would all
        // show as selected. An empty list leaves only the close button and the spacer.
        tabList.forEach { tab ->
            MaximizeCyteRaInnerTabItem(
                modifier = Modifier.padding(top = 2.dp),
                text = tab.label(context),
                selected = (currentTab == tab),
                onClose = { onClick(tab) })
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Despite its name, onClose fires on any tap on the item, and the list passes its tab-selection
 * callback into it.
 */
@Composable
fun MaximizeCyteRaInnerTabItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClose: () -> Unit = {}
) {
    // The clickable modifier covers the whole column, so tapping the underline area also triggers
    // onClose.
    Column(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .clickable { onClose() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = text,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )
        // Unselected tabs keep a transparent 4dp bar, so the labels do not move vertically when
        // the selection changes.
        Spacer(modifier = Modifier.height(2.dp))
        // Selection indicator below the tab label
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(4.dp)
            .background(
                color = if (selected) AppTheme.colors.tab.indicator else Color.Transparent,
                shape = RoundedCornerShape(3.dp)
            )
        )

    }
}
