/*
 * Draws a black bar of gift count buttons, with a close icon on the left and a divider below. For
 * one gift id it shows fixed 1 and 10 buttons and a third button for the caller's count, which
 * goes to onBulkGiftingFreeSelected. For every other gift it shows one button per entry of
 * bulkCounts, each sending its count to onCountSelected. showBonus, count, isDiscounted and the
 * gift's point and free values only decide which buttons carry a bonus label, never whether a
 * button can be tapped.
 */
package app.room.gift

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.bulkCountButtonColor
import app.theme.bulkCountDividerColor
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Gift

/**
 * Keeps no state of its own; count is read on each recomposition, so the third button of the
 * special gift follows the caller's current count.
 */
@Composable
fun GiftBulkCountSelector(
  modifier: Modifier = Modifier,
  showBonus: Boolean,
  gift: Gift?,
  count: Int,
  isDiscounted: Boolean,
  onCountSelected: (count: Int) -> Unit,
  onBulkGiftingFreeSelected: (count: Int) -> Unit,
  onClosed: () -> Unit
) {
  // indication = null keeps taps on the empty parts of the bar from drawing a ripple.
  Column(
    modifier = modifier
      .background(Color.Black)
      // 背面へのタップを吸収する
      .clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = {}
      )
  ) {
    // The row is capped at 400dp tall and centred; the close icon and spacer keep their own width
    // and the inner row fills the rest.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .fillMaxWidth()
        .wrapContentWidth(Alignment.CenterHorizontally)
        .heightIn(max = 400.dp)
        .padding(vertical = 4.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // 閉じる
      Image(
        painter = painterResource(R.drawable.ic_close_circle),
        contentDescription = null,
        modifier = Modifier
          .padding(4.dp)
          .size(34.dp)
          .clickable(onClick = onClosed)
      )
      Spacer(modifier = Modifier.width(4.dp))
      // fillMaxWidth here takes what is left after the close icon and spacer, and the weight(1F)
      // buttons split it equally, 6dp apart.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Only this gift id gets fixed 1 and 10 buttons plus a third button for the current count.
        // A null gift takes the other branch.
        val isSpecialGift = gift?.gift_id == 3000421
        if (isSpecialGift) {
          // 単品(通常)
          BulkCountButton(
            modifier = Modifier.weight(1F),
            count = 1,
            onClick = { onCountSelected(1) }
          )
          // ボーナス付き10個
          BulkCountButton(
            modifier = Modifier.weight(1F),
            count = 10,
            showBonus = showBonus,
            onClick = { onCountSelected(10) }
          )
          // 大量プレゼント
          val isBulkBonus = showBonus && count >= 8
          // With showBonus true, a count of 8 gets the bonus label and a count of 7 does not; the
          // tap sends the count this composition read.
          BulkCountButton(
            modifier = Modifier.weight(1F),
            count = count,
            showBonus = isBulkBonus,
            isGiftLabel = true,
            onClick = { onBulkGiftingFreeSelected(count) }
          )
        } else {
          // A null gift counts as 0 points and not free, so no threshold is met and no bonus label
          // appears.
          val point = gift?.point ?: 0
          // A free gift shows no bonus label on any button, because the check below fails before
          // the count is looked at.
          val isFree = gift?.free ?: false
          // This count shadows the parameter of the same name.
          bulkCounts.forEach { count ->
            // (ボーナス)無料のものは選択不可
            val canSelect = (showBonus && !isFree) && when (count) {
              // With 300 points and no discount, 5 and 10 show the bonus but 1 does not (it needs
              // 500). With a discount, all three show it (1 needs 200).
              5 -> point >= if (isDiscounted) 1 else 2
              // Any positive point value shows the bonus on the 10 button, whatever isDiscounted
              // is.
              10 -> point > 0
              1 -> point >= if (isDiscounted) 200 else 500
              else -> false
            }
            // canSelect only sets showBonus; the tap still sends its count whether or not the
            // bonus label shows.
            BulkCountButton(
              modifier = Modifier.weight(1F),
              count = count,
              showBonus = canSelect,
              onClick = { onCountSelected(count) }
            )
          }
        }
      }
    }
    // The divider spans the full width under the row, inside the black background.
    Divider(color = bulkCountDividerColor)
  }
}

/**
 * One pill-shaped button, 36dp tall: a bold 13sp label, with an 8sp bonus line beneath it when
 * showBonus is true.
 */
@Composable
fun BulkCountButton(
  modifier: Modifier = Modifier,
  count: Int,
  showBonus: Boolean = false,
  isGiftLabel: Boolean = false,
  onClick: () -> Unit
) {
  // clip comes before background and clickable, so both the fill and the press ripple follow the
  // circle shape.
  Column(
    modifier = modifier
      .height(36.dp)
      .clip(CircleShape)
      .background(bulkCountButtonColor)
      .clickable(onClick = onClick),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The gift label ignores count; only the send label formats it.
    val giftLabel = if (isGiftLabel) stringResource(R.string.L_BULK_GIFT)
    else stringResource(R.string.L_BULK_GIFT_SEND_BUTTON, count)
    // Trim.Both drops the extra line-height space above and below the text, so the label and the
    // bonus line stack closely inside the 36dp height.
    Text(
      text = giftLabel,
      color = Color.White,
      fontSize = 13.sp,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center,
      style = TextStyle(
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Bottom, LineHeightStyle.Trim.Both)
      )
    )
    if (showBonus) {
      // Count 1 uses the plain bonus text; other counts use the bulk text.
      val bonusLabel = stringResource(
        if (count == 1) R.string.L_BONUS else R.string.L_BULK_GIFT_BONUS_AVAILABLE
      )
      Text(
        text = bonusLabel,
        color = Color.White,
        fontSize = 8.sp,
        textAlign = TextAlign.Center,
        style = TextStyle(
          lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Bottom, LineHeightStyle.Trim.Both)
        )
      )
    }
  }
}

/**
 * This list sets the left-to-right button order; each button takes an equal share of the width.
 */
private val bulkCounts = listOf(1, 5, 10)
