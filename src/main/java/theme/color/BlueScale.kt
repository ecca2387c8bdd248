/*
 * Defines a nine-step Compose Color scale, named from blue900 down to blue100, as plain constants.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object BlueScale{
  
  //colors
  val blue900 = Color(0xFF0F1733)
  val blue800 = Color(0xFF1E2E66)
  val blue700 = Color(0xFF3551B3)
  val blue600 = Color(0xFF3C5DCC)
  val blue500 = Color(0xFF4B74FF)
  val blue400 = Color(0xFF4B88FF)
  val blue300 = Color(0xFF819EFF)
  val blue200 = Color(0xFFC9D5FF)
  val blue100 = Color(0xFFEDF1FF)
}
