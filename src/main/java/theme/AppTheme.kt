package theme

import android.content.res.Configuration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme
import app.theme.color26
import app.theme.color46
import app.theme.color31
import app.theme.color27
import app.theme.color28
import app.theme.color04
import app.theme.color03
import app.theme.color33
import app.theme.color35
import app.theme.color37
import app.theme.color43
import app.theme.color49
import theme.color.GreyScale

/**
 * The theme values that Compose screens read: one fixed set of colors, text styles and shapes.
 */
object AppTheme {
    val colors: AppColorScheme
        @Composable
        get() = if (isSystemInDarkTheme()) AppColorScheme.Dark else AppColorScheme.Default

    val typography: AppTypography
        @Composable
        get() = AppTypography.Default

    /** Same text styles as typography, under the name some screens use. */
    val styles: AppTypography
        @Composable
        get() = AppTypography.Default

    val shapes: AppShapes
        @Composable
        get() = AppShapes.Default

    val buttonColors: AppButtonColors
        @Composable
        get() = AppButtonColors

    val isLandscape: Boolean
        @Composable
        get() = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Checks only the first locale in the list, the user's top preference. */
    val isJapanese: Boolean
        @Composable
        get() = LocalConfiguration.current.locales[0].language == "ja"
}

/** Wraps content in the app's Theme, which provides the older theme values and Material's. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = Theme(content = content)

class AppTypography(
    val heading: TextStyle,
    val title: TextStyle,
    val subtitle: TextStyle,
    val body: TextStyle,
    val label: TextStyle,
    val button: TextStyle,
    val caption: TextStyle,
    val overline: TextStyle,
) {
    val headline = heading
    val bodyLarge = subtitle.copy(fontWeight = FontWeight.Normal)
    val bodyMedium = body
    val body1 = body
    val body03Bold = caption.copy(fontWeight = FontWeight.Bold)
    val labelSmall = overline.copy(fontWeight = FontWeight.Bold)
    val small = caption
    val extraSmall = overline

    fun label(): TextStyle = label

    fun input(): TextStyle = body

    fun body(): TextStyle = body

    fun button(): TextStyle = button

    fun caption(): TextStyle = caption

    fun title(): TextStyle = title

    companion object {
        val Default = AppTypography(
            heading = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, lineHeight = 28.sp),
            title = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, lineHeight = 26.sp),
            subtitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 22.sp),
            body = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
            label = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold, lineHeight = 16.sp),
            button = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp),
            caption = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
            overline = TextStyle(fontSize = 10.sp, lineHeight = 14.sp),
        )
    }
}

class AppShapes(val button: Shape) {
    companion object {
        val Default = AppShapes(button = RoundedCornerShape(8.dp))
    }
}

/**
 * Colors grouped by role: navy text on white, or white text on near-black when isDark. The
 * accent is the app's blue in both.
 */
class AppColorScheme(val isDark: Boolean) {
    val isLight = !isDark
    private val fg = if (isDark) Color.White else color33
    private val fgSub = if (isDark) color27 else color26
    private val bg = if (isDark) color04 else Color.White
    private val bgSub = if (isDark) color03 else color28
    private val accentGradient = Brush.horizontalGradient(listOf(color35, color49))

    val error = color37
    val warning = color43
    val subText = fgSub
    val textPrimary = fg
    val inputTextColor = fg
    val iconTint = fg
    val imageBackground = bgSub
    val sheetBackground = bg
    val headerBackground = bg
    val toolbarBackground = bg
    val menuBackground = bg
    val menuText = fg
    val commentBarBackground = bg
    val sendButtonBackground = color35
    val addButtonBackground = color35

    val text = Text(fg, fgSub, color35, Color.White, bg, GreyScale.grey600, color37, color43)
    val background = Background(bg, bgSub, bg, bg, bg, bgSub, bgSub, bg, bgSub, color35)
    val surface = Surface(bg, bgSub, bg, bgSub, color35, bg, bg)
    val onSurface = OnSurface(fg)
    val neutral = Neutral(fg, fgSub, fg, Color(0x80000000), Color.White, GreyScale.grey600, color27)
    val accent = Accent(color35, color35, accentGradient, color31, color46)
    val primary = Primary(color35, color35)
    val main = Main(color35, bg, Color.White)
    val gradient = Gradient(accentGradient, Brush.verticalGradient(listOf(Color.Transparent, Color(0x80000000))))
    val content = Content(fg, fg, fgSub)
    val line = Line(bgSub)
    val border = Border(bgSub, bgSub, fgSub)
    val icon = Icon(fg, fg, bgSub, Color.White, color33)
    val brand = Brand(color35, color35)
    val frame = Frame(Color(0x33000000), bgSub)
    val tab = Tab(color35)
    val indicator = Indicator(color35)
    val buttonText = ButtonText(Color.White, color37)
    val fixed = Fixed(Color.White, color26)
    val event = Event(bgSub)
    val dialog = Dialog(bg)

    class Text(
        val primary: Color, val secondary: Color, val accent: Color, val onAccent: Color,
        val inverse: Color, val disabled: Color, val negative: Color, val caution: Color,
    ) {
        val sub = secondary
        val description = secondary
        val outline = secondary
        val onSurface = primary
    }

    class Background(
        val primary: Color, val secondary: Color, val screen: Color, val header: Color, val dialog: Color,
        val image: Color, val tertiary: Color, val surface: Color, val base: Color, val button: Color,
    )

    class Surface(
        val primary: Color, val secondary: Color, val panel: Color, val card: Color, val highlight: Color,
        val background: Color, val value: Color,
    )

    class OnSurface(val value: Color)

    class Neutral(
        val primary: Color, val secondary: Color, val color: Color, val overlay: Color,
        val onGradient: Color, val disabled: Color, val outline: Color,
    )

    class Accent(val primary: Color, val main: Color, val gradient: Brush, val positive: Color, val fourth: Color)

    class Primary(val main: Color, val default: Color)

    class Main(val primary: Color, val surface: Color, val onPrimary: Color)

    class Gradient(val primary: Brush, val overlay: Brush)

    class Content(val primary: Color, val high: Color, val inactive: Color)

    class Line(val primary: Color)

    class Border(val primary: Color, val line: Color, val secondary: Color)

    class Icon(val primary: Color, val tint: Color, val background: Color, val onDark: Color, val onLight: Color)

    class Brand(val primary: Color, val main: Color)

    class Frame(val shadow: Color, val stroke: Color)

    class Tab(val indicator: Color)

    class Indicator(val primary: Color)

    class ButtonText(val normal: Color, val warning: Color)

    class Fixed(val white: Color, val gray: Color)

    class Event(val dashboard: Color)

    class Dialog(val background: Color)

    companion object {
        val Default = AppColorScheme(isDark = false)
        val Dark = AppColorScheme(isDark = true)
    }
}

/** The app theme under the name some screens use. */
@Composable
fun ShowroomTheme(content: @Composable () -> Unit) = AppTheme(content)
