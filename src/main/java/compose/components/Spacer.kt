/*
 * Provides fixed-height spacers to place at the end of scrolling lists, leaving room after the
 * last item: 76 dp for the floating action button, 140 dp for the WelriVel menu. Lowercase
 * functions delegate to these composables, and getters expose the height values.
 */
package compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * スクロールするリストの最後尾に配置して、余白を作るくん
 */
@Composable
fun BottomSpaceForFab(modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, and the fixed size is chained after it.
    Spacer(modifier = Modifier.then(modifier).size(fabSpaceHeight))
}

internal val fabSpaceHeight = 76.dp

/**
 * スクロールするリストの最後尾に配置して、余白を作るくん（配信メニュー用）
 */
@Composable
fun BottomSpaceForWelriVel(modifier: Modifier = Modifier) {
    Spacer(modifier = Modifier.then(modifier).size(welriVelSpaceHeight))
}

private val welriVelSpaceHeight = 140.dp

@Composable
fun bottomSpaceForFab() = BottomSpaceForFab()

@Composable
fun bottomSpaceForWelriVel() = BottomSpaceForWelriVel()

/** The broadcast menu is the WelriVel menu, so it gets the same space. */
@Composable
fun bottomSpaceForBroadcastMenu() = BottomSpaceForWelriVel()

@JvmName("fabSpaceHeightDp")
fun getFabSpaceHeight(): Dp = fabSpaceHeight

fun getToolbarHeight(): Dp = ToolbarHeight

@Composable
fun getToolbarHeightPx(): Float = ToolbarHeightPx

@Composable
fun toolbarHeightInPx(): Float = ToolbarHeightPx
