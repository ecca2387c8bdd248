/*
 * Shows a full-size notice in which a bold white title sits above a smaller description, on the
 * shared BackgroundColor. The caller's modifier is applied to the outer Box, so the caller sets
 * its size and placement.
 */
package ui.mission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import livetag.compose.BackgroundColor

/**
 * Both texts are required, and both are drawn as given.
 */
@Composable
fun MissionDeniedScreen(
    modifier: Modifier = Modifier,
    title: String,
    description: String
) {
    // The background is drawn behind all content, including any space around the Column.
    Box(
        modifier = modifier.background(BackgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // Keeps an 8dp gap between the two texts and centres the pair vertically within the full
        // height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)
        ) {
            // The title is 20sp and the description is 13sp. TextAlign.Center also centres each
            // wrapped line when the text runs over more than one line.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = description,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
