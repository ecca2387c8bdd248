/*
 * Shows radio image presets as a grid of tappable 16:9 image cards and reports taps to a view
 * model. SyneToScreen collects the view model's UI state in a lifecycle-aware way. It passes the
 * preset list and a remembered selection callback to SyneToContent, which lays the presets out as
 * RadioImagePresetCell cards. Data flows down as the list, and a tap flows back up through
 * onPresetClick to onPresetSelected.
 */
package syneto

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePreset
import radioimage.RadioImageViewModel
import theme.AppTheme

@Composable
fun RadioImagePresetCell(
    preset: RadioImagePreset,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(2.dp),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp,
        ),
    ) {
        // The 16:9 aspect ratio fixes the cell height before the image loads, and the background
        // colour shows while no image is drawn.
        AsyncImage(
            model = preset.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(
                    color = AppTheme.colors.background.image,
                ),
        )
    }
}

@Composable
fun SyneToContent(
    presets: List<RadioImagePreset>,
    onPresetClick: (RadioImagePreset) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (AppTheme.isLandscape) 4 else 2),
        modifier = modifier
            .fillMaxSize()
            .background(
                color = AppTheme.colors.background.screen,
            )
            .navigationBarsPadding(),
        contentPadding = PaddingValues(largeSpacing),
        verticalArrangement = Arrangement.spacedBy(smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(smallSpacing),
    ) {
        // Keying by radioImagePresetId ties item state to its preset when the list reorders;
        // duplicate ids make the lazy grid throw.
        items(
            items = presets,
            key = { it.radioImagePresetId },
        ) {
            // A remembered per-preset lambda keeps onClick stable, so unchanged cells can skip
            // recomposition.
            val onClick = remember(onPresetClick, it) {
                { onPresetClick(it) }
            }
            RadioImagePresetCell(
                preset = it,
                onClick = onClick,
            )
        }
    }
}

@Composable
fun SyneToScreen(
    viewModel: RadioImageViewModel,
    modifier: Modifier = Modifier,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembering the method reference keeps one callback instance across recompositions caused by
    // uiState changes.
    val onPresetClick = remember(viewModel) {
        viewModel::onPresetSelected
    }
    SyneToContent(
        presets = uiState.presets,
        onPresetClick = onPresetClick,
        modifier = modifier,
    )
}

/**
 * Gap between cells both ways; largeSpacing pads the grid edges.
 */
private val smallSpacing = 5.dp

private val largeSpacing = 16.dp
