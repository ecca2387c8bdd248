/*
 * Bundles one instance of each accent and pair class, each built with that class's own defaults.
 */
package app.theme2

class AppColors(
    val indigo: ColorPairLight = ColorPairLight(),
    val deepPurple: ColorPairMid = ColorPairMid(),
    val teal: AccentPair = AccentPair(),
    val amber: ColorPairDark = ColorPairDark(),
    val red: AccentColor = AccentColor(),
    val pink: BaseColor = BaseColor()
)
