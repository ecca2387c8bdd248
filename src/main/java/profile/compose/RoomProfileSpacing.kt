package profile.compose

import androidx.compose.ui.unit.dp

// 左側の余白
val defaultPadding = 10.dp
