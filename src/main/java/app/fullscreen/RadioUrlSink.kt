/*
 * Forwards a resolved radio image URL, possibly null, to the fragment's onRadioImage.
 */
package app.fullscreen

/**
 * ラジオ画像URLをFragmentへ渡す
 */
fun radioUrlSink(
    fullScreenFragment: FullScreenFragment,
    radioImageUrl: String?,
) {
    // The fragment is passed as both receiver and argument.
    fullScreenFragment.onRadioImage(fullScreenFragment, radioImageUrl)
}
