/*
 * Holds the app's Compose theme values as plain objects. AppTheme's getters pick one of two
 * prebuilt color schemes by the system dark setting and hand out one shared set of text styles,
 * shapes and button colors. AppColorScheme derives four private base colors (fg, fgSub, bg, bgSub)
 * from isDark and builds its role groups from them and from fixed color constants, so changing one
 * base color moves every role that reads it. AppTypography defines eight base styles and many
 * alias names that point at them or at bold or normal-weight copies. The schemes and the default
 * typography are each built once in a companion object and reused on every read.
 */
package theme

import android.content.res.Configuration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme
import app.theme.color26
import app.theme.color46
import app.theme.color48
import app.theme.color31
import app.theme.color27
import app.theme.color20
import app.theme.color28
import app.theme.color04
import app.theme.color03
import app.theme.color33
import app.theme.color35
import app.theme.color37
import app.theme.color39
import app.theme.color43
import app.theme.color49
import theme.color.GreyScale

/**
 * The theme values that Compose screens read: one fixed set of colors, text styles and shapes.
 */
object AppTheme {
    /**
     * Chooses between the two schemes built once in AppColorScheme's companion, so nothing is
     * allocated per read; it must be read inside a composable because isSystemInDarkTheme is one.
     */
    val colors: AppColorScheme
        @Composable
        get() = if (isSystemInDarkTheme()) AppColorScheme.Dark else AppColorScheme.Default

    val typography: AppTypography
        @Composable
        get() = AppTypography.Default

    /** Same text styles as typography, under the name some screens use. */
    val styles: AppTypography
        /**
         * Returns the very same instance as typography, so the two names can be used
         * interchangeably.
         */
        @Composable
        get() = AppTypography.Default

    val shapes: AppShapes
        @Composable
        get() = AppShapes.Default

    /**
     * Returned as is, with no light or dark choice made here, unlike colors.
     */
    val buttonColors: AppButtonColors
        @Composable
        get() = AppButtonColors

    /**
     * True only for ORIENTATION_LANDSCAPE; portrait and an undefined orientation both give false.
     */
    val isLandscape: Boolean
        @Composable
        get() = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Checks only the first locale in the list, the user's top preference. */
    val isJapanese: Boolean
        /**
         * Only the language part is compared, so a locale such as ja-JP also counts as Japanese.
         */
        @Composable
        get() = LocalConfiguration.current.locales[0].language == "ja"

    // Function forms that some screens call.
    @JvmName("buttonColors")
    @Composable
    fun getButtonColors() = buttonColors

    /**
     * The property getters compile to getButtonColors() and isLandscape(), so these same-named
     * functions need JvmName to avoid a JVM signature clash.
     */
    @JvmName("landscape")
    @Composable
    fun isLandscape() = isLandscape
}

/** Wraps content in the app's Theme, which provides the older theme values and Material's. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = Theme(content = content)

/**
 * Takes eight base styles; each alias below is either the same TextStyle instance or a copy with
 * only fontWeight changed, so it keeps the size and line height of its base.
 */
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
    // Aliases are computed once at construction; for example bodyLarge is subtitle's 16sp/22sp
    // with weight Normal instead of Bold.
    val headline = heading
    val bodyLarge = subtitle.copy(fontWeight = FontWeight.Normal)
    val bodyMedium = body
    val body1 = body
    val body03Bold = caption.copy(fontWeight = FontWeight.Bold)
    val labelSmall = overline.copy(fontWeight = FontWeight.Bold)
    val small = caption
    val extraSmall = overline
    val overline1 = overline
    val body2 = caption
    val bodyBold = body.copy(fontWeight = FontWeight.Bold)
    val bodySSS = overline
    val bodySSSBold = overline.copy(fontWeight = FontWeight.Bold)
    val subText = caption
    val description = caption
    // subtitle2 is body at 14sp made Bold; titleSmall and eventName reuse this instance, so it
    // must stay declared above them because initializers run top to bottom.
    val subtitle2 = body.copy(fontWeight = FontWeight.Bold)
    val titleMedium = subtitle
    val titleSmall = subtitle2
    val labelMedium = label
    val buttonText = button
    val countText = label
    val eventName = subtitle2
    val rankingNumber = title
    val commonDialogTitlePrimary = title

    // These function forms return the same instances as the properties; input() gives body, as
    // there is no separate input style.
    fun label(): TextStyle = label

    fun input(): TextStyle = body

    fun body(): TextStyle = body

    fun button(): TextStyle = button

    fun caption(): TextStyle = caption

    fun title(): TextStyle = title

    // JvmName avoids a clash with the titleSmall property's getter, which also compiles to
    // getTitleSmall().
    @JvmName("titleSmallStyle")
    fun getTitleSmall(): TextStyle = titleSmall

    companion object {
        /**
         * Sizes step 10, 12, 14, 16, 18, 20 sp across the styles; no color is set, so the text
         * color comes from the Text call or its local content color.
         */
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

/**
 * Only a button shape is defined: 8dp rounded corners on all four sides.
 */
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
    val isDarkTheme = isDark
    /**
     * The four base colors pick their value by isDark; most role fields below read them, so light
     * and dark differ only where one of these is used, while the accent color35 stays the same in
     * both.
     */
    private val fg = if (isDark) Color.White else color33
    private val fgSub = if (isDark) color27 else color26
    private val bg = if (isDark) color04 else Color.White
    private val bgSub = if (isDark) color03 else color28
    /**
     * One brush instance shared by accent, gradients, gradient and the quest progress fill.
     */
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

    /**
     * Positional arguments map in order to primary, secondary, accent, onAccent, inverse,
     * disabled, negative, caution; inverse is bg, so on the light scheme it is white.
     */
    val text = Text(fg, fgSub, color35, Color.White, bg, GreyScale.grey600, color37, color43)
    /**
     * Order is primary, secondary, screen, header, dialog, image, tertiary, surface, then the base
     * and button groups; secondary, image and tertiary take bgSub, the other five colors take bg.
     */
    val background = Background(
        bg, bgSub, bg, bg, bg, bgSub, bgSub, bg, BackgroundBase(bg, Layer(bgSub)), BackgroundButton(Fill(color35, bgSub)),
    )
    /**
     * highlight uses color35 at alpha 0.1, a faint accent tint whose visible color depends on what
     * lies underneath.
     */
    val surface = Surface(
        bg, bgSub, Panel(PanelBackground(bg), Outlined(fgSub, bg)), Card(Fill(bgSub, bgSub)),
        Highlight(Tint(color35.copy(alpha = 0.1f))), bg, bg, bgSub, SurfaceMission(Daily(bgSub, bg)),
    )
    val onSurface = OnSurface(fg)
    /**
     * overlay is black at alpha 0x80 (128 of 255), about half transparent, the same in both
     * schemes.
     */
    val neutral = Neutral(fg, fgSub, fg, Color(0x80000000), Color.White, GreyScale.grey600, color27)
    val accent = Accent(color35, color35, accentGradient, Positive(color31, color31), color46)
    /**
     * The Positive type is reused here with the error color for both fill and text.
     */
    val negative = Positive(color37, color37)
    val inactive = Inactive(color27)
    val gray = Shade(GreyScale.grey100)
    val greyLight = Shade(color27)
    val label = Swatch(bgSub, fg)
    val progress = Progress(color35, color35)
    val panel = ListPanel(color28, color20, bg)
    val header = Solid(bg)
    val alert = Alert(Warning(color43))
    val common = TextHolder(Shade(fg))
    val gradients = Gradients(accentGradient, BrushHolder(Brush.horizontalGradient(listOf(color46, color48))))
    val base = Base(Color.White, bg, fg, Color(0x80000000), Color.White)
    val page = Swatch(bg, fg)
    /**
     * background is black at alpha 0x66 (102 of 255, about 40%); outlined draws a color35 border
     * on bg.
     */
    val button = Button(color35, Color(0x66000000), Outlined(color35, bg))
    val components = Components(button)
    val component = Component(Mission(Swatch(bgSub, fg), Outlined(color35, bg)))
    val actions = Actions(Default(Swatch(bgSub, fg)))
    val support = Support(Default(Swatch(bgSub, color35)))
    val checkbox = Checkbox(fgSub)
    val switchColors = SwitchColors(color35)
    /**
     * Fades from transparent at the top to half-transparent black at the bottom; gradient.overlay
     * builds a separate brush with the same stops.
     */
    val overlay = Overlay(Brush.verticalGradient(listOf(Color.Transparent, Color(0x80000000))), Color.White)
    val link = Shade(color35)
    val primaryText = Tone(fg)
    val secondaryText = Tone(fgSub)
    val highlight = TextHolder(Shade(color35))
    val iconBackground = bgSub
    val jallaTecIcon = color35
    val countIcon = fgSub
    val primary = Primary(color35, color35)
    val main = Main(color35, bg, Color.White)
    val gradient = Gradient(
        accentGradient, Brush.verticalGradient(listOf(Color.Transparent, Color(0x80000000))),
        BrushHolder(Brush.horizontalGradient(listOf(color31, color35))), BrushHolder(Brush.horizontalGradient(listOf(color46, color48))),
    )
    val content = Content(fg, fg, fgSub)
    val line = Line(bgSub, color28)
    val border = Border(bgSub, bgSub, fgSub)
    val icon = Icon(fg, fg, bgSub, Color.White, color33)
    val brand = Brand(color35, color35)
    /**
     * shadow is black at alpha 0x33 (51 of 255, about 20%).
     */
    val frame = Frame(Color(0x33000000), bgSub)
    val tab = Tab(color35)
    val indicator = Indicator(color35)
    val buttonText = ButtonText(Color.White, color37)
    val fixed = Fixed(Color.White, color26)
    val event = Event(
        Dashboard(QuestDashboard(QuestProgress(bgSub, bg, accentGradient, color35, Color.White))),
        Quest(QuestLevel(LevelBadge(color35, Color.White, bgSub, color31))),
    )
    val dialog = Dialog(DialogBackground(Shade(bg)))

    // Function forms that some screens call.
    fun text() = text
    /**
     * badge() and accent() build a new wrapper on each call, unlike the other accessors, which
     * return existing fields.
     */
    fun badge() = Badge(color39)
    /**
     * Wraps accent.primary (color35) so callers can write accent().primary().background().
     */
    fun accent() = AccentCalls(Badge(accent.primary))
    fun iconText() = text.primary
    fun labelText() = text.secondary

    class Text(
        val primary: Color, val secondary: Color, val accent: Color, val onAccent: Color,
        val inverse: Color, val disabled: Color, val negative: Color, val caution: Color,
    ) {
        /**
         * Aliases read once at construction from the constructor values.
         */
        val sub = secondary
        val description = secondary
        val outline = secondary
        val onSurface = primary

        /**
         * Returns the same value as the property, for callers that write text.primary().
         */
        fun primary() = primary
    }

    class Badge(private val color: Color) {
        fun background() = color
    }

    class AccentCalls(private val primary: Badge) {
        fun primary() = primary
    }

    class Background(
        val primary: Color, val secondary: Color, val screen: Color, val header: Color, val dialog: Color,
        val image: Color, val tertiary: Color, val surface: Color, val base: BackgroundBase, val button: BackgroundButton,
    ) {
        val popup = dialog
        val section = secondary
        val color = primary
        /**
         * light and dark are fixed constants, not taken from the scheme, so even the dark scheme's
         * background.light is white.
         */
        val light = Color.White
        val dark = color04
    }

    class BackgroundBase(val primary: Color, val layer: Layer)

    class Layer(val secondary: Color)

    class BackgroundButton(val fill: Fill)

    class Fill(val primary: Color, val secondary: Color)

    class Surface(
        val primary: Color, val secondary: Color, val panel: Panel, val card: Card, val highlight: Highlight,
        val background: Color, val value: Color, val fill: Color, val mission: SurfaceMission,
    )

    class Panel(val background: PanelBackground, val button: Outlined)

    class Card(val fill: Fill)

    class PanelBackground(val base: Color)

    class Highlight(val primary: Tint)

    class Tint(val light: Color)

    class SurfaceMission(val daily: Daily)

    class Daily(val background: Color, val separator: Color)

    class OnSurface(val value: Color)

    class Neutral(
        val primary: Color, val secondary: Color, val color: Color, val overlay: Color,
        val onGradient: Color, val disabled: Color, val outline: Color,
    ) {
        /**
         * color100 is the same value as outline.
         */
        val color100 = outline
    }

    class Accent(val primary: Color, val main: Color, val gradient: Brush, val positive: Positive, val fourth: Color) {
        val color = primary
    }

    /** A signal colour, for fills and for text. */
    class Positive(val primary: Color, val text: Color)

    class Inactive(val main: Color)

    class Progress(val color: Color, val indicator: Color)

    class ListPanel(val dividerLight: Color, val dividerDark: Color, val listBackground: Color)

    class Solid(val color: Color)

    class Alert(val warning: Warning)

    class Warning(val main: Color)

    class Gradients(val primary: Brush, val rank: BrushHolder)

    class Base(val white: Color, val background: Color, val text: Color, val overlay: Color, val onGradient: Color)

    class Swatch(val background: Color, val text: Color)

    class Outlined(val border: Color, val background: Color)

    /**
     * outline and toggle both wrap the one Outlined instance passed in.
     */
    class Button(val primary: Color, val background: Color, val outlined: Outlined) {
        val outline = Normal(outlined)
        val toggle = Toggle(outlined)
    }

    class Normal(val normal: Outlined)

    class Toggle(val outlined: Outlined)

    class Components(val button: Button)

    class Component(val mission: Mission)

    class Mission(val base: Swatch, val button: Outlined)

    class Default(val default: Swatch)

    class Actions(val secondary: Default)

    class Support(val info: Default)

    class Checkbox(val uncheckedColor: Color)

    class SwitchColors(val checkedThumb: Color)

    class Overlay(val gradient: Brush, val outline: Color)

    class Shade(val primary: Color)

    class TextHolder(val text: Shade)

    class Tone(val base: Color)

    class Primary(val main: Color, val default: Color)

    class Main(val primary: Color, val surface: Color, val onPrimary: Color)

    class Gradient(val primary: Brush, val overlay: Brush, val meter: BrushHolder, val ranking: BrushHolder)

    class BrushHolder(val brush: Brush)

    class Content(val primary: Color, val high: Color, val inactive: Color)

    class Line(val primary: Color, val secondary: Color)

    /**
     * brush is a SolidColor of primary, for APIs that take a Brush rather than a Color.
     */
    class Border(val primary: Color, val line: Color, val secondary: Color) {
        val subtle = line
        val brush: Brush = SolidColor(primary)
    }

    class Icon(val primary: Color, val tint: Color, val background: Color, val onDark: Color, val onLight: Color)

    class Brand(val primary: Color, val main: Color)

    class Frame(val shadow: Color, val stroke: Color)

    class Tab(val indicator: Color)

    class Indicator(val primary: Color)

    class ButtonText(val normal: Color, val warning: Color)

    class Fixed(val white: Color, val gray: Color)

    class Event(val dashboard: Dashboard, val quest: Quest)

    class Dashboard(val quest: QuestDashboard)

    class QuestDashboard(val progress: QuestProgress)

    class QuestProgress(val track: Color, val divider: Color, val fillBrush: Brush, val accent: Color, val onAccent: Color)

    class Quest(val level: QuestLevel)

    class QuestLevel(val badge: LevelBadge)

    /**
     * In the scheme, completedBackground is color31, the same color as accent.positive.
     */
    class LevelBadge(
        val currentBackground: Color, val currentText: Color, val upcomingBackground: Color, val completedBackground: Color,
    )

    class Dialog(val background: DialogBackground)

    class DialogBackground(val base: Shade)

    companion object {
        /**
         * Both schemes are built when the companion loads; AppTheme.colors returns these
         * instances, so every screen shares them.
         */
        val Default = AppColorScheme(isDark = false)
        val Dark = AppColorScheme(isDark = true)
    }
}

/** The app theme under the name some screens use. */
@Composable
fun ShowroomTheme(content: @Composable () -> Unit) = AppTheme(content)
