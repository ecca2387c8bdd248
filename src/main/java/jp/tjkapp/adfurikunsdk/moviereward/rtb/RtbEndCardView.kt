/*
 * Shows an ad end card as either a downloaded image or a WebView page, with a transparent tap
 * layer when the card has its own click URL and a full-size error text when nothing could be
 * shown. setup builds the child views from an RtbEndCard and must run before changeSize, which can
 * only resize views that setup has created. Clicks are honoured only while isClickEnabled is true.
 * The click paths report through the click callback passed to setup, and the error path reports
 * through the error callback.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import jp.tjkapp.adfurikunsdk.moviereward.R
import jp.tjkapp.adfurikunsdk.moviereward.Util

internal class RtbEndCardView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var webView: WebView? = null
    private var imageView: ImageView? = null
    private var clickView: View? = null
    private var errorView: TextView? = null
    private var endCard: RtbEndCard? = null
    private var onClickCallback: (() -> Unit)? = null
    private var onErrorCallback: (() -> Unit)? = null
    /**
     * Width and height the children are laid out with. When the card has no positive size, setup
     * puts MATCH_PARENT (-1) here, and changeSize then skips resizing.
     */
    var endCardWidth: Int = 0
    var endCardHeight: Int = 0
    /**
     * Checked at tap time by every click path, so it can be switched after setup without
     * rebuilding any views.
     */
    var isClickEnabled: Boolean = false

    inner class EndCardWebViewClient : WebViewClient() {
        /**
         * Any reported load error swaps in the error view and calls onErrorCallback again, once
         * for each error.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            setErrorView(VISIBLE)
        }

        /**
         * Returning true stops the WebView from following the link. It returns false, so the page
         * navigates inside the card, whenever clicks are off, a click URL exists, or the scheme
         * check or the external open fails.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Links inside the creative are only opened when the end card has no click URL of its own
            if (isClickEnabled && (endCard?.click.isNullOrBlank()) &&
                Util.isValidExternalBrowserScheme(request?.url.toString()) &&
                Util.openExternalBrowser(request?.url)
            ) {
                onClickCallback?.invoke()
                return true
            }
            return false
        }
    }

    fun changeSize(screenWidth: Int, screenHeight: Int) {
        if (screenWidth > 0 && screenHeight > 0 && endCardWidth > 0 && endCardHeight > 0) {
            // The helper fits the card's size to the screen; its x and y become the new width and
            // height.
            val p = Util.convertMoviePlayerSizeByScreen(screenWidth, screenHeight, endCardWidth, endCardHeight)
            val layoutParams = RelativeLayout.LayoutParams(p.x, p.y)
            // Every child that exists gets the same centered size, so the tap layer covers the
            // image or page exactly.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            imageView?.layoutParams = layoutParams
            webView?.layoutParams = layoutParams
            clickView?.layoutParams = layoutParams
        }
    }

    @Suppress("DEPRECATION")
    fun setup(info: RtbEndCard?, onClickCallback: (() -> Unit)? = null, onErrorCallback: (() -> Unit)? = null) {
        endCard = info
        endCardWidth = info?.width ?: 0
        endCardHeight = info?.height ?: 0
        // Without valid dimensions the end card fills its parent
        if (endCardWidth <= 0 || endCardHeight <= 0) {
            endCardWidth = LayoutParams.MATCH_PARENT
            endCardHeight = LayoutParams.MATCH_PARENT
        }

        this.onClickCallback = onClickCallback
        this.onErrorCallback = onErrorCallback

        // Stays true unless a branch succeeds. A null or unknown resourceType, an image that
        // cannot be decoded, or an exception thrown before the flag is cleared all end with the
        // error view shown.
        var isError = true
        try {
            when(info?.resourceType) {
                "StaticResource" -> {
                    val dlImagePath = info.dlImagePath
                    if (dlImagePath == null) {
                        // A missing downloaded image counts as no error, yet no view is added, so
                        // the card stays blank apart from any tap layer.
                        isError = false
                    } else {
                        val d = Drawable.createFromPath(dlImagePath.toString())
                        if (d != null) {
                            // MATCH_PARENT is -1, so this also catches the fallback above and uses
                            // the image's own pixel size instead, which then lets changeSize scale
                            // it.
                            if (endCardWidth <= 0 || endCardHeight <= 0) {
                                endCardWidth = d.intrinsicWidth
                                endCardHeight = d.intrinsicHeight
                            }
                            imageView = ImageView(getContext()).apply {
                                scaleType = ImageView.ScaleType.FIT_XY
                                this@RtbEndCardView.addView(this)
                                setImageDrawable(d)
                                layoutParams = RelativeLayout.LayoutParams(endCardWidth, endCardHeight)
                            }
                            isError = false
                        }
                    }
                }
                "IFrameResource", "HTMLResource" -> {
                    webView = WebView(getContext()).apply {
                        webViewClient = EndCardWebViewClient()
                        settings.loadWithOverviewMode = true
                        settings.useWideViewPort = true
                        settings.javaScriptEnabled = true
                        settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        // Set before loading starts, so setErrorView can already find and hide
                        // this view.
                        this@RtbEndCardView.webView = this
                        this@RtbEndCardView.isVerticalScrollBarEnabled = false
                        this@RtbEndCardView.isHorizontalScrollBarEnabled = false
                        this@RtbEndCardView.addView(this)
                        info.resource?.let {
                            if ("HTMLResource" == info.resourceType) {
                                // HTML markup is loaded directly with no base URL, while an
                                // IFrameResource holds an address that is fetched.
                                loadDataWithBaseURL(null, it, "text/html", "UTF8", null)
                            } else {
                                loadUrl(it)
                            }
                        }
                        layoutParams = RelativeLayout.LayoutParams(endCardWidth, endCardHeight)
                        isClickable = false
                    }
                    isError = false
                }
            }
        } catch (e: Exception) {
        }

        val click = endCard?.click ?: ""
        if (click.isNotBlank()) {
            // Added after the image or page so it lies on top and receives the taps. The click URL
            // is captured here, so later changes to endCard do not affect it.
            clickView = View(getContext()).apply {
                layoutParams = RelativeLayout.LayoutParams(endCardWidth, endCardHeight)
                setOnClickListener {
                    if (this@RtbEndCardView.isClickEnabled) {
                        Util.openExternalBrowser(click)
                        onClickCallback?.invoke()
                    }
                }
                this@RtbEndCardView.addView(this)
            }
        }
        // The error view is created even when it is hidden, so it already exists before any
        // WebView error arrives.
        setErrorView(if (isError) VISIBLE else GONE)
    }

    private fun setErrorView(visibility: Int) {
        // The view is built only on the first call, with the visibility passed in; later calls
        // reuse it.
        if (errorView == null) {
            errorView = TextView(getContext()).apply {
                var textSize = 32f
                val isJapanese = Util.getCountryCodeFromRegion() == "ja"
                setText(if (isJapanese) R.string.adfurikun_rtb_endcard_error_message_ja else R.string.adfurikun_rtb_endcard_error_message_en)

                if (isJapanese) {
                    // Japanese text is drawn at size 28 instead of 32.
                    textSize -= 4
                }
                setBackgroundColor(Color.parseColor("#555555"))
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setTextSize(textSize)
                setVisibility(visibility)
                errorView = this
                this@RtbEndCardView.addView(this)
                layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                val click = endCard?.click ?: ""
                if (click.isNotBlank()) {
                    setOnClickListener {
                        if (this@RtbEndCardView.isClickEnabled) {
                            Util.openExternalBrowser(click)
                            onClickCallback?.invoke()
                        }
                    }
                }
            }
        }

        // Only the VISIBLE case changes anything: it hides every content view and fires
        // onErrorCallback. Passing GONE never hides an error view that is already shown.
        if (visibility == VISIBLE) {
            errorView?.visibility = VISIBLE
            imageView?.visibility = GONE
            webView?.visibility = GONE
            clickView?.visibility = GONE
            onErrorCallback?.invoke()
        }
    }
}
