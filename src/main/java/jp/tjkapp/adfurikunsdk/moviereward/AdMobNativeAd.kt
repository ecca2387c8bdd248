/*
 * Loads one AdMob native ad at a time and renders it either through an inflated layout or through
 * a carousel view built entirely in code. load wires a loader to two lazily created listeners. The
 * loaded-ad callback stores the ad in nativeAd, destroys any earlier instance, hooks video
 * callbacks and reports success. setup needs a stored ad (isPrepared): it binds the ad's assets
 * into a new NativeAdView and then calls changeAdSize. createCarouselView works only on the ad
 * object passed to it and touches no stored state. destroy releases the views and the ad and
 * clears every cached listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class AdMobNativeAd {

    companion object {
        /**
         * Multiplies the dp value by the display density and truncates. For example, 14 dp at
         * density 2.0 gives 28 px, and at density 1.5 gives 21 px. Returns 0 when the context or
         * its display metrics are null.
         */
        internal fun toPixels(context: Context?, dpValue: Int): Int {
            return context?.resources?.displayMetrics?.let {
                (dpValue * it.density).toInt()
            } ?: 0
        }

        /**
         * The frame's height is 0 with weight layoutSum, so the parent vertical LinearLayout's
         * weightSum decides how tall it is.
         */
        internal fun createButtonFrame(
            context: Context,
            layoutSum: Float,
        ): FrameLayout {

            val button = FrameLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    layoutSum).apply {
                    gravity = Gravity.CENTER
                }
            }

            val shape = GradientDrawable().apply {
                setStroke(2, Color.parseColor("#dddddd"))
                setColor(Color.WHITE)
                setShape(GradientDrawable.RECTANGLE)
                // The values are x/y radius pairs for the top-left, top-right, bottom-right and
                // bottom-left corners. The top corners get a y radius of 0, so only the bottom
                // corners are visibly rounded.
                cornerRadii = floatArrayOf(15f,0f,15f,0f,15f,15f,15f,15f)
            }
            button.background = LayerDrawable(arrayOf<Drawable>(shape)).apply {
                // Insets the border 6 px from the top, leaving a gap between this frame and the
                // row above it.
                setLayerInset(0, 0,6,0,0)
            }

            return button
        }

    }

    /**
     * Receives events from the loader, the ad listener and the video controller; every call is
     * made through the nullable listener field.
     */
    interface Listener {
        fun onLoadSuccess(nativeAd:Any, isVideo:Boolean)
        fun onLoadFail(errorCode:Int)
        fun onClick()
        fun onVideoStart()
        fun onVideoFinish()
        fun onAdImpression()
    }

    /**
     * Created once by obtainNativeAdLoadedListener and reused by later load calls until destroy
     * clears it.
     */
    private var nativeAdLoadedListener : NativeAd.OnNativeAdLoadedListener? = null
    private var listener: Listener? = null
    private var adView: NativeAdView? = null
    private var nativeAd: NativeAd?  = null
    private var adListener: AdListener? = null
    private var adLoader: AdLoader? = null


    /**
     * True from a successful load until destroy; setup does nothing while this is false.
     */
    val isPrepared: Boolean get() = nativeAd != null


    private fun obtainNativeAdLoadedListener(): NativeAd.OnNativeAdLoadedListener? {
        if (this.nativeAdLoadedListener  == null) {
            // A new ad replaces the stored one. The old ad is destroyed only if it is a different
            // instance, so the same ad delivered twice is not destroyed. isVideo is false when the
            // ad has no media content.
            this.nativeAdLoadedListener  = NativeAd.OnNativeAdLoadedListener { ad ->
                if (this.nativeAd !== ad) this.nativeAd?.destroy()
                this.nativeAd = ad
                setupVideo(ad)
                this.listener?.onLoadSuccess(ad,this.nativeAd?.mediaContent?.hasVideoContent() ?: false)
            }
        }
        return this.nativeAdLoadedListener
    }

    /**
     * Created once and reused like the loaded-ad listener. Load failures are reported as
     * onLoadFail with the LoadAdError code, and opening the ad is reported as onClick.
     */
    private fun obtainAdListener(): AdListener {
        if (this.adListener == null) {
            this.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    this@AdMobNativeAd.listener?.onLoadFail(error.code)
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    this@AdMobNativeAd.listener?.onClick()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    // Impressions are forwarded only for a stored ad whose media content exists
                    // and has no video. Video ads and ads without media content do not report this
                    // event; video ads report through onVideoStart and onVideoFinish instead.
                    if (this@AdMobNativeAd.nativeAd == null) return
                    else if (this@AdMobNativeAd.nativeAd!!.mediaContent != null
                        && !this@AdMobNativeAd.nativeAd!!.mediaContent!!.hasVideoContent()) {
                        this@AdMobNativeAd.listener?.onAdImpression()
                    }
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                }
            }
        }
        return this.adListener!!
    }
    /**
     * Returns only the view built by setup, so it is null before setup and after destroy; views
     * from createCarouselView are never stored here.
     */
    val nativeAdView: View? get() {
        return this.adView
    }


    /**
     * Returns null unless detail is a NativeAd. Otherwise it stacks three weighted rows (body,
     * info, button) and returns them in a map together with the NativeAdView that registers them.
     */
    fun createCarouselView(
        context: Context,
        detail: Any?,
        width: Int,
        height: Int,
        bodySize: Float = 0f,
        infoSize: Float = 0f,
        buttonSize: Float = 0f
    ): HashMap<String, View>? {

        // Each call creates a fresh NativeAdView, so separate calls never share views.
        val nativeAdView = NativeAdView(context).apply {
            (parent as? ViewGroup)?.removeView(this)

        }

        var view : HashMap<String, View>? = null
        if (detail is NativeAd) {
            val nativeAd = detail as NativeAd
            val carousel = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The row weights bodySize, infoSize and buttonSize are measured against 7.3. For
                // example, a bodySize of 3.65 takes half the height.
                weightSum = 7.3f
                layoutParams = LinearLayout.LayoutParams(width, height)
                removeAllViews()
            }

            val bodyLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The child weights 2 + 6 + 2 fill this sum of 10, so the media area gets 60% of
                // the body row, with grey strips above and below it.
                weightSum = 10f
                layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, bodySize).apply {
                        gravity = Gravity.CENTER
                    }
                setPadding(2,2,2,-2)
                removeAllViews()
            }
            val topView = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f)
                val shape = GradientDrawable().apply {
                    setColor(Color.parseColor("#eeeeee"))
                    setShape(GradientDrawable.RECTANGLE)
                    cornerRadii = floatArrayOf(0f,15f,15f,15f,15f,0f,0f,0f)
                }
                background = LayerDrawable(arrayOf<Drawable>(shape)).apply {
                    setLayerInset(0, 2,0,2,0)
                }
            }

            val contentLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 6.0f
                )
                setOrientation(LinearLayout.VERTICAL)
                setBackgroundColor(Color.parseColor("#eeeeee"))
                weightSum = (10.0f)
            }

            val bottomView = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f)
                setBackgroundColor(Color.parseColor("#eeeeee"))
            }

            bodyLayout.addView(topView, 0)
            bodyLayout.addView(contentLayout, 1)
            bodyLayout.addView(bottomView, 2)

            carousel.removeView(bodyLayout)
            // Index 0 keeps the body row on top; the info and button rows are added later at
            // indices 1 and 2.
            carousel.addView(bodyLayout,0)


            val mediaView = MediaView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            }
            contentLayout.addView(mediaView)

            val infoLayout = RelativeLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, infoSize
                )
                setPadding(12,5,12,5)

            }

            val bodyView = TextView(context).apply {
                val relParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                relParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams = relParams
                setTextColor(Color.BLACK)
                setLineSpacing(0.5f, 1.0f)
                setTypeface(Typeface.create("sans-serif", Typeface.BOLD))
                setId(232342)
                maxLines = 3
                ellipsize = TextUtils.TruncateAt.END
                // Text sizes are given in dp and converted to px so they scale with screen
                // density.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, toPixels(context,14).toFloat())
            }
            infoLayout.addView(bodyView, 0)

            val adButton = TextView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    setMargins(0,0,3,0)
                }
                setTextColor(Color.parseColor("#888888"))
                text = "広告"
                // advertiserView's RIGHT_OF rule refers to id 100, so this id and that rule must
                // change together.
                id = 100
                setPadding(6,6,6,6)
                val shape = GradientDrawable().apply {
                    cornerRadius = 9f
                    setStroke(3, Color.parseColor("#eeeeee"))
                    setColor(Color.parseColor("#eeeeee"))
                }
                background = shape
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    toPixels(context,10).toFloat()
                )
            }
            infoLayout.addView(adButton, 1)

            val advertiserView = TextView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                        // Places the advertiser text just right of the label above, through id
                        // 100.
                        addRule(RelativeLayout.RIGHT_OF, 100)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                setTextColor(Color.parseColor("#888888"))
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    toPixels(context,10).toFloat()
                )
            }
            infoLayout.addView(advertiserView,2)
            // ここ押下部分
            val buttonView = createButtonFrame(context, buttonSize)

            val adButtonView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                    topMargin = 3
                }
                setTextColor(Color.parseColor("#466DB2"))
                text = "詳しくはこちら"
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, toPixels(context,13).toFloat())
                typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            }
            buttonView.removeView(adButtonView)
            buttonView.addView(adButtonView)

            // These indices put the info row second and the button row last, below the body row
            // added at index 0.
            carousel.addView(infoLayout, 1)
            carousel.addView(buttonView, 2)


            bodyView.text = nativeAd.body
            advertiserView.text = nativeAd.advertiser
            nativeAd.mediaContent?.let {
                mediaView.setMediaContent(it)
            }
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)

            // The asset roles differ from setup: the body text is registered as the headline, the
            // small label as the body, and the whole button frame as call-to-action, so a tap
            // anywhere on the frame counts as a click.
            nativeAdView.headlineView = bodyView
            nativeAdView.bodyView = adButton
            nativeAdView.advertiserView = advertiserView
            nativeAdView.callToActionView = buttonView
            nativeAdView.mediaView = mediaView
            // The ad is attached after every asset view is registered, and the carousel is then
            // added as the NativeAdView's child.
            nativeAdView.setNativeAd(nativeAd)
            nativeAdView.addView(carousel)
            // The carousel is reachable under WRAPPER while it is also a child of NATIVE_AD_VIEW,
            // so a caller should add only the latter to a parent.
            view = HashMap<String,View>().apply {
                this["WRAPPER"] = carousel
                this["NATIVE_AD_VIEW"] = nativeAdView
            }
        }

        return view
    }

    /**
     * Does nothing before setup. Sizes come from the height and the aspect ratio. For 1280x720:
     * aspect 1.0, iconSize 144, media height 576, icon and call-to-action height 115, headline
     * text 43.2 px, body and advertiser text 28.8 px. At 640x720 the aspect is 0.5 and iconSize
     * drops to 72.
     */
    fun changeAdSize(width: Int, height: Int) {
        val nadv = this.adView
        if (nadv != null) {
            val mediaViewHeight = (height.toFloat() * 0.8f)
            val aspect = computeAspectRatio(width,height)
            val iconSize = height.toFloat() * 0.2f * aspect
            // NativeAdView is a FrameLayout, so the inflated root needs FrameLayout params.
            nadv.findViewById<RelativeLayout>(R.id.admob_native_parent).layoutParams = FrameLayout.LayoutParams(width, height)
            nadv.mediaView?.let {
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaViewHeight.toInt()).let { params ->
                    it.layoutParams = params
                }
            }
            // The casts assume the view types bound in setup. The icon and call-to-action sizes
            // change only when those views are visible, which setup arranges only when the ad
            // supplies them.
            var icon = nadv.iconView as ImageView
            if (icon.visibility == View.VISIBLE) {
                icon.layoutParams.width = (iconSize * 0.8f).toInt()
                icon.layoutParams.height = (iconSize * 0.8f).toInt()
            }
            var headline = nadv.headlineView as TextView
            headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iconSize * 0.3f).toFloat())
            var body = nadv.bodyView as TextView
            body.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iconSize * 0.2f).toFloat())
            var advertiser = nadv.advertiserView as TextView
            advertiser.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iconSize * 0.2f).toFloat())
            var call = nadv.callToActionView as TextView
            if (call.visibility == View.VISIBLE) {
                call.layoutParams.height = (iconSize * 0.8f).toInt()
                call.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iconSize * 0.3f).toFloat())
            }
        }
    }

    // Ratio of the given size's aspect to 16:9
    private fun computeAspectRatio(width: Int, height: Int): Float {
        // Width over height divided by 16/9, so 16:9 gives 1.0 and 1920x720 gives 1.5. A zero or
        // negative dimension falls back to 1.0.
        if ((width > 0 && height > 0)) {
            return width.toFloat() / height / 1.7777778f
        } else {
            return 1.0f
        }
    }

    @SuppressLint("MissingPermission")
    fun load(activity: Activity?, adUnitId: String?, adMobAdChoicesPlacement: Int, userConsent: Boolean?){

        // A null activity or a null or blank unit id returns silently, and no listener callback
        // fires.
        if (activity == null || adUnitId == null || adUnitId.isBlank()) return

        val builder = AdLoader.Builder(activity, adUnitId)
        // The placement is passed through unchanged as the NativeAdOptions AdChoices placement.
        builder.withNativeAdOptions(NativeAdOptions.Builder()
            .setAdChoicesPlacement(adMobAdChoicesPlacement)
            .build())
        obtainNativeAdLoadedListener()?.let {
            builder.forNativeAd(it)
        }
        builder.withAdListener(obtainAdListener())
        this.adLoader = builder.build()
        val adRequest = AdRequest.Builder().let {
            // Granted consent sends npa "0" and denied consent sends "1", the AdMob
            // non-personalized flag. With a null consent no extras bundle is added.
            userConsent?.let { consent ->
                val extras = Bundle()
                extras.putString("npa", if (consent) "0" else "1")
                it.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            it
        }

        // The result arrives asynchronously: success through the loaded-ad listener, failure
        // through onAdFailedToLoad.
        adLoader?.loadAd(adRequest.build())

    }

    /**
     * Callbacks read this field when they fire, so a listener set after load can still receive
     * onLoadSuccess if it is set before the ad arrives.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }


    /**
     * Registers callbacks only when the controller has video, and forwards only start and end. It
     * runs both on load and in setup, so the same controller gets its callbacks set again.
     */
    private fun setupVideo(ad: NativeAd) {
        // 動画再生確認
        ad.mediaContent?.let { mc ->
            val vc: VideoController? = mc.videoController

            if (vc != null && vc.hasVideoContent()) {

                vc.setVideoLifecycleCallbacks(object: VideoController.VideoLifecycleCallbacks() {

                    override fun onVideoMute(isMuted: Boolean) {
                        super.onVideoMute(isMuted)
                    }

                    override fun onVideoPause() {
                        super.onVideoPause()
                    }

                    override fun onVideoPlay() {
                        super.onVideoPlay()
                    }

                    // Called when the video has completed playback.
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                        this@AdMobNativeAd.listener?.onVideoFinish()
                    }

                    override fun onVideoStart() {
                        super.onVideoStart()
                        this@AdMobNativeAd.listener?.onVideoStart()
                    }
                })
            }
        }
    }

    /**
     * Returns without effect when the activity is null or no ad is stored. Any previous adView is
     * destroyed before the new one is built, and changeAdSize then scales the new view.
     */
    fun setup(activity: Activity?, width: Int, height: Int) {

        if (activity == null || this.nativeAd == null) return

        this.adView?.destroy()
        val nadv = NativeAdView(activity).also { v ->
            val li = LayoutInflater.from(activity)
            val view = li.inflate(R.layout.adf_admob_native_layout, null)
            v.addView(view)

            val mediaView = v.findViewById<RelativeLayout>(R.id.admob_native_media_view_area)

            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).
            apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }.let { params ->
                val mv = MediaView(activity).apply {
                    layoutParams = params
                    // This id is looked up just below to register the MediaView, so it must stay
                    // unique inside the inflated layout.
                    id = 101
                }
                mediaView.addView(mv)
            }

            v.mediaView = v.findViewById(101)

            v.headlineView = v.findViewById(R.id.admob_native_headline)
            v.bodyView = v.findViewById(R.id.admob_native_body)
            v.callToActionView = v.findViewById(R.id.admob_native_call_to_action)
            v.iconView = v.findViewById(R.id.admob_native_icon)
            v.advertiserView = v.findViewById(R.id.admob_native_advertiser)

            // The layout has no star rating, price or store views, so these assets stay
            // unregistered.
            v.starRatingView = null
            v.priceView = null
            v.storeView = null

            (v.headlineView as TextView).text = this.nativeAd?.headline ?: ""
            (v.bodyView as TextView).text = this.nativeAd?.body ?: ""
            (v.advertiserView as TextView).text = this.nativeAd?.advertiser ?: ""
            // The call-to-action and the icon are made visible only when the ad supplies them;
            // changeAdSize checks exactly this visibility.
            this.nativeAd?.callToAction?.let { cta ->
                (v.callToActionView as TextView).text = cta
                v.callToActionView?.visibility = View.VISIBLE
            }
            this.nativeAd?.icon?.drawable?.let { d ->
                (v.iconView as ImageView).setImageDrawable(d)
                v.iconView?.visibility = View.VISIBLE
            }

            this.nativeAd?.mediaContent?.let { mc ->
                v.mediaView?.setMediaContent(mc)
            }

            // The ad is attached only after every asset view is registered and filled.
            v.setNativeAd(this.nativeAd)
            // nativeAd was checked non-null at the top of setup, so the assertion holds.
            setupVideo(this.nativeAd!!)


            // Assigned before changeAdSize runs so that it resizes this new view rather than the
            // old one.
            this.adView = v

        }

        this.changeAdSize(width,height)
    }

    /**
     * Leaves isPrepared false and nativeAdView null, and clears the cached listeners so the next
     * load builds fresh ones; the caller's listener must be set again afterwards.
     */
    fun destroy() {
        this.adView?.destroy()
        this.adView = null
        this.nativeAd?.destroy()
        this.nativeAd = null
        this.adLoader = null
        this.adListener = null
        this.nativeAdLoadedListener = null
        this.listener = null
    }
}
