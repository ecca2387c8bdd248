package theme.color

import androidx.compose.ui.graphics.Color

/**
 * Pairs two colors with a 0xE6 leading alpha byte and a brush from
 * LiveCommentRepository.gradient(), computed on first access.
 */
object TranslucentSurfaceColors {
  
  //colors
  val primaryColor = Color(0xE6FFFFFF)
  val secondaryColor = Color(0xE6202020)
  
  //brushes
  val brush = LiveCommentRepository.gradient()
}
