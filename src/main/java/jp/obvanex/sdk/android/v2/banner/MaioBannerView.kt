/*
 * A FrameLayout that requests banner ads by adding child AdContainer views and swaps each one in
 * once it reports a load. load() checks the zone, size, OS version and network, then adds a hidden
 * container that reads window visibility and activity through read-only state flows. The container
 * reports back through _adListener, which relays events to the public listener on the main thread.
 * onLoad hides and schedules removal of the previously shown container, while window callbacks and
 * pause/resume keep the two flows current.
 */
package jp.obvanex.sdk.android.v2.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import jp.obvanex.sdk.android.v2.banner.container.AdContainer
import jp.obvanex.sdk.android.v2.errorcode.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.NetworkChecker
import unnamed.OsVersionChecker

class MaioBannerView @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When true, window focus changes no longer update _active; pause() sets it and resume()
     * clears it.
     */
    private var _fixedActive = false

    /**
     * Stays false until the window reports VISIBLE, while _active starts true.
     */
    private val _visible = MutableStateFlow(false)
    private val _active = MutableStateFlow(true)

    /**
     * The container currently shown; null before the first successful load and after destroy().
     */
    private var _adContainer: AdContainer? = null

    var zoneId: String? = null
    var size: MaioBannerSize? = null

    var listener: MaioBannerListener? = null

    private val _adListener = object : BannerAdListener {
        override fun onClick(container: AdContainer) {
            CoroutineScope(Dispatchers.Main).launch {
                listener?.clicked(this@MaioBannerView)
            }
        }

        override fun onFailed(container: AdContainer, error: BannerAdError) {
            CoroutineScope(Dispatchers.Main).launch {
                // A container that never loaded is a load failure and is discarded, while one
                // already loaded keeps its place and reports a show failure.
                if (!container.isLoaded) {
                    postRemove(container)

                    listener?.failedToLoad(this@MaioBannerView, error.code)
                } else {
                    listener?.failedToShow(this@MaioBannerView, error.code)
                }
            }
        }

        override fun onFinish(container: AdContainer): Boolean {
            // Returns whether an empty runnable could be queued on this view's message queue,
            // which is false when it cannot be placed there.
            return post { }
        }

        override fun onImpression(container: AdContainer) {
            CoroutineScope(Dispatchers.Main).launch {
                listener?.impression(this@MaioBannerView)
            }
        }

        override fun onLeftApplication(container: AdContainer) {
            CoroutineScope(Dispatchers.Main).launch {
                listener?.leftApplication(this@MaioBannerView)
            }
        }

        // The old container is hidden before the new one is shown, so only one is visible at a
        // time. `loaded` is called on the main thread once `_adContainer` is swapped.
        override fun onLoad(container: AdContainer) {
            CoroutineScope(Dispatchers.Main).launch {
                val old_adContainer = _adContainer

                old_adContainer?.visibility = GONE

                container.visibility = VISIBLE
                _adContainer = container

                if (old_adContainer != null) {
                    postRemove(old_adContainer)
                }

                listener?.loaded(this@MaioBannerView)
            }
        }

        override fun onReward(container: AdContainer, reward: String): Boolean {
            return post { }
        }
    }

    init {
        // Attributes are read only when inflated from XML; the secondary constructor passes null
        // attrs, so this block is skipped and its arguments are assigned afterwards.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, jp.obvanex.sdk.android.v2.R.styleable.MaioBannerView)

            zoneId = zoneId ?: a.getString(jp.obvanex.sdk.android.v2.R.styleable.MaioBannerView_zoneId)

            if (size == null) {
                a.getString(jp.obvanex.sdk.android.v2.R.styleable.MaioBannerView_size)?.let {
                    size = MaioBannerSize.fromString(it)
                }
            }

            // A TypedArray must be recycled once its values are read.
            a.recycle()
        }
    }

    @JvmOverloads
    constructor(context: Context, zoneId: String, size: MaioBannerSize? = null): this(context, null, 0) {
        this.zoneId = zoneId
        this.size = size
    }

    private fun postRemove(container: AdContainer) {
        // Removal and destroy run on the UI thread 10000 ms (10 seconds) later through this view's
        // message queue, not immediately.
        postDelayed({
            removeView(container)
            container.destroy()
        }, 10000)
    }

    /**
     * Clears configuration and listener so later container callbacks reach no one, and schedules
     * removal of every AdContainer child, including ones still loading. Until zoneId is set again,
     * load() reports zoneNotFound.
     */
    fun destroy() {
        zoneId = null

        size = null

        listener = null

        _adContainer = null

        children.filterIsInstance<AdContainer>().forEach {
            postRemove(it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (size == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val densityScale = resources.displayMetrics.density

            val width_mode = MeasureSpec.getMode(widthMeasureSpec)
            val height_mode = MeasureSpec.getMode(heightMeasureSpec)

            // The size is multiplied by display density unless the parent demands an exact size,
            // e.g. width 320 at density 2.625 under AT_MOST gives round(840.0) = 840 px, even if
            // the AT_MOST limit is smaller.
            val width = if (width_mode == MeasureSpec.AT_MOST || width_mode == MeasureSpec.UNSPECIFIED) {
                Math.round(size!!.width * densityScale)
            } else {
                MeasureSpec.getSize(widthMeasureSpec)
            }

            val height = if (height_mode == MeasureSpec.AT_MOST || height_mode == MeasureSpec.UNSPECIFIED) {
                Math.round(size!!.height * densityScale)
            } else {
                MeasureSpec.getSize(heightMeasureSpec)
            }

            setMeasuredDimension(width, height)

            // Children are measured against exactly the chosen size so containers fill the banner.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        if (!_fixedActive) {
            _active.value = hasWindowFocus
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Only VISIBLE counts; INVISIBLE and GONE both set false.
        _visible.value = visibility == VISIBLE
    }

    fun pause() {
        _fixedActive = true
        _active.value = false
    }

    fun resume() {
        _fixedActive = false
        _active.value = true
    }

    /**
     * Checks run in order zone, size, OS version, network; the first that fails reports its error
     * code to the listener on the calling thread and adds nothing. Each successful call adds a new
     * container, while the one already shown stays until the new one loads.
     */
    @JvmOverloads
    fun load(test: Boolean = false, bidData: String? = null) {
        val zoneId = zoneId

        if (zoneId != null) {
            val size = size

            if (size != null) {
                if (OsVersionChecker.isSupportedOsVersion()) {
                    if (NetworkChecker.isConnected(context)) {
                        val container = AdContainer(
                            context,
                            BannerAdRequest(zoneId, size, test, bidData),
                            _visible.asStateFlow(),
                            _active.asStateFlow(),
                            _adListener
                        )

                        // Kept hidden until onLoad makes it visible and current.
                        container.visibility = GONE

                        addView(container)
                    } else {
                        listener?.failedToLoad(this, ErrorCode.noNetwork.value)
                    }
                } else {
                    listener?.failedToLoad(this, ErrorCode.unsupportedOsVer.value)
                }
            } else {
                listener?.failedToLoad(this, ErrorCode.nullBannerSize.value)
            }
        } else {
            listener?.failedToLoad(this, ErrorCode.zoneNotFound.value)
        }
    }

    /**
     * True only when the current container reports isLoaded; false when none is shown.
     */
    val isReady: Boolean
        get() = _adContainer?.isLoaded ?: false
}
