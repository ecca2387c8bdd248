/*
 * Plays a full-screen reward ad whose files and settings come from the shared companion worker,
 * either as an image slideshow or as a video followed by an end-card image. onCreate reads the
 * worker's prepared file list and content flag. Image content is drawn through showAdFile and
 * startSlideshow. Video content waits for a TextureView surface, then goes through prepareVideo,
 * onPrepared, seekTo and onSeekComplete. One main-looper Handler runs the countdown,
 * played-interval and slideshow runnables; pauseTimers removes them, and onResume posts them again
 * with their remaining delays. Close, skip, error and landing-page paths end in closeAd, which
 * sets finishing so onDestroy does not report the close a second time.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.WindowCompat
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * 全画面動画広告表示用のアクティビティ
 */
class AdfurikunRewardAd : Activity(), MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Shared across instances; every use in this class goes through a safe call, so while it is
     * null the event calls do nothing and no prepared files are found, which makes onCreate report
     * failure and close.
     */
    companion object {
        /**
         * データの受け渡し用に使用するWorker
         *
         */
        internal var sAdNetworkWorker: AdNetworkWorker_Rtb? = null
    }

    /**
     * Used only for GIF images below API 28: holds the stream passed to playGifImage, and is set
     * to null on each new slide and in destroy.
     */
    private var gifStream: InputStream? = null

    /**
     * Created only for video content, by setupVideoView; stays null for image content, so
     * prepareVideo does nothing there.
     */
    private var textureView: TextureView? = null // 動画描画、エンドカード描画用領域
    /**
     * Saved by onSurfaceTextureAvailable; prepareVideo wraps it in a new Surface each time it
     * prepares.
     */
    private var surfaceTexture: SurfaceTexture? = null // 動画描画、エンドカード描画用領域テクスチャー
    /**
     * Null until prepareVideo runs and again after releasePlayer; onResume uses that null to
     * choose between restarting playback and preparing again.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Filled by setupSoundIcons, then swapped onto soundIcon by setSoundState.
     */
    private var soundOnIcon: Bitmap? = null
    private var soundOffIcon: Bitmap? = null

    // ビデオのサイズ
    private var videoWidth = 0
    /**
     * Read from the player in adjustVideoLayout; while either value is 0 the video view is not
     * resized.
     */
    private var videoHeight = 0

    // エンドカードのサイズ
    private var endCardWidth = 0
    /**
     * Taken from the end-card drawable's intrinsic size in setupEndCard; 0 means the end card
     * keeps its layout size.
     */
    private var endCardHeight = 0

    // 再生位置（ポーズ時に保持しておく）
    private var playbackPosition = 0

    /**
     * Parent for the image view or the TextureView; showAdFile clears it before each new slide.
     */
    private var contentLayout: RelativeLayout? = null
    private var endCardView: ImageView? = null
    private var soundIcon: ImageView? = null

    /**
     * Shown from setupCountdown until the countdown reaches zero for images or until playback
     * completes for video.
     */
    private var countdownLayout: RelativeLayout? = null // カウントダウン表示領域
    private var countdownText: TextView? = null

    /**
     * Hidden at first and made visible only when finished is set, through onCountdownTick or
     * onCompletion.
     */
    private var closeButtonLayout: RelativeLayout? = null // 非表示（閉じる）ボタン表示領域
    private var closeButtonIcon: ImageView? = null
    private var privacyPolicyIcon: ImageView? = null
    private var skipIcon: ImageView? = null

    /**
     * Created in onCreate only when content setup succeeds and cleared in destroy; while it is
     * null every post and removal through it does nothing.
     */
    private var handler: Handler? = null
    /**
     * Posted once a second by scheduleCountdown and reposted by each tick while seconds remain.
     */
    private var countdownRunnable: Runnable? = null
    /**
     * Built only when playedEventInterval is above 0; first posted by resumePlayedInterval on
     * resume.
     */
    private var playedIntervalRunnable: Runnable? = null
    /**
     * Built only when there are at least two images; each tick reposts it while slides remain.
     */
    private var slideshowRunnable: Runnable? = null

    /**
     * Rebuilt by showAdFile for every slide; applyOrientation sets its margins.
     */
    private var adView: AdfurikunRewardAdView? = null

    // カウントダウン残り秒数
    private var countdownSec = 0

    // 再生経過時間
    private var playedStartTime: Long = 0
    /**
     * Time of the last interval send; resumePlayedInterval measures the remaining wait from it,
     * and a value of 0 keeps it from posting.
     */
    private var lastPlayedTime: Long = 0
    /**
     * Seconds between played-interval events; 0 turns the feature off.
     */
    private var playedEventInterval: Int = 0 // 再生経過インターバル

    /**
     * Set to closeSec * 1000 / image count, so the whole slideshow fits the countdown.
     */
    private var slideIntervalMs: Long = 0 // スライド間隔
    private var slideIndex: Int = 0 // スライドインデックス
    private var nextSlideTime: Long = 0 // 次回スライド時刻
    /**
     * Delay used for the next post; pauseSlideshow can overwrite it with the time that remained.
     */
    private var slideDelay: Long = 0 // 次回スライド時刻のディレイ

    // 画面遷移
    private var finished = false
    /**
     * Set by closeAd before finish so that onDestroy can tell a close it already reported from any
     * other teardown.
     */
    private var finishing = false
    /**
     * Holds the static image for the current slide; destroy sets it to null, and the animated
     * image is stopped only on API 28 and above.
     */
    private var imageDrawable: Drawable? = null
    private var animatedImage: AnimatedImageDrawable? = null

    // スライドショーイメージ
    private var imageFiles = ArrayList<File>()

    // Let's control Sound
    private var soundOn = true

    // コンテンツ
    private var isImageContent = true // イメージかムービーかのコンテントフラグ
    /**
     * Path of the first prepared file when the content is a video; prepareVideo opens it.
     */
    private var filePath: String? = "" // ムービーのパス

    /**
     * Kept so that showAdFile and startPlayback can apply the last orientation again after views
     * change.
     */
    private var orientation: Int = Configuration.ORIENTATION_PORTRAIT // デバイス画面向き

    // サーフェス反映時のリスナーの実装
    private val surfaceListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        // Video preparation starts here, because prepareVideo does nothing until the TextureView
        // has a surface.
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            this@AdfurikunRewardAd.surfaceTexture = surfaceTexture
            prepareVideo()
        }
        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        }
        // Frees the player but leaves the view visible, so a later onResume sees a null player and
        // calls prepareVideo again. Returning true lets the TextureView release the
        // SurfaceTexture.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            releasePlayer()
            return true
        }
        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        }
    }

    /**
     * プライバシーポリシーを開く
     *
     * @param view
     */
    private fun openPrivacyPolicy(view: View?) {
        // When the worker or its URL is missing, an empty string is passed to the browser helper.
        val url: String = sAdNetworkWorker?.privacyPolicyUrl ?: ""
        Util.openExternalBrowser(url)
    }

    /**
     * カウントダウン更新
     *
     */
    private fun onCountdownTick(ad: AdfurikunRewardAd) {
        // Decrements before it checks. With closeSec 5, setupCountdown shows 5, the ticks show 4,
        // 3, 2 and 1, and the fifth tick reaches 0 and takes the else path.
        ad.countdownSec--
        if (ad.countdownSec > 0) {
            ad.countdownText?.text = ad.countdownSec.toString()
            // Each tick schedules the next one a second later, but only while seconds remain;
            // scheduleCountdown also stops once finished is set.
            ad.scheduleCountdown()

            // スキップボタン表示
            val skipSec = (sAdNetworkWorker?.skipSec ?: 0)
            if (sAdNetworkWorker?.isSkipEnable == true) {
                // The skip icon appears once the remaining seconds drop to closeSec minus skipSec.
                // For example, closeSec 15 and skipSec 5 give 10, so the icon shows from the tick
                // that reaches 10, five seconds in. closeSec falls back to 5 when the worker is
                // missing.
                val viewTimeSec = (sAdNetworkWorker?.closeSec ?: 5) - skipSec
                if (viewTimeSec >= ad.countdownSec && !ad.finished) {
                    // 指定秒数以内なら表示
                    ad.skipIcon?.visibility = View.VISIBLE
                }
            }
        } else if (ad.isImageContent) {
            // イメージの場合に閉じるボタンを表示
            ad.pauseTimers()
            // Only image content reaches this branch at zero; for video, a zero countdown does
            // nothing, and the close button comes from onCompletion.
            ad.countdownLayout?.visibility = View.GONE
            ad.closeButtonLayout?.visibility = View.VISIBLE
            // Setting finished stops further countdown posts and makes onPause and onResume skip
            // their timer and player handling.
            ad.finished = true
            sAdNetworkWorker?.sendDisplayedCloseButtonEvent()
        }
    }

    /**
     * 広告クリック
     *
     * @param view
     */
    private fun onMainAdClick(ad: AdfurikunRewardAd, view: View?) {
        // Handles clicks on the end card. It closes the activity first only when
        // adCloseBeforeTransition is 1 and the URL is non-empty, and it counts the click only when
        // the browser actually opened.
        val url: String? = sAdNetworkWorker?.lpUrl
        if (url != null) {
            if (sAdNetworkWorker?.adCloseBeforeTransition == 1 && url.isNotEmpty()) {
                ad.closeAd()
            }
            if (Util.openExternalBrowser(url)) {
                // 成功した場合のみイベント送信
                sAdNetworkWorker?.adClick()
            }
        }
    }

    /**
     * 再生のラップのインターバルの時間を毎回送信する。
     *
     */
    private fun onPlayedInterval(ad: AdfurikunRewardAd) {
        // Elapsed time is measured from playedStartTime, not from the last send, so the values
        // keep growing. For example, 25,400 ms since the start sends 25.
        ad.lastPlayedTime = System.currentTimeMillis() // 送信済みの次の開始時刻を設定
        val playedTimeSec: Long = (ad.lastPlayedTime - ad.playedStartTime) / 1000
        sAdNetworkWorker?.sendPlayedIntervalEvent(playedTimeSec.toInt())
        val r = ad.playedIntervalRunnable
        if (r != null) {
            // After each send a full interval is posted again; after a pause, resumePlayedInterval
            // posts only the part of the interval that is left.
            ad.handler?.postDelayed(r, ad.playedEventInterval * 1000L)
        }
    }

    /**
     * スキップアイコンをクリック
     *
     * @param view
     */
    private fun onSkipClick(ad: AdfurikunRewardAd, view: View?) {
        // Skipping tears down and closes without calling finishPlaying, unlike onCloseClick for
        // image content.
        ad.destroy()
        ad.closeAd()
    }

    /**
     * サウンドの再生状態を反転する
     *
     * @param view
     */
    private fun onSoundToggleClick(ad: AdfurikunRewardAd, view: View?) {
        ad.setSoundState(!ad.soundOn)
    }

    /**
     * ビデオ表示レイアウトの調整
     *
     */
    private fun adjustVideoLayout(ad: AdfurikunRewardAd) {
        // All layout work is wrapped so that a failure here leaves the current layout as it is.
        try {
            // スクリーンサイズ(端末回転によっては動的に切り替わる)
            val size: Point = Util.getDisplaySize(ad)
            val displayWidth: Int = size.x
            val displayHeight: Int = size.y
            mediaPlayer?.let {
                videoWidth = it.videoWidth
                // Video size is read again on every call, so it is known only after the player has
                // loaded the file; before that it stays 0 and resizing is skipped.
                videoHeight = mediaPlayer?.videoHeight ?: 0
            }
            if (displayWidth > 0 && displayHeight > 0 && videoWidth > 0 && videoHeight > 0) {
                // The helper's result is used as the exact width and height of the video view,
                // centred in the parent.
                val changedSize: Point = Util.convertMoviePlayerSizeByScreen(displayWidth, displayHeight, videoWidth, videoHeight)
                val changedLayoutParcel = RelativeLayout.LayoutParams(changedSize.x, changedSize.y)
                changedLayoutParcel.addRule(RelativeLayout.CENTER_IN_PARENT)
                // The new size is applied only while a player exists, so after completion the
                // hidden TextureView is left alone.
                mediaPlayer?.let { textureView?.layoutParams = changedLayoutParcel }
            }
            if (displayWidth > 0 && displayHeight > 0 && endCardWidth > 0 && endCardHeight > 0) {
                val changedSize: Point = Util.convertMoviePlayerSizeByScreen(displayWidth, displayHeight, endCardWidth, endCardHeight)
                val changedLayoutParcel = RelativeLayout.LayoutParams(changedSize.x, changedSize.y)
                changedLayoutParcel.addRule(RelativeLayout.CENTER_IN_PARENT)

                // The end card is sized from the same screen size as the video, so both fit the
                // current orientation.
                endCardView?.layoutParams = changedLayoutParcel
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 広告アクションクリック
     *
     * @param view
     */
    private fun onContentClick(ad: AdfurikunRewardAd, view: View?) {
        // コンテンツクリックの判定
        if (sAdNetworkWorker?.clickValidTiming != AdNetworkWorker_Rtb.ClickValidTiming.FINISH || ad.finished) {
            // Reached when clickValidTiming is anything other than FINISH, or when it is FINISH
            // and finished is already set; any other click on the image is ignored.
            val url: String? = sAdNetworkWorker?.lpUrl
            sAdNetworkWorker?.let {
                // Closing before the browser opens needs both the flag set to 1 and a non-empty
                // URL; the browser is tried in either case.
                if (it.adCloseBeforeTransition == 1 && url != null && url.isNotEmpty()) {
                    // イメージの場合は再生完了扱いにする
                    sAdNetworkWorker?.finishPlaying()
                    ad.closeAd()
                }
                if (url != null && Util.openExternalBrowser(url)) {
                    // 成功した場合のみイベント送信
                    sAdNetworkWorker?.adClick()
                }
            }
        }
    }

    /**
     * 常時オプションが有効な広告アクションクリック
     *
     * @param view
     */
    private fun onAlwaysClick(view: View?) {
        // The video surface answers clicks only when the timing is ALWAYS; otherwise clicks during
        // playback are ignored.
        if (sAdNetworkWorker?.clickValidTiming == AdNetworkWorker_Rtb.ClickValidTiming.ALWAYS) {
            val url: String? = sAdNetworkWorker?.lpUrl
            if (url != null && Util.openExternalBrowser(url)) {
                // 成功した場合のみイベント送信
                sAdNetworkWorker?.adClick()
            }
        }
    }

    /**
     * スライドショー更新
     *
     */
    private fun onSlideshowTick(ad: AdfurikunRewardAd) {
        // Advances first. When the index passes the last image nothing is reposted, so the last
        // image stays on screen until close.
        ad.slideIndex++
        if (ad.imageFiles.size > ad.slideIndex) {
            val file: File = ad.imageFiles[ad.slideIndex]
            ad.showAdFile(file)
            ad.slideshowRunnable?.let {
                // slideDelay and nextSlideTime are updated together so that a pause can compute
                // how much of the interval was left.
                ad.slideDelay = ad.slideIntervalMs
                ad.nextSlideTime = System.currentTimeMillis() + ad.slideDelay
                ad.handler?.postDelayed(it, ad.slideIntervalMs)
            }
        }
    }

    /**
     * 非表示（閉じる）ボタンをクリック
     *
     * @param view
     */
    private fun onCloseClick(ad: AdfurikunRewardAd, view: View?) {
        ad.destroy()
        if (ad.isImageContent) {
            // イメージの場合は再生完了扱いにする
            sAdNetworkWorker?.finishPlaying()
        }
        ad.closeAd()
    }

    /**
     * With isRemaining, slideDelay becomes the time left until the planned slide; it can be
     * negative if the slide was overdue, and rescheduleSlide clamps that. For example, a slide due
     * at T+3000 paused at T+1200 keeps 1800 ms.
     */
    fun pauseSlideshow(isRemaining: Boolean) {
        // スライドの残り時間を保持しておく
        if (isRemaining) {
            slideDelay = nextSlideTime - System.currentTimeMillis()
        }
        slideshowRunnable?.let {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * ビデオ再生の準備
     */
    private fun prepareVideo() {
        // Does nothing while the surface is not ready; onSurfaceTextureAvailable calls it again
        // once it is.
        textureView?.let {
            if (it.isAvailable) {
                it.visibility = View.VISIBLE
                var inputStream: FileInputStream? = null
                var surface: Surface? = null
                try {
                    surface = Surface(surfaceTexture)
                    // An existing player is reset rather than replaced, so its listeners stay
                    // attached.
                    if (mediaPlayer != null) {
                        mediaPlayer?.reset()
                    } else {
                        mediaPlayer = MediaPlayer().also {
                            it.setOnPreparedListener(this)
                            it.setOnCompletionListener(this)
                            it.setOnSeekCompleteListener(this)
                            it.setOnErrorListener(this)
                            it.setScreenOnWhilePlaying(true)
                        }
                    }
                    // Applies the current sound setting to the icon and the player's volume before
                    // the data source is set.
                    setSoundState(soundOn)
                    mediaPlayer?.let {
                        it.setAudioAttributes(AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                        // The file descriptor of a stream opened from filePath is given to the
                        // player; the finally block closes the stream after setDataSource has
                        // returned.
                        inputStream = FileInputStream(filePath)

                        it.setDataSource(inputStream?.fd)
                        it.setSurface(surface)
                        // Preparation runs asynchronously; onPrepared continues with the seek and
                        // the start.
                        it.prepareAsync()
                    }
                } catch (e: Exception) {
                    // Any failure while setting up the player is reported with the exception text,
                    // and the activity closes.
                    sAdNetworkWorker?.failedPlaying(errorMessage = e.toString())
                    closeAd()
                } finally {
                    // Errors while closing the stream or releasing the Surface are ignored so that
                    // they cannot hide the result of the try block.
                    try {
                        inputStream?.close()
                        inputStream = null
                        surface?.release()
                    } catch (ex: Exception) {
                    }
                }
            }
        }
    }

    /**
     * By default the slideshow's remaining time is not saved; only onPause passes true.
     */
    fun pauseTimers(isRemaining: Boolean = false) {
        cancelCountdown()
        cancelPlayedInterval()
        pauseSlideshow(isRemaining)
    }

    /**
     * スライドショーを開始する
     */
    private fun startSlideshow() {
        // The interval is closeSec * 1000 / image count. For example, 15 s and 3 images give 5000
        // ms: the first image appears at once and the third at 10 s. With one image no runnable is
        // created.
        val imageCount: Int = imageFiles.size
        if (imageCount > 1) {
            slideIntervalMs = (sAdNetworkWorker?.closeSec ?: 5) * 1000L / imageCount
            slideshowRunnable = Runnable { onSlideshowTick(this@AdfurikunRewardAd) }
            slideshowRunnable?.let {
                slideDelay = slideIntervalMs
                nextSlideTime = System.currentTimeMillis() + slideDelay
                // This first post is removed by the pauseTimers call in onResume and then posted
                // again through rescheduleSlide.
                handler?.postDelayed(it, slideIntervalMs)
            }
        }
    }

    /**
     * 非表示（閉じる）ボタンのセットアップ
     *
     */
    private fun setupCloseButton() {
        // The icon comes from an embedded Base64 image scaled to 24 dp square; if decoding returns
        // null, the button keeps no bitmap but still responds to clicks.
        setCircleBackground(closeButtonLayout)
        GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAE6UlEQVR4Xu2aV88dNRBAT+hNPPB/QhUgRA0CQu+htwgEAhIQoSMQvfeS0JtAIET9R4gHegk6sEaXq7u7Htv7RZ++69e1xzPH41l7POtY423dGrefJYClB6xxAsstsMYdYBkES7bAAcB24FDgKeDmXehFuwGPABcDXwJnAj9G9IkC2B/4HFg/M4kQrgJ2RiZu0FfjXwLOm5H1HXAs8FOu/AiA/YDPgEMWCH8WuHwFIWj8K8A5C3T5toPwcw6EXAAa/ylw2IDQF4BLVgDC7sCrwFkDunwDHAeMQsgBsG9n/OEZRF/u9uNfGX1Lumj868AZGYO/Bo4fg5AD4H3g5IwJU5fXgAuA1hD26ILvaQFd3gNOHeqfA+B3wMkj7Q3gfODPyKCBvs7/JnBKUJ7B0MDd23IAGGld0WhTYYNULYQ9gbeCXph0fRq4ohZAieulOd/pgtUfUXpdf41/G9hQMN5YoRcObsUcD3Bug49ufXqBIu5Dg1YUwl6AAE8smNNf5EVjxis3F0CCMPb76dP1Q2AjYDzJaRovOKN4tLllN+UYHwVg/6EDyJiiHwNG8N9GOu4N+OfxRBdtzwOXRs4iEQ9IygjhxW5/RRX0MGUk/7VnoMbrLcdEBQPPdAEvdCQvAZA8QdoXFijqXcKgNg9hH+Aj4OgCmcX3kVIAaft4B3C/RdsXwEnAL91AT5tukSOjgoDHgWsKxv0zpAZAGi/9ywoU8PqaIvwnwBEFMrwKby4Y99+QWgAJwhNjB44eJT2vq0POPWNexEPADTXGt/CA2fkfA66uVShz/APATZl9B7u18IDZCR4Grmuh2ICMe4FbWs3RGoB6PQhc30rBOTl3AVtbyp4CgPrdD9zYUlFgG3B7Y5nVf4Ehfe5pmDDVcAE0b1N5QFL0TmBLpdaOv7tSRu/wqQE48R3AbYUG3AroSZO1qQF4bzBZWpJQ0Whvdub8Q+f7CK0pASjbS1Op8ckOZXjcngTCVACU68qXXJYWLeBkKfcpACjTm6IZmZZtEgitAUxlfAIZTniMrUBLAMp6rgtaY/PWfHcOb59NYkIrAMopzQ2UwGj2FtkCgDJMR/kuGG0+pdlK/hRFKbB5BWsB1BifUtfqVJpj9OHjyprtUAPAsSpgFjbaTK/7i0yPFove+nNlmpESQlErBeC40lRY3+OpENwS5xZYUgyhBIBjnuwKIqK6jr0c10BQJytVQi0KoMZ4n9YsZxl7Nq95fDE3GUrLRQFIefC1tQe/RVW69pjxabgQjBNnh5bz386hNHkEQKnxOzrjo8/kQnDLDJXC9PExQXttDrxcAKXG19YI+CotBMvfou3RnARtDoD7ClPQFjXowtGVnzc0Uhc0P3Y0iZoD4AfgwCB+ixp03Vrj07SlEL4HDhrSPQfAB8EKDYsadNlWxs9CiBZpqIt1Cb0tB0BOjWCa4N3O+Gg1SK6D6Qn+UQaN6oR9BZzQokxOeUNVokn50lKYXONnPcE/y1C5XFaNoAJzPCBNbLmZpbIHL9DYig7rh6Za+fkpLdwSwqIawOwq0SgA+y8qljZG6JIrZXyCsah2cNJi6TSx5fK6+1HdfvRWl1v8FHX3sf5CMFdoPaKVJ26L7ErxEg+YVcgavl1l+DwYT425x+z/jY3EgLHVWJXflwBW5bI1VHrpAQ1hrkpRSw9YlcvWUOm/Aa812kErBGjPAAAAAElFTkSuQmCC")?.let {
            val iconSize: Int = GlossomAdsUtils.convertDpToPixel(this@AdfurikunRewardAd, 24).toInt()
            closeButtonIcon?.setImageBitmap(Bitmap.createScaledBitmap(it, iconSize, iconSize, true))
        }
        closeButtonLayout?.setOnClickListener { view: View? -> onCloseClick(this, view) }
    }

    /**
     * カウントダウンのセットアップ
     *
     */
    private fun setupCountdown() {
        // The runnable is created here but not posted; the first tick is posted by
        // scheduleCountdown in onResume.
        setCircleBackground(countdownLayout)

        // カウントダウン
        countdownSec = sAdNetworkWorker?.closeSec ?: 5
        countdownText?.text = countdownSec.toString()
        countdownLayout?.visibility = View.VISIBLE

        countdownRunnable = Runnable { this@AdfurikunRewardAd.onCountdownTick(this@AdfurikunRewardAd) }
    }

    /**
     * エンドカードのセットアップ
     *
     */
    private fun setupEndCard() {
        // The second prepared file is used as the end-card image, and its intrinsic size is stored
        // for adjustVideoLayout. The click listener is attached even if loading the image failed.
        endCardView?.let {
            try {
                sAdNetworkWorker?.preparedAdList()?.let { adFiles ->
                    if (adFiles.size > 1) {
                        val drawable: Drawable? = Drawable.createFromPath(adFiles[1].toString())
                        endCardWidth = drawable?.intrinsicWidth ?: 0
                        endCardHeight = drawable?.intrinsicHeight ?: 0
                        it.setImageDrawable(drawable)
                    }
                }
            } catch (_: Exception) {
            }
            it.setOnClickListener { view: View? -> onMainAdClick(this, view) }
        }
    }

    /**
     * 広告の事前ロードを実施する
     * @return true：正常時 false：異常時
     */
    private fun loadPreparedAds(): Boolean {
        // Copies the worker's list and then clears it, so for image content later calls to
        // preparedAdList see an empty list. The result reports only whether the first image could
        // be shown.
        imageFiles.addAll(sAdNetworkWorker?.preparedAdList() ?: ArrayList())
        sAdNetworkWorker?.preparedAdList()?.clear()

        if (imageFiles.isNotEmpty()) {
            return showAdFile(imageFiles.get(0))
        }

        return false
    }

    /**
     * ビデオのセットアップ
     *
     */
    private fun setupVideoView() {
        // The view is added to the layout at once, but nothing plays until its surface listener
        // fires.
        textureView = TextureView(this).also {
            it.surfaceTextureListener = surfaceListener
            contentLayout?.addView(it)
            it.setOnClickListener { view: View? -> onAlwaysClick(view) }
        }
    }

    /**
     * 再生のラップのインターバルのセットアップ
     *
     */
    private fun setupPlayedInterval() {
        // A non-positive or missing interval leaves the runnable null, so no interval events are
        // sent.
        playedEventInterval = sAdNetworkWorker?.playedEventInterval ?: 0
        if (playedEventInterval > 0) {
            playedStartTime = System.currentTimeMillis() // 開始時刻を設定
            lastPlayedTime = System.currentTimeMillis() // 送信済みの次の開始時刻を設定
            playedIntervalRunnable = Runnable { this@AdfurikunRewardAd.onPlayedInterval(this@AdfurikunRewardAd) }
            // The zero-second event is sent at setup; later events come from the runnable, which
            // is first posted on resume.
            sAdNetworkWorker?.sendPlayedIntervalEvent(0)
        }
    }

    /**
     * プライバシーポリシーアイコン（i）のセットアップ
     *
     */
    private fun setupPrivacyPolicyIcon() {
        // Embedded Base64 icon scaled to 20 dp square; a click opens the worker's privacy-policy
        // URL.
        privacyPolicyIcon?.let {
            GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAL90lEQVR4AbVZBVRcSdPtz2Xdd+PuLkRxIkjcBYisu7tr3D24hfBj6x53wbLEE2zCMMjgMsLcv+4H6cNGyGqfcx8v3dW37uuuapmoX1IA/FXwN4EiQkN3/ttoLHIrLja/UVJamlBaWppqNpeWlJSY6wm+s45ttKFt6M6d/xYoglyNnOpGuKHBsWPH/iFQxLlzOT2KikqWlZjNF0rLKlBsrsaZC4XYe/gCEr9KQ0T8YRB8Zx3baENb9jFJX3IIFKG5m8F1G/iFjVCnT+e2MJmKNsnIWMsq6rDn0HksWr/DMfHJeNs/xkdalXuYXeBQnmEg+M66v0sbbWjLPuxLDnKRU6D9/NoR1NOZYzAGlJSUmkke/0UKpj2dYFWjw+1qbISjx/RojAjYBrd5sXCbfwWkjm20oS37sC85yEXOHIMpQKAI7fMKNCvuUn5RkMVaj4PHL2LOC0lW5RLm6Dw1Gs6BsXBtFDBk7jY4XQdsow1t2Yd9yUEucpKbPgSKoO9mBcaJgUBJ+YvRVPKVxQZExh+xqTER9naTo+AuIzMyIJaOfxPYlxzkIie56YO+6FOgNVyGfmkaB/nSoaq2Hos27rAo1zAHiV1kFJzmaGe/GeQgFznJvVh80Bd9ChRBLVeOoK7MkyGvs6FB3Mgwh8eC7Rjmr6fsDwG5yEluNTIU9EWf9C24SqBO9xxDsX+NxYEITqtbgzgS/pmgD/qiT/q+mGMKEGhNWm2KpL2xuMy871iWxEe4ncEtX9mELAZDBcP8G8B/E1c5ZZ22E8zVYH+2yTQTl+0aEkmNDbfTt0k0UItAUZvOHEOBeVNRuRWzn0+ytpcgdg7UMddANicaTrMi0GdqGPpPD8eQ2ZFSH32FSNrFYPDsKPSbHi62oegzJUQQzL8YMD0Uw2dHwDUgCi4B0eyPwWLPmOwgPumbGqhFoKiND5V5ztjDWFRui/08Dco1tN59/nYtjk6dxOGgGWHoNG4j+k9aj57j16P7hC0UfIXIBnEDRUj/yZvQZ/xa9PZbRaCX4AGvFVD9l0J1FDivxYjZ4RjpL9yzo5nd9O2ghoLiCis1CZTiw2AqW2Yqs2Pq04nWrlOjMKLJUkIBznMjofqtwLc/psi2VYkCkxlvL0oQJ+vgHBCtp2u4TGn3KWEYHRiMs+cNKCouQ76xWCM7x4j0E+fx5bdH8PpHEnu9FuNfozYIf4SEQDToe6os5tRCTQKluPHnF1Vc+OFAFrjac2qbTtkI/2i089sC38CNqK6uxeVy+NgpqA6L4CLk/AjaU2CnCcHwCdyMqqoaNFfq6+txIvMiZj++VTJ5NUWKrxjREGanFmriAUNlGUvdjOY6fLBup0MC1cF4EGc69twkXlTnpYiO2wkWu90OFgqY9ehmPOC9CcPl653kYxoEBmGs/wbZysrAUlxciu0JO5D42V589+MxikJtbZ0WWlFRhSdfjYByXQvP+dGSoGEOaqEmalOGwuo38opsGP9Egq1n496qA54jMzMUasRSXMy6BBabzQa7fD1LXOIeqDaL4RYYJbEXrQV6U6C5HCxZ2Zeg1PNQ934A1f4TmdaP8eCzQTh5OluLzDOYcJfHcgyeHoLe0yNBLXnFNlCbMhRXJ6SdLcOtcvIYTnFNRo+ZpoavwTuL4sApYdl3IBU5uUaw5OQV4Fa3ZRgwLRhD51BgtBZobhRI294+y+A8Kxiu/uFwnhMmnKugur8v4vO1yKCI70T8CnjMi8Et4yOsaWdLKTBBGYpqUr87kAvlEWp3bbKdMa5c/COhWnyC/Yd+0kSPP78OX393ECwOhwPvLfk/qMGr5GOiwEDvNP5qgS09l2HgtBAM4WowKwqjF0RJ/C7G8nVJmjct4zxUjyXwnCdt7iF2aqI2lWuqLon5/CcKdLjq5YXxFI22vpvhG7ABZeWVYCkwFUPd+RI+WBKjiQ8clr73fyyjEyGjGCUCt14lsJXXci49HOWGxVnsWnpvBGO4sqoaLIZLhejsvQoj5oSLlhAHNVGbyjHV1G/dfhzKKxSu82MZ7A3JEcivXIqI2B1aTNJnEnPqMahur+tpLpcgn7xwI9r4boKzrGkdmxM4tzHb5W/HcVvgPXedtjMVmjF08tqGmB8VAmqiNpVdUFu/5X8CwxyXBTI5hs0Kgxq0GOcuGMBisVrx4ZJITF+wAl5TP8YPOw5r4cxw1XEJPAIj0YGOmx9BERiFVj6bMPWhjcximvFciB6+q2SnCedgOagpu0AEyqMk6vNMKM/QegrUySEr/esfxurk4PLC5aGuzoJagfyVuoa2bBFxs+tSDJkRjM7jKXD9zwS28GQihcCpMQY9GGdOK/Du4u1gHLP8dPIiVN/GGPQMqY+WKaY2lV1oSf16fx4FMkmgk6PdIuzZn6GTofniADNdDV2FPpO2YOzcnwvs5bMczrND4C4j7BYQgd4TN0Op15GSdlYzxCZI+HRaitELYxiDdmqiNpVlqks4eroCd0lqc5lhcnCafCQ5eBtjKS2twKoNiVi6JlEyLxkrN3wqiRKLz77cpx0w09UDH6HfpI0icN0V6+ArUF0WQXVdCtXyE9zmsghff3+EH675PWauQxfZ350DYnDXhAgrNVGbOptf++Z5E+Ani2OPaVHwmh8jybEMYTE/auc796Q2LLaDl8s0rIAauBLqro/l3x+gSHYKFma6X+B6qBEr4BewXgSW6cxfujoOqzd9itDo7/HdjmPcl9mkQ+eTlYlQ/VfICEehx7RIjBMt1HS+wPKGOpVX6XaxsB5vr9nt+IePJAq3tqErZefI19P7hsSicluD0fOjwHYXydaxCyKh2izCjt2p2llM/G4o9QEmLtgIZveNirGgRNbReKgByzFSlpeRMnp/9Q5zUAs1ncqqdFM8LJwzWi58sTcPt/uF2+/0DcaL7yXozf7MuTwo15UYJFnIIGcSDZY45TFJuW7AS+9tB235IafO5MoIroR34BZw2bDZ7KipqQOTqrqmFgyZPFnvjhw/jS1h36K7zyqoIavkoBCOwZI8IwO3cS+2f7HXAGoKDc36t5KHOmWoW3ahGJj0VKK19fhQTHgkCg+/vA0PvRgFvwUh6D4xqPGAqs99DYfNmRLwkhRzngoHbRe+KKdmyeSBU7ci4JlILHw+HPOfCQHh/0QQGNftRkt4tJd47L4cvScHgQnJMyTPAN0lxKiBWs7k1y0TKMXHocySHqeNVltIMneU4HonEfOfsVtxm/cWdJscwh3imqdn1jnNikSrcUG4VWzv9g3CQBE9SNDCT+rGbMZtYzbi1tEbcffYTdxluNxQlGwE0eDWSA5+uOxi3OIcocmZOFNgs1KTQOl7aGZu3abzRcD055Kt3aZEymWGV0NueRTS/P2Dds4C/uWRn+C7hnAQ5OJu0vRO4sT+vNSLT/qmBmoRKGrTl6Z9p4tanLpkN3910AjlHWbnkjOU100trBnQEe2ugNMVuNZFiz54gqfPrw8WgBr2pRS1EChqa7x24h8ClXKx1j+3ElgXm2bjhu02/8+/dtIHfdEnfVODQGviC6FHMi27LiivGnh77X6Lcg0CCYb+CRd3cpKbPuiLPulbcO1fFt6VSoEiMnJtX10saxDJr+MUME7+qJ8+yDVcOMlNH/RFnwJFNNXCh0ZcHP4mUFL+ki4dcqqAtbEZtr9JfHSRIGamkfi3imNfcpCLnOTOqQToiz4FWsNl8NEU+iJPpGRbg7IqgM8OFGLac59aZQlycDvkCDjPi9Vina4FLYq228E+7Kvcgx3k+lw4s8oZc9YggSJu9PObRtOvOHrR6n/C4DCfLAS2JJ3GxKeSrGpsqP1W2RZ7T5djvn+DAJcrwLrh0kYb2rIP+5KDXOQ8fL42QKCIpj6bG0ENxoFeglKqW6Tk2jelX4ItU8jjdxfgtdX7HL6PJ9payclDeYXYBQ41OgQE31nHNtrQln0yTQA5yPWdLCUCRR865q4BPpqDTndiT2Zlj5Tc+mXpBlw4YQTSLgE7My2I32PCluSzWBWTAYLvrGMbbWjLPuxLDoEiNHcz4OOG4Fc2/eWTm/jRLJtbSi7eFMcJ6flIlZEpSTOgnuA769hGG9qyj0ARcb/ivyH+H6dai8N+kbnMAAAAAElFTkSuQmCC")?.let { information ->
                val informationSize: Int = GlossomAdsUtils.convertDpToPixel(this@AdfurikunRewardAd, 20).toInt()
                it.setImageBitmap(Bitmap.createScaledBitmap(information, informationSize, informationSize, true))
            }
            it.setOnClickListener { view: View? -> openPrivacyPolicy(view) }
        }
    }

    /**
     * スキップアイコンのセットアップ
     *
     */
    private fun setupSkipIcon() {
        // Embedded Base64 image scaled to 48 by 20 dp; the icon is made visible only by
        // onCountdownTick.
        skipIcon?.let {
            GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAAGQAAAAhCAMAAAAYqf65AAACmlBMVEX///8AAAD9/f3+/v78/Pz7+/vn5+fy8vLm5ub39/f19fX09PTo6Ojl5eX29vbz8/P4+PjT09NjY2PW1tZkZGTV1dU4ODjp6elxcXHR0dHx8fHu7u7Q0NDFxcXv7+9ycnLU1NTk5OS/v79zc3Pc3Nzw8PDf39/6+vrX19ekpKSurq7s7Oze3t6fn5/j4+NnZ2czMzPHx8fi4uLr6+uTk5O9vb3S0tLq6urh4eG4uLjGxsZDQ0NcXFyioqJlZWV2dnbg4OCamppCQkJGRkacnJyYmJiysrJAQEBISEisrKxra2uPj491dXWoqKilpaVHR0dwcHCwsLCNjY1FRUWOjo4/Pz9/f3+QkJB5eXnExMSCgoKtra1KSkqBgYFJSUnCwsL5+flvb2+UlJR8fHwxMTGqqqqenp6IiIgYGBibm5tZWVkXFxcGBgaDg4MsLCx3d3ft7e2KioqZmZlTU1PPz886OjonJydERETOzs4fHx+VlZW3t7ciIiIdHR3a2trY2NgHBweMjIw7OzttbW2+vr50dHQuLi4oKCinp6fNzc3JycmAgIDMzMx7e3skJCSLi4tPT08ODg68vLympqZdXFwjIyNQUFDZ2dmzs7NaWVnIyMi5ubm7u7tdXV1hYWF9fX1MTEwICAidnZ3Ly8ugoKC2trZiYWHi4eHBwcEcHBwNDQ20tLQPDw9sa2uhoaE+Pj45ODiSkpIgICCWlpZOTk4VFRVYWFiXl5fh4OACAgLKysrAwMBXV1doaGgvLy8wMDCjo6NgYGCpqalubm4DAwMyMjJfXl7o5+dWVlZeXV0qKio8PDx+fn49PT1ZWFhfX181NTWEhIQUFBSGhoYQEBC6urppaWl4eHiRkZHDw8NqampSUlJcW1sLCwudZbJwAAAExklEQVR4Xr2Wg7MkSxfEM8/pHuPatu21bdu2bfvZtm2bn83/5UX33J6eu3F3Y2Nf3JcxUZURUxO/yTqnugtPvj5+1qgB1Kzxc15CU0eBJ3MA5SlIH4c9tRhg5S5FRjFMGTAZYsIzChk+CAZQgsxp/UBUJMEqblHxpe5PLGMgFIeoYYUz1AG54w0oYrh8d2nMiBMi92Ev3CTiwrXsdKrRu74zvye3X8r1fIXZUVIBqCLSAhiwZKDijbALEWhFc/uyvLCp0JWc77epgnwyG9IvpfVYWF2KIpDGZwAVlE+sAURtyPPPheIQwfZ5r9BSWwSyk0ssiMLAAjIPogqo9t0c/xV+4oHhMASBFay2TfQ9TmoFxIJ0/c/jQAwkLSFTZq6bzs8LYGzgn5MgKqro7GnOhaqqKDQhkSCZZDdiZHtpMIt32xDvP8g78gBRQdfgOMTEBXKCH6j07Q5ARnBhEkw4BRQ40oS2eJtbOTkAiVemcjqnxiAp/JZckwQ1+yZ5gOszIbFiqw1B8P6iMkTTU6Mw64r8webupwvilRaEMli6lckQm9HZ82xy52QHksarB8j5DQC67kmAjCVLevvShgQQ3UEuQB6ZjpzHWD+U5MZ0J4ugm0uLFvKpWIUfGkdy8Tv8woEc5vojbMoXfOAmMVFEzln7UVcAMCzI4yInLIYFSUXOp+QdMxbdx5FhZwP9Z/hXjOUTHhiKKrLx5Zpd5BAHci+5eS85orL4wYQkOoEkMwpneGFBTgTrrWiKDhuSxUu5QPZZfuUc4g7yBZQd4SMQGDuY1gBkPspqF/IheXgvhzW/6nMgotDU10p/IrkqBzKGV9rIbsBEtg0p5CIAxhZe8vcWYScH56JyNrdFgMzxrAFgnuFUF0K++yJ5V1WKC4EACIQuZpF3Qdt4J/kvQKQXksXzUOhansqJtb9vFv87782VaWQyUEbmw0BwRR/IW2RKFcJ/8LgQiKEAKuawHjjIxkYuLoMacciUWNcVeiFQxSE6el9x1IKYCGS5kAPHr5JjvMBwt7vipyw8kl9Ax3Be3VBuDKEyvl0TAPhLOdu0Uwcnc2L7spKP/72FJ31oyIjtZqkL+WwT/7QMMBMPoyDvQm5kub94NtkD2cCFqPsLV0WADrIKOdM5txU4bfeCQlD0N7bDUtVm/h3+bUwZDiQPck58Cu/kP1sA6fNYEczktNK5hZvIa37IQesBmU9ei2C/fU7+QzaNnkT+LmAHkTb+PgRTTPiHcWgQF8ld9etIjrYh0YnkFD9EYCQmMXD5j7T05aIgoEM40w8cOsexSD939hhyTnHu1yQn1UIAgSeFQzRWnPZvVhdBSxaTrB7ttPCg1dmAocB1SRBsSd+fXFcOyxcUbxeFZPo8kuTzROAtZE3S0csVBhSWIh5f0DaKpJDPC6C2Y3cYgYYCAILy88XWBBvy3fcuxJFrFXFFre5yv1RncKyijwyBSsxh+A8JSVRE1Rrcd7yKiGUNRIdxDSAifV/8rlVR+yO9YFGgN8mPCZB+/pGbzdvIamu+iVT78wp/y3J1ITeWILqEMwDFravf28rNF0pt2IvblNj3rlu4QSoAuW3ZN8g9rb/BXbgpuTzUOYAKlaePw/GT+0b+Wg260WzZfT///xdL4xWenMFdsgAAAABJRU5ErkJggg==")?.let { skipBase64 ->
                val width: Int = GlossomAdsUtils.convertDpToPixel(this@AdfurikunRewardAd, 48).toInt()
                val height: Int = GlossomAdsUtils.convertDpToPixel(this@AdfurikunRewardAd, 20).toInt()
                it.setImageBitmap(Bitmap.createScaledBitmap(skipBase64, width, height, true))
            }
            it.setOnClickListener { view: View? -> onSkipClick(this, view) }
        }
    }

    /**
     * サウンドアイコンのセットアップ
     */
    private fun setupSoundIcons() {
        // Both icons are scaled to the same 28 dp square, so swapping them does not change the
        // layout.
        val iconSize: Int = GlossomAdsUtils.convertDpToPixel(this, 28).toInt()
        GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAEn0lEQVR4AV2Uc3AkWxSH79q2bdu2bduM0ZMOJy/mxMnaG07MP7JZTNaKs7ZRb95kZn7v3K5KL07V1xdV97s8zX6P7Ozs6gTj/Pz5s83nzz82fPz83fv9xy/n3r//dO7jx69eX7/+WPv27Y9WBCPkMZXIFQDVCVZY+Kr5uw+f/Z49f/312bOXeFxQhDt370nw+rPnL/H8xZvPb99/9iwvL29MyGM5/CN3PH/+eiSJXpWUPsHly9EIDgnWq4JUupCQEF1QUJBOpQrkdX10dAzKy5+R/NXTFy/eDiJkh7zk0tJnI0pKyv/NyMiCu7ub1sfHx0ASo6+vD+zs7ODm5obAwECoVCqjt5eXwcrKQpuWlo6i4tJvBQVlAwkurcY/7N69e00KCoufJyenwF60+8/H2xv/uLpi39492LljOy6cPw8fH28Igi0cHOxhamKCSxcvwszMRBsXF4+CguKShw8f1icY458HDx575uVdw9bNm7Q7d+zAhnXrsHTxYgQGBKCsrAw8NBoNlixaKIn5ZLm5uUhLS8OiBfO0Gs1NPHpU5EgwdutWcYvc3LyPgiDAy9PTcOb0aURERIAmwu+Rn68BPQTagYiioiLY24u4e/cudu/aqXd3c8f16/mv8/NLG9F2H66Ii0vAoYMH9Fqt1oi/Qq/Xg0d6ejroTPmkSE5OxqmTJ5GakoLQkBDjkkULDJmZ2bhz5/58lnfthjI0NAzmZma6ysEGg0HCaDQSBvBIIYmfn6+0Kn5BKSQ7deoUoqOj0a9n1wr+KvLybgh0yzlRfMmHDx3UVVRUgAcXUchyHjk5ORg9cgTu378PTw8PpKamIiI8HGq1Go0Z00VFRSEzK0fF6OojnZ2c+ZZ1FPI2ufR3YVZWFkaNGC4JPdzdpRXys46Pj+NnS+8zlI4iPZCp1SlOrkpX7N+3V4e/gmSyMCEhAWFhodJte9AKefvs2TM4TdsmYUUYHZtanWTNYmISFqtUwZgyfpzhypUrxtLSUnoCj0C5/Mf2k5KScPzYMQi2tsjMzJSeVBaVokJh7NGhtSEyIgqxsepZJIxpHBYW/mbDurV8Jn37Fk14iV30Hm/cuIHKc9Vobkj9vj4+dJt3oBBspafUvCbT79y+HSR8duLEiXqMPiwiIsrB28sb40cP186cNhWzpk9D9w5tJIGVpQUeP37Mtyu1RUpDSwsL3Lp1CzwtqU/r7+eP8PBIK4Ix/hFDQuoG+AcWmhw5ir7dO2unTBiPGVOnEJMlCadT6xaYPkVqY/bMGfz9STLToybw9wu4J4piTYKxCxcuVCMYHXRvd3ePj/v37cPAPj21Qwf0048ZOdw4bdJETCUmjR+LsSOHUznOOKhPTz2XHTxwgN6k+2tvpXdXQnLxDyNzdYK5uLj0VjorC2ysrLFo/nwMGdDP0Ld7lwpC16d7Z13fHl0raCIDz2mFoIDSRXlPqVR2JWQHr3DkjiNHjtRxdnS2s7UVXvK/yt7de7Bty1Zs27oVe/fsgamJKd208NzJwcl6xYoVNQl57N9Cefscc3PzBvYK+3miINpSqAQbIVBhq7ARRcfZpqam9QhGyGMq+R8L0w4eH/I0uAAAAABJRU5ErkJggg==")?.let {
            soundOnIcon = Bitmap.createScaledBitmap(it, iconSize, iconSize, true)
        }
        GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAEgUlEQVR4AW2TA5QcWxPHO7Zt27Zt2zZn46y9O1wMlrFtO5NvbW+4+k525iXzovH/1e1z0mGd82sU/n3r3mruZ3v48GFpgmMUF39p8I/h82K93iAr1n88VVz88ZT+w79Sg+Hzos+fP9cnOMbPNQzhAUBpgsvPz6/1XvdB8S6vyPAurwAZmdlITEpm8M/Ml5df9PG9Ti/Py8urSQi1DHYRHO/eFfUhoYKXr97g/IULUGvUVqVKadZoNGaVWmVWKoPZs5XFKIfEC/MLCwt7EYKGsOSXL9/1zn355uv9+w/g7+9nlMtlNpVKZVcoFHB2doafnx+Cg4OhVCrtCrncJvb3Nz548BBU8+XNmzc9CV6Lbzc5OblGZmZO3s2bt+Hq4mySy2Tw9fXBpo0bsWb1Kpw+fRoKhRxOjgchEYt5pFIJnJ0Omm7euo3M7Ny3CQkJ1QmOY5e0tCyxVvs/rFyxzLh2zRosWbwIM6dPR1BgIF6+fAlmsbGxmDd3Dtzd3AQ8PTzgINppjIqKQXp6th/BcfHx8XWePdPqnRwdIZGIbSeOH0d4eDhSU1Pxs0VHR2Pc2DFYvWoVtm7ZAtHOnbSA5dTFBpufrx+0L6J0GRkZtbiE5OQ5ly9fZUnWb9++2fGbWa1WMLt16xYuXDgPmgJMmjABNGWg7pCWlmYfP3a09d69B4iPT5rFUaveISGh2OUgMlssFjCz2Ww8drudvzN7/PgxFi5YgK9fvzIR0N7zcSUd1Mhhg81nz57DixdRHnQojyL9/cW0ws1mMjBjiWTfxYWW2aqmTZ2K7x92dXXlfYvmz6NxCsGDB4/CuTt37kZ4enjygiaTSWiTif4sqNVq+eLnz5/DYDBAp9MhOzsbkyZOwKjhQ8zBQcG4efNOGHf9+k13H29ftrlm/GpC68xu3riBY0ePghk7wDGjR/HtJyUlsQ+ZNWoNrl274cpdvHh1ukqpxrDBA23Pnz2zszFJT0/Hly9ffm6f37MtmzfR7DmhXqXSaNu8CdauXg2aWXvfHl1toaFhOH/+8lQuMjKyOr38f8miRexL1sZ1avCtraHkqKgoYb9ovHh/v57dMXXSREylVocM6MfXrKFRCguLKDpz5kw1ji5ceHikm0wqw+D+vY1jR43EOGqnTdNGvMCe3btB80UFYahVmuPFRg0bgtHDh2LCmNEYNmiAUSaVgzRcCI5jFxcXl4qBgUFZbFg7tm5uHD5kEMaMHMHgRRnNG9TB0IEDiP5g8eGDB6F9iyZGh50iUG2GVCqtQHBshaUITiwWt/f3E+u2bNqMrh3aGnt26WQd0Le3feSwoWDQHmNQv74YSL6eXTtZWc6WzZtBI1cskUjaErwWu7AVliY4d3ffdl5e3hkH9h/AtCmTQaK2jq1bWAhzh9bNzR3btLAw3/QpU8ByvL2807y8vNoSggZ7YAiOOXPmVPDw8HA6eOBgvoNIhI3rN2DVypU8GzdsgIPIASzm7u7puHz58vKEUPu7oNA+Y/fu3VXIN9HR0eWg4wHHYIaTk9MB+jsmkL/y32oY/wEd2P+2okFpaQAAAABJRU5ErkJggg==")?.let {
            soundOffIcon = Bitmap.createScaledBitmap(it, iconSize, iconSize, true)
        }
        // The icon's first bitmap is applied later, when prepareVideo calls setSoundState.
        soundIcon?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener { view: View? -> onSoundToggleClick(this, view) }
        }
    }

    /**
     * Reposts only while slides remain, clamps a negative remainder to 0 and adds 500 ms. For
     * example, 1800 ms left is posted at 2300 ms. On the first resume, slideDelay still holds the
     * full interval, so the first slide comes one interval plus 500 ms after resume.
     */
    private fun rescheduleSlide() {
        if (imageFiles.size > 1 && imageFiles.size > slideIndex) {
            slideshowRunnable?.let {
                if (slideDelay < 0) {
                    slideDelay = 0
                }
                slideDelay += 500
                nextSlideTime = System.currentTimeMillis() + slideDelay
                handler?.postDelayed(it, slideDelay)
            }
        }
    }

    /**
     * Once finished is set no tick is posted, so the countdown cannot restart after close or
     * completion.
     */
    private fun scheduleCountdown() {
        if (!finished) {
            countdownRunnable?.let {
                handler?.postDelayed(it, 1000)
            }
        }
    }

    /**
     * Re-posts the interval event after resume. The delay is the interval minus the time since
     * lastPlayedTime when that is positive, otherwise 0. For example, an interval of 10 s with
     * the last send 4 s ago gives 6000 ms. On the first resume lastPlayedTime was just set, so
     * the delay is nearly a full interval.
     */
    private fun resumePlayedInterval() {
        if (playedEventInterval > 0 && lastPlayedTime > 0) {
            playedIntervalRunnable?.let {
                var delayTime = (System.currentTimeMillis() - lastPlayedTime)
                val eventInterval = playedEventInterval * 1000L
                delayTime = if (delayTime < eventInterval) eventInterval - delayTime else 0
                handler?.postDelayed(it, delayTime)
            }
        }
    }

    private fun cancelCountdown() {
        countdownRunnable?.let {
            handler?.removeCallbacks(it)
        }
    }

    private fun cancelPlayedInterval() {
        playedIntervalRunnable?.let {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * 後片づけ
     *
     */
    override fun destroy() {
        // Stops every timer before it clears the handler and runnables, so nothing posted earlier
        // can run against released state. Exceptions are swallowed so that the close path after it
        // still runs.
        try {
            pauseTimers()
            handler = null
            countdownRunnable = null
            playedIntervalRunnable = null
            slideshowRunnable = null

            // Drawable/InputStreamをクリーン
            imageDrawable = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                animatedImage?.stop()
                animatedImage = null
            }
            gifStream = null

            adView?.destroy()
            // Below API 28 the TextureView's drawing cache is also freed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                textureView?.destroyDrawingCache()
            }

            // Passing true also hides the TextureView.
            releasePlayer(true)
            surfaceTexture = null
            soundOnIcon = null
            soundOffIcon = null
        } catch (_: Exception) {
        }
    }

    /**
     * 広告を閉じる
     */
    private fun closeAd() {
        // Set before finish so that onDestroy skips a second adClose and a second release.
        finishing = true
        sAdNetworkWorker?.adClose()
        AdfurikunSdk.releaseAdPlaying()
        // 広告最終取得時間更新
        AdfurikunAdDownloadManager.setLastModified(imageFiles)
        AdfurikunAdDownloadManager.setLastModified(sAdNetworkWorker?.preparedAdList())
        finish()
    }

    /**
     * 縦横に応じた動画ビューの位置をセットアップする
     *
     * @param orientation
     */
    private fun applyOrientation(orientation: Int) {
        // Stored so that later calls from showAdFile and startPlayback reuse the current
        // orientation.
        this.orientation = orientation

        // ImageContents
        adView?.let {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            // A 48 dp margin is placed on the long sides: left and right in landscape, top and
            // bottom otherwise.
            val margin: Int = Util.convertDpToPx(this, 48)
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.setMargins(margin, 0, margin, 0)
            } else {
                params.setMargins(0, margin, 0, margin)
            }
            it.layoutParams = params
        }

        // MovieContents
        postVideoLayout()
    }

    /**
     * ビューに円形の白い背景をセットアップする
     *
     * @param view
     */
    private fun setCircleBackground(view: View?) {
        // A corner radius far larger than half the view's size turns the white background into a
        // circle or pill.
        view?.let {
            val drawable = GradientDrawable()
            // 四隅の丸み
            drawable.cornerRadius = 1000f
            // 背景の色
            drawable.setColor(Color.parseColor("#FFFFFF"))
            it.background = drawable
        }
    }

    /**
     * ビデオ再生完了
     *
     * @param mp
     */
    override fun onCompletion(mp: MediaPlayer?) {
        // Switches video content to its final state: timers are stopped, the close button and end
        // card are shown, and the player is released with the TextureView hidden so the end card
        // is not covered.
        pauseTimers()
        finished = true

        soundIcon?.visibility = View.GONE
        countdownLayout?.visibility = View.GONE
        closeButtonLayout?.visibility = View.VISIBLE
        endCardView?.visibility = View.VISIBLE
        skipIcon?.visibility = View.GONE

        releasePlayer(true)

        // The close-button event is sent before finishPlaying, the same order used for image
        // content in onCountdownTick.
        sAdNetworkWorker?.sendDisplayedCloseButtonEvent()
        // ムービーの場合は再生完了扱いにする
        sAdNetworkWorker?.finishPlaying()
    }

    /**
     * 回転発生
     *
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rotation is handled here without recreating the activity, so the layout is adjusted in
        // place.
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation)
    }

    /**
     * 初期表示
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws behind the system bars; the insets listener on the root view then handles spacing.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(R.layout.adfurikun_reward_ad)
        Util.setOnApplyWindowInsetsListener(findViewById<View>(R.id.rl_parent))
        resources?.configuration?.let {
            // Taken from the current configuration so that the first applyOrientation uses the
            // real orientation.
            orientation = it.orientation
        }

        contentLayout = findViewById(R.id.fl_main_content)
        endCardView = findViewById(R.id.iv_end_card)
        soundIcon = findViewById(R.id.iv_sound_icon)
        countdownLayout = findViewById(R.id.fl_countdown)
        countdownText = findViewById(R.id.tv_countdown)
        closeButtonLayout = findViewById(R.id.fl_close_button)
        closeButtonIcon = findViewById(R.id.iv_close_button)
        privacyPolicyIcon = findViewById(R.id.iv_privacy_policy_icon)
        skipIcon = findViewById(R.id.iv_skip_icon)

        // IMAGE/MOVIEによって処理を変える
        isImageContent = sAdNetworkWorker?.isImageContents == 1

        // サウンド有効設定確認
        if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.DISABLE) {
            // Only a DISABLE setting changes the default; any other value keeps sound on.
            soundOn = false
        }

        // ableToSetupContentsにtrueらしきものが立っていることを期待するけれど。
        var ableToSetupContents = false
        // Image content needs its first image to be shown, while video content only needs a
        // non-empty file list, because failures during playback are reported later by prepareVideo
        // or onError.
        if (isImageContent) {
            ableToSetupContents = loadPreparedAds()
        } else {
            val adFiles: ArrayList<File>? = sAdNetworkWorker?.preparedAdList()
            if (adFiles != null && adFiles.isNotEmpty()) {
                // Only the first file is the video; setupEndCard uses the second as the end card.
                filePath = adFiles[0].toString()
                setupVideoView()
                ableToSetupContents = true
            }
        }
        // Every timer and view setup depends on the handler created here, so on the failure path
        // nothing is posted.
        if (ableToSetupContents) {
            // 基本コンポーネントの初期化
            handler = Handler(Looper.getMainLooper())

            setupCloseButton()
            setupPrivacyPolicyIcon()
            setupCountdown()
            setupPlayedInterval()
            // Images report playback start at once; video reports it from onSeekComplete after
            // preparation.
            if (isImageContent) {
                startSlideshow()
                sAdNetworkWorker?.startPlaying()
            } else {
                setupSoundIcons()
                setupEndCard()
                setupSkipIcon()
            }
        } else {
            // 該当ファイル無し
            sAdNetworkWorker?.failedPlaying(errorMessage = "content setup failure")
            // Failure is reported before closing, so adClose always follows failedPlaying on this
            // path.
            closeAd()
        }
    }

    /**
     * 廃棄処理
     *
     */
    override fun onDestroy() {
        // Does nothing more when closeAd already ran. Any other teardown still reports adClose and
        // releases the playing state, so the worker is told exactly once.
        super.onDestroy()

        // closeAd()を経由せずに終了した場合に通知する
        if (finishing) {
            return
        }
        sAdNetworkWorker?.adClose()
        AdfurikunSdk.releaseAdPlaying()
    }

    /**
     * ビデオ再生時にエラー発生
     *
     * @param mp
     * @param what
     * @param extra
     * @return
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // The error code is passed as is, and the extra value is passed as text.
        sAdNetworkWorker?.failedPlaying(what, extra.toString())
        closeAd()

        // trueを返す限りはonCompletionが呼ばれないはずだが。
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is not handed to the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * ポーズ（Activityを離れる時の処理など）
     *
     */
    override fun onPause() {
        // Skipped once finished is set, so the end state stays as it is. The slideshow keeps its
        // remaining time, and the position is saved only when the player was actually playing.
        super.onPause()

        if (!finished) {
            pauseTimers(true)
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    playbackPosition = it.currentPosition
                }
            }
            sAdNetworkWorker?.sendApplicationStateEvent(false)
        }
    }

    /**
     * ビデオ再生準備完了
     *
     * @param mp
     */
    override fun onPrepared(mp: MediaPlayer?) {
        // Seeks to the saved position, 0 on the first start; onSeekComplete then reports playback
        // start.
        mediaPlayer?.seekTo(playbackPosition)
        startPlayback()
    }

    /**
     * リジューム（Activityに戻ってきた時の処理など）
     *
     */
    override fun onResume() {
        super.onResume()

        if (!finished) {
            // Removes anything still posted before reposting, so a resume never leaves two copies
            // of a runnable in the queue.
            pauseTimers()
            scheduleCountdown()
            resumePlayedInterval()
            rescheduleSlide()

            // A null player means the surface was destroyed, or no player was ever created, so it
            // must be prepared again. For image content prepareVideo does nothing because there is
            // no TextureView.
            if (mediaPlayer != null) {
                startPlayback()
            } else {
                // ResumeからReplayへの対応
                prepareVideo()
            }
            // Reported only while the ad is unfinished, matching onPause.
            sAdNetworkWorker?.sendApplicationStateEvent(true)
        }
    }

    /**
     * ビデオ再生シーク処理完了
     *
     * @param mp
     */
    override fun onSeekComplete(mp: MediaPlayer?) {
        // Fires after each seek completes, including the seek from onPrepared on every
        // preparation.
        sAdNetworkWorker?.startPlaying()
    }

    /**
     * The on state uses half volume on both channels, and off uses 0; when there is no player,
     * only the icon and the flag change.
     */
    private fun setSoundState(isSoundOn: Boolean) {
        if (isSoundOn) {
            soundIcon?.setImageBitmap(soundOnIcon)
            mediaPlayer?.setVolume(0.5f, 0.5f)
        } else {
            soundIcon?.setImageBitmap(soundOffIcon)
            mediaPlayer?.setVolume(0f, 0f)
        }
        soundOn = isSoundOn
    }

    /**
     * 静止画表示
     *
     * @param file 画像ファイル
     * @return エラーが発生しなければ true
     */
    private fun showAdFile(file: File): Boolean {
        // Any exception leaves result false, and loadPreparedAds treats that as a setup failure
        // for the first image.
        var result = false
        try {
            // The previous slide's animation, view and sources are cleared first, so only the new
            // file's content is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                animatedImage?.stop()
                animatedImage = null
            }
            adView?.destroy()
            gifStream = null
            imageDrawable = null

            // The file is treated as a GIF from its extension only; any other extension is decoded
            // as a static drawable.
            if (AdfurikunAdDownloadManager.getFileExtensionSuffix(file.name) == "gif") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val source = ImageDecoder.createSource(file)
                    animatedImage = ImageDecoder.decodeDrawable(source) as? AnimatedImageDrawable
                } else {
                    // API 28未満はストリームからGIFを再生する
                    gifStream = FileInputStream(file)
                }
            } else {
                imageDrawable = Drawable.createFromPath(file.absolutePath)
            }

            contentLayout?.let {
                // Each slide replaces the content with a new view instead of reusing the old one.
                it.removeAllViews()

                adView = AdfurikunRewardAdView(this).also { v ->
                    if (imageDrawable != null) {
                        v.setImageDrawable(imageDrawable)
                        result = true
                    } else {
                        // Static drawables take priority, then the animated decoder result on API
                        // 28 and above, then the stream-based GIF below it.
                        val d: Drawable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) animatedImage else null
                        if (d != null) {
                            v.setImageDrawable(d)
                            animatedImage?.start()
                            result = true
                        } else if (gifStream != null) {
                            gifStream?.let { stream ->
                                v.playGifImage(stream)
                                result = true
                            }
                        }
                    }
                    // The click listener and the view are added even when result is false.
                    v.setOnClickListener { view: View? -> onContentClick(this, view) }
                    it.addView(v)
                }
                // Applied again because the new view needs the orientation margins.
                applyOrientation(orientation)
            }
        } catch (_: Exception) {
        }
        return result
    }

    /**
     * ビデオ表示レイアウトの調整をポストする
     *
     */
    private fun postVideoLayout() {
        // Runs only for video content and only after a 100 ms delay; if the handler is null,
        // nothing happens.
        if (!isImageContent) {
            handler?.postDelayed({ this@AdfurikunRewardAd.adjustVideoLayout(this@AdfurikunRewardAd) }, 100L)
        }
    }

    /**
     * プレイヤーの解放
     *
     */
    fun releasePlayer(isCompleted: Boolean = false) {
        // Resets before releasing; after this call mediaPlayer is always null, whether or not a
        // player existed.
        mediaPlayer?.let {
            it.reset()
            it.release()
        }
        mediaPlayer = null
        // Only completion and destroy hide the view; a destroyed surface leaves it visible for a
        // later prepare.
        if (isCompleted) {
            textureView?.visibility = View.GONE
        }
    }

    /**
     * 開始処理
     *
     */
    private fun startPlayback() {
        // Starts only when the player is not already playing, so calls from both onPrepared and
        // onResume do not restart playback.
        mediaPlayer?.let {
            if (!it.isPlaying) {
                // 開始の直前でも調整を入れておく
                applyOrientation(orientation)
                it.start()
            }
        }
    }
}
