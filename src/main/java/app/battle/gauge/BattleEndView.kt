/*
 * Renders the end-of-battle screen from a BcsvrBattleResult: a result animation picked by battle
 * type and win or loss, the entered-room battle points, a podium of up to three entrants and, when
 * there are any, a list of entrants ranked below third. BattleEndView converts the rankings once
 * and then chooses a layout by orientation. In landscape, ResultSection and the rankings sit side
 * by side. In portrait they are stacked, and the podium is passed into ResultSection through its
 * container slot. ResultSection plays the animation through ResultAnimationView, and for a won
 * FENDANO battle its onEnd callback sets state that starts FendanoTreasureBox's pop-in.
 * RankingUserIcon and ClassLevelIcon draw each podium entry.
 */
package app.battle.gauge

import android.content.res.Configuration
import android.os.Build
import android.widget.ImageView
import androidx.annotation.RawRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.request.repeatCount
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.BcsvrBattleResult
import jp.obtarel.showroom.data.source.remote.net.value.BcsvrBattleResult.Companion.toCollaborationBattleUserRanking
import jp.obtarel.showroom.data.source.remote.net.value.ClassLevelImage
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BattleUserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking
import jp.obtarel.showroom.feature.room.view.BattleFeverState
import app.battle.BattleType
import app.theme.parseColorOrZero
import rankstyle.RankColors
import sellatia.BattleRankingList
import java.text.NumberFormat
import java.util.Locale

@Composable
internal fun BattleEndView(
    uiState: BcsvrBattleResult,
    battleType: BattleType,
    battleFaceState: BattleFeverState = BattleFeverState.NONE
) {
    // The converted ranking is used twice: whole for the podium, where TopRanking takes the first
    // three entries by list position, and filtered by rank value for the list below.
    val result = uiState.userRankings.toCollaborationBattleUserRanking()
    // Ranks below the top three are listed separately from the podium
    val sellaTiaRankingUserRankingList = result.copy(
        userRanking = result.userRanking.filter { it.rank > 3 }
    )
    // Reading LocalConfiguration makes this recompose when the orientation changes, swapping
    // between the two-column landscape layout and the stacked portrait layout.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In landscape the podium lives in the right-hand column, so the container slot is
            // empty, and a true fendanoTreasureBoxFlag leaves the points column without the 40dp
            // downward offset.
            ResultSection(
                modifier = Modifier.weight(1f),
                win = uiState.isWin,
                enterRoomBattlePoint = uiState.enterRoomBattlePoint,
                fendanoTreasureBoxFlag = true,
                battleType = battleType,
                battleFaceState = battleFaceState,
                container = {}
            )

            // align(Alignment.Top) overrides the Row's centred vertical alignment for this half
            // only, so the rankings start at the top below 16dp of padding while the square result
            // section stays centred.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .weight(1f)
                    .align(Alignment.Top),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TopRanking(result)

                // The list appears only if some entry has a rank above 3; with exactly three
                // entrants ranked 1 to 3, the filtered list is empty and only the podium shows.
                if (sellaTiaRankingUserRankingList.userRanking.isNotEmpty()) {
                    BattleRankingList(uiState = sellaTiaRankingUserRankingList)
                }
            }
        }
    } else {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // In portrait the podium is placed inside ResultSection's bottom-aligned column, under
            // the points, so it overlaps the lower part of the square animation.
            ResultSection(
                modifier = Modifier.fillMaxWidth(),
                win = uiState.isWin,
                enterRoomBattlePoint = uiState.enterRoomBattlePoint,
                fendanoTreasureBoxFlag = false,
                battleType = battleType,
                battleFaceState = battleFaceState,
                container = {
                    Spacer(modifier = Modifier.height(8.dp))
                    TopRanking(result)
                }
            )

            // The 32dp spacer sits inside the check, so no gap is left when the list is absent.
            if (sellaTiaRankingUserRankingList.userRanking.isNotEmpty()) {
                Spacer(modifier = Modifier.height(32.dp))

                BattleRankingList(uiState = sellaTiaRankingUserRankingList)
            }
        }
    }
}

@Composable
private fun ResultSection(
    modifier: Modifier = Modifier,
    win: Boolean,
    enterRoomBattlePoint: Long,
    fendanoTreasureBoxFlag: Boolean,
    battleType: BattleType,
    battleFaceState: BattleFeverState = BattleFeverState.NONE,
    container: @Composable () -> Unit
) {
    // With no else branch, the compiler requires these branches to cover every BattleType, so
    // adding a type forces a resource choice here.
    val resultAnimResId = when (battleType) {
        BattleType.NORMAL -> {
            if (win) R.raw.battle_win_apng
            else R.raw.battle_lose_apng
        }

        BattleType.FENDANO -> {
            if (win) R.raw.battle_fendano_win
            else R.raw.battle_fendano_lose
        }
    }
    // aspectRatio(1f) makes the box a square sized from its width, and BottomCenter pins the
    // points column to the bottom edge of that square.
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Keyed on the resource so that switching animations, for example from win to lose, resets
        // the flag and hides the box until the new animation reports its end.
        var showTreasureBox by remember(resultAnimResId) { mutableStateOf(false) }

        // The second argument selects the loader: true sends FENDANO through the Coil path, and
        // false sends NORMAL through the APNG view.
        ResultAnimationView(
            resultAnimResId,
            battleType == BattleType.FENDANO,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            onEnd = { showTreasureBox = true }
        )

        // The box is composed at once for a won FENDANO battle but stays at scale 0 until
        // showTreasureBox becomes true; its image comes from battleFaceState.imageRes().
        if (battleType == BattleType.FENDANO && win) {
            FendanoTreasureBox(
                resId = battleFaceState.imageRes(),
                shown = showTreasureBox,
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(y = 40.dp),
            )
        }

        Column(
            modifier = if (fendanoTreasureBoxFlag) Modifier else Modifier.offset(y = 40.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // offset moves the points only when drawn and does not change layout, so the 16dp
            // spacing to the container is measured from the unshifted position.
            PointText(
                modifier = Modifier.offset(y = 12.dp),
                point = enterRoomBattlePoint,
            )

            container()
        }
    }
}

@Composable
private fun FendanoTreasureBox(
    resId: Int,
    shown: Boolean,
    modifier: Modifier = Modifier,
) {
    val inspectionMode = LocalInspectionMode.current
    // Previews show the box at full scale without animating
    val scale = remember { Animatable(if (inspectionMode) 1f else 0f) }
    // The effect restarts whenever shown changes; a change back to false cancels the running
    // animation and leaves the scale where it stopped.
    LaunchedEffect(shown) {
        if (!shown || inspectionMode) {
            return@LaunchedEffect
        }
        // Snapping to 0 first makes each run start from nothing, even if an earlier run left the
        // scale partway through.
        scale.snapTo(0f)
        scale.animateTo(
            targetValue = 1f,
            animationSpec = keyframes {
                durationMillis = 1400
                0f at 700 using LinearEasing
                1.3f at 1190
                1f at 1400
            }
        )
    }
    // The 120dp slot is reserved in layout whatever the scale. Because scale.value is read inside
    // the graphicsLayer block, each animation frame updates only the layer and does not recompose
    // the composable.
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = modifier
            .size(120.dp)
            .graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            }
    )
}

@Composable
private fun PointText(
    modifier: Modifier = Modifier,
    point: Long
) {
    // Locale.US grouping is applied whatever the device locale, so 1234567 shows as "1,234,567" in
    // 32sp, followed by "BP" in 16sp.
    val text = buildAnnotatedString {
        append(
            NumberFormat
                .getNumberInstance(Locale.US)
                .format(point)
        )
        withStyle(SpanStyle(fontSize = 16.sp)) {
            append("BP")
        }
    }
    // The Box stacks both Texts in the same place, and the later white one is drawn over the
    // stroked one.
    Box {
        // Outlined, glowing copy drawn underneath the filled text
        Text(
            text = text,
            modifier = modifier,
            color = Color.Black,
            style = TextStyle(
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                shadow = Shadow(
                    color = Color(0xFF5DACF5),
                    blurRadius = 20f
                ),
                drawStyle = Stroke(
                    width = 16f,
                    join = StrokeJoin.Round
                )
            )
        )
        // The same modifier is passed to both copies, so both take the 12dp offset and stay
        // aligned with each other.
        Text(
            text = text,
            modifier = modifier,
            color = Color.White,
            style = TextStyle(
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

@Composable
private fun TopRanking(
    uiState: CollaborationBattleUserRanking
) {
    // take(3) followed by getOrNull handles short lists: with two entries, thirdRanking is null
    // and only two icons are drawn.
    val top3Ranking = uiState.userRanking.take(3)
    val topRanking =
        top3Ranking.getOrNull(0)
    val secondRanking =
        top3Ranking.getOrNull(1)
    val thirdRanking =
        top3Ranking.getOrNull(2)
    // Podium order: second, first, third
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 80.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Bottom
    ) {
        // Second place is emitted first and first place in the middle, with first place drawn
        // larger, at 80dp with a 48sp rank number.
        secondRanking?.let {
            RankingUserIcon(
                user = it,
                size = 64.dp,
                fontSize = 32.sp
            )
        }
        topRanking?.let {
            RankingUserIcon(
                user = it,
                size = 80.dp,
                fontSize = 48.sp
            )
        }
        thirdRanking?.let {
            RankingUserIcon(
                user = it,
                size = 64.dp,
                fontSize = 32.sp
            )
        }
    }
}

@Composable
fun RankingUserIcon(
    user: BattleUserRanking,
    size: Dp,
    fontSize: TextUnit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When RankColors has no brush for the rank, the ring falls back to solid gray.
        val rankBrush = RankColors.brushFor(user.rank)
        val frameModifier = if (rankBrush != null) {
            Modifier.background(brush = rankBrush, shape = CircleShape)
        } else {
            Modifier.background(color = Color.Gray, shape = CircleShape)
        }
        // The outer box is 8dp taller than the avatar. For a 64dp icon, the box is 64 by 72dp and
        // the badge is moved 28dp below the centre, so it overlaps the avatar's lower edge.
        Box(
            modifier = Modifier.size(width = size, height = 8.dp + size),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape)
                    .then(frameModifier),
                contentAlignment = Alignment.Center
            ) {
                // The avatar is 4dp smaller than the centred frame, which leaves a 2dp ring of the
                // rank background on each side.
                AsyncImage(
                    model = user.avatarImage,
                    contentDescription = null,
                    modifier = Modifier
                        .size(size - 4.dp)
                        .clip(CircleShape)
                        .background(Color.White),
                    contentScale = ContentScale.Crop
                )
            }
            ClassLevelIcon(
                modifier = Modifier.offset(y = size / 2 - 4.dp),
                image = user.classLevelImage,
                level = user.classLevel
            )
            // The rank number is pinned to the top-end corner and pushed 4dp out past the box on
            // both axes.
            Text(
                text = user.rank.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 4.dp, y = (-4).dp),
                color = Color.White,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                style = TextStyle(
                    shadow = Shadow(
                        color = Color.Black.copy(alpha = 0.5f),
                        blurRadius = 4f
                    )
                )
            )
        }
        // The fixed 92dp width is wider than the largest 80dp icon, so long names are cut to one
        // line with an ellipsis instead of widening the podium.
        Text(
            text = user.userName,
            modifier = Modifier.width(92.dp),
            color = Color.White,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Gift points use the same US grouping, so 12345 shows as "12,345pt".
        Text(
            text = NumberFormat
                .getNumberInstance(Locale.US)
                .format(user.giftPoint) + "pt",
            modifier = Modifier.width(92.dp),
            color = Color.White,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun ClassLevelIcon(
    modifier: Modifier,
    image: ClassLevelImage?,
    level: Int
) {
    // parseColorOrZero is called on a nullable receiver, so it runs even when image is null, and
    // the result is used as both stops of the vertical gradient behind the pill.
    Row(
        modifier = modifier
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(image?.backgroundStartColorCode.parseColorOrZero()),
                        Color(image?.backgroundEndColorCode.parseColorOrZero())
                    )
                ),
                shape = CircleShape
            )
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 12dp class image and the level number sit side by side inside the pill, 2dp apart.
        AsyncImage(
            model = image?.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .size(12.dp),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = level.toString(),
            color = Color.White,
            fontSize = 10.sp
        )
    }
}

@Composable
private fun ResultAnimationView(
    @RawRes resId: Int,
    playAnimation: Boolean,
    modifier: Modifier = Modifier,
    onEnd: () -> Unit = {}
) {
    // Only the Coil path ever calls onEnd. This is enough because the treasure box is shown only
    // for FENDANO, which is also the only type that takes this path.
    if (playAnimation) {
        // The loader is remembered per context, so it is not rebuilt on every recomposition.
        val context = LocalContext.current
        // Animated images need a platform-specific decoder
        val imageLoader = remember(context) {
            ImageLoader.Builder(context)
                .components {
                    // On API 28 and later, Coil decodes animated images with the platform
                    // ImageDecoder; older versions fall back to the GIF decoder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .build()
        }
        // The request is rebuilt only when the resource changes, and repeatCount(0) asks Coil for
        // no repeats after the first play.
        val request = remember(resId) {
            ImageRequest.Builder(context)
                .data(resId)
                .repeatCount(0)
                .build()
        }
        AsyncImage(
            model = request,
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = modifier,
            onSuccess = { onEnd() },
            contentScale = ContentScale.Fit
        )
    } else {
        // The AndroidView factory runs only once per composition, so without this key a change
        // from win to lose would keep showing the old drawable.
        key(resId) {
            AndroidView(
                factory = { ctx ->
                    ImageView(ctx).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        adjustViewBounds = true
                        // The view is rebuilt whenever resId changes, so resId is read only when
                        // the view is created.
                        val drawable = APNGDrawable(ResourceStreamLoader(ctx, resId))
                        // Play the APNG once
                        drawable.setLoopLimit(1)
                        setImageDrawable(drawable)
                        // Playback starts as soon as the view is created, with no wait for layout
                        // or any later event.
                        drawable.start()
                    }
                },
                modifier = modifier
            )
        }
    }
}
