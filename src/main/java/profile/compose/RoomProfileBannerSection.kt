/*
 * Lays out the profile's external-link section as a full-width column: a section header, one
 * tappable image per banner, then a centred row of SNS icon buttons. Every tap hands a link string
 * to the caller's onLinkClick, and a null url is sent as an empty string. Images are loaded
 * asynchronously through Coil's rememberAsyncImagePainter. An empty banner or SNS list skips its
 * block, but the header and spacing are always drawn.
 */
package profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import app.theme.SRThemeOld
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Banner
import jp.obtarel.showroom.data.source.remote.net.value.IconUrlPair

/**
 * バナーリスト、SNSバナーの表示セクション
 *
 * @param onLinkClick バナーリンク処理
 * @param bannerList バナーリスト
 * @param snsList SNSバナーリスト
 */
@Composable
fun RoomProfileBannerSection(
    modifier: Modifier = Modifier,
    bannerList: List<Banner>,
    snsList: List<IconUrlPair>,
    onLinkClick: (link: String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(SRThemeOld.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        /**
         * セクションタイトル表示
         */
        RoomProfileContentTitle(text = stringResource(R.string.L_EXTERNAL_LINK))
        // Leaves a 20dp gap between the header bar and the first banner or icon row.
        Spacer(modifier = Modifier.height(20.dp))
        /**
         * バナー表示処理
         */
        if (bannerList.isNotEmpty()) {
            bannerList.forEach { banner ->
                val painter = rememberAsyncImagePainter(
                    model = banner.image ?: ""
                )

                // A null image means the painter gets an empty-string model, so the surface colour
                // fills the banner slot; with an image present no background is drawn.
                val backgroundColor = if (banner.image == null) {
                    SRThemeOld.colors.surface
                } else {
                    Color.Unspecified
                }

                // Height 50dp with aspect ratio 3.538 gives a width of about 177dp (50 × 3.538 =
                // 176.9), centred in the column.
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable { onLinkClick(banner.url ?: "") }
                        .align(Alignment.CenterHorizontally)
                        .height(50.dp)
                        .aspectRatio(3.538F)
                        .background(color = backgroundColor)
                )
                // The gap follows every banner, including the last one, so it stacks with the
                // trailing spacer at the end of the column.
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
        /**
         * SNSバナー表示処理
         */
        if (snsList.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
            ) {
                // Each icon gets 16dp before it and 10dp after, so neighbouring icons sit 26dp
                // apart and the centred row has uneven outer margins.
                snsList.forEach { sns ->
                    Spacer(modifier = Modifier.width(16.dp))
                    IconButton(onClick = { onLinkClick(sns.url ?: "") }) {
                        // The SNS name serves as the accessibility description, unlike the
                        // banners, which have none.
                        Image(
                            painter = rememberAsyncImagePainter(model = sns.icon),
                            contentDescription = sns.name,
                            modifier = Modifier
                                .size(34.dp)
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                }
            }
        }
        // Adds a 10dp bottom margin whether or not either list had content.
        Spacer(modifier = Modifier.height(10.dp))
    }
}
