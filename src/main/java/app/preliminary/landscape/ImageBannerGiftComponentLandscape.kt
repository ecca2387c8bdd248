/*
 * Draws a landscape gift-ranking banner in Jetpack Compose. It shows a full-width image with the
 * user name centred over it, and a rank badge at the top-end corner when one applies. For
 * non-Standard ranking types, a row below the banner shows the rank text. Each text is built by
 * formatRank or giftRankText inside remember plus derivedStateOf, then read through small helpers
 * that return the state's value. ImageBannerGiftComponentLandscape lays out the banner and passes
 * its ranks and type unchanged to RowHeader.
 */
package app.preliminary.landscape

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.preliminary.formatRank
import app.preliminary.giftRankText
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingType

@Composable
fun ImageBannerGiftComponentLandscape(currentRank:Int = 0,nextRank:Int = 0,type: GiftRankingType = GiftRankingType.None, userName:String = ""){
    val context = LocalContext.current
    // Keyed on nextRank only, so a new state is built whenever nextRank changes. The lambda reads
    // no Compose state, so its text stays fixed for a given key.
    val giftBannerText = remember(nextRank) {
        derivedStateOf { getGiftBannerText(context, nextRank) }
    }
    // The Standard type has its own banner drawable. Every other type, including the default None,
    // uses gift_ranking.
    val giftResource = if (type == GiftRankingType.Standard){
        painterResource(id = R.drawable.gift_ranking_standard)
    }else{
        painterResource(id = R.drawable.gift_ranking)
    }
    Column {
        // Box draws its children in order: the image first, then the name text over it, then the
        // badge on top.
        Box(modifier = Modifier.padding(start = 15.dp, end = 15.dp, top = 5.dp).fillMaxWidth(), contentAlignment = Alignment.Center){
            // FillBounds stretches the drawable to exactly full width by 73dp, without keeping its
            // aspect ratio.
            Image(painter = giftResource, contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(73.dp)
                    .clip(RoundedCornerShape(5.dp))
                ,
                contentScale = ContentScale.FillBounds)
            Text(
                text = userName,
                modifier = Modifier
                    .padding(horizontal = 20.dp),
                style = SRTheme.getTypography().body.copy(
                    color = SRTheme.getColors().text.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
            // The badge appears only for a positive nextRank. With the default 0 or any negative
            // value it is not composed at all.
            if (nextRank>0) {
                // Rank badge pinned to the banner's top-end corner
                Box(modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 5.dp, bottomEnd = 0.dp, bottomStart = 5.dp))
                    .background(SRTheme.getColors().gradients.primary)
                    .padding(horizontal = 8.dp, vertical = 3.dp), contentAlignment = Alignment.Center) {
                    Text(
                        text = getBannerTextValue(giftBannerText),
                        style = SRTheme.getTypography().body.copy(
                            color = SRTheme.getColors().text.primary
                        )
                    )
                }
            }
        }
        // The Standard type gets no row beneath the banner, while None and every other type do.
        if (type!= GiftRankingType.Standard){
            RowHeader(currentRank,nextRank,type)
        }
    }

}

private fun getGiftBannerText(context: Context,nextRank: Int):String{
    return formatRank(context,nextRank)
}

/**
 * The helper is called during composition, so reading value there records the read for the derived
 * state.
 */
private fun getBannerTextValue(derivedTextValue: State<String>):String{
    return derivedTextValue.value
}

@Composable
private fun RowHeader(currentRank:Int = 0 , nextRank:Int = 0, type: GiftRankingType = GiftRankingType.None){
    val context = LocalContext.current
    // Keyed on all three inputs, so a change to any of them rebuilds the derived text.
    val rowHeaderText = remember(currentRank,nextRank,type) {
        derivedStateOf { getRowHeaderText(context = context,type = type , nextRank = nextRank, currentRank = currentRank ) }
    }
    Row(modifier = Modifier.padding(horizontal = 15.dp, vertical = 5.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "Next",
            modifier = Modifier
                .padding(end = 10.dp) ,
            style = SRTheme.getTypography().body
        )
        // weight(1f) gives the ranked text all the width left after the "Next" label.
        Box(modifier = Modifier.weight(1f)){
            Text(text = getRowHeaderValue(rowHeaderText),
                style = TextStyle(
                    brush = SRTheme.getColors().gradients.primary,
                    fontSize = SRTheme.getTypography().body.fontSize,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}


/**
 * nextRank is passed as giftRankText's rank argument and currentRank as its next argument. Any
 * change to the call must keep this mapping.
 */
private fun getRowHeaderText(context: Context,type: GiftRankingType, nextRank: Int, currentRank: Int): String {
    return giftRankText(context, type = type, rank = nextRank, next = currentRank)
}



/**
 * Same pattern as getBannerTextValue: it returns the current text of the remembered derived state.
 */
private fun getRowHeaderValue(headerText: State<String>): String {
    return headerText.value
}
