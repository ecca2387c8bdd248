/*
 * Draws a horizontal seek bar and, while it is touched, a round bubble above the thumb that shows
 * the progress as a whole-number percentage. Touch events turn the x coordinate into
 * progressFraction and notify the listener. A press also schedules showBubbleTask after showDelay,
 * which sets animating and starts redraws. On each frame while animating, onDraw calls
 * updateAnimation, which raises bubbleOffset and currentTextSize while touching and lowers them
 * after release, requesting another frame until both reach zero. onSizeChanged must run before the
 * first draw, because it computes the insets, the track Y and the per-frame steps.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.Px
import androidx.core.content.ContextCompat

import jp.obtarel.showroom.R

class BubbleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * progress is the 0..1 fraction, not the percentage shown in the bubble; fromUser is true for
     * touch updates and false for setProgress.
     */
    interface OnProgressChangedListener {
        fun onProgressChanged(seekBar: BubbleSeekBar, progress: Float, fromUser: Boolean)
    }

    private val paint = Paint().apply {
        isAntiAlias = true
        // FILL_AND_STROKE lets one paint both fill the bubble circle and draw thick track lines
        // through strokeWidth.
        style = Paint.Style.FILL_AND_STROKE
    }

    /** 動画、もしくは移動中判定 */
    private var animating = false

    /** 文字の下のオフセット, Dyパラメータ */
    @Px
    private var bubbleOffset = 0f

    /** 文字のサイズ */
    @Px
    private var currentTextSize = 0f

    /** タッチしてからバブルの表示を待つ時間(ミリ秒) */
    private var showDelay = 30

    /** 文字のY軸上のオフセットの最大, 画面上方向 */
    private var maxBubbleOffset = 0

    /** 文字最大のサイズ */
    private var maxTextSize = 0

    /** 文字の周りの余白 */
    @Px
    private var textPadding = 0

    /** 文字の周りの現在の余白、バブルの半径に加える */
    private var bubbleRadius = 0

    /** アニメーションを何段階に分けるか */
    private var sectionCount = 15

    /** サイズの変わり**/
    private var textSizeStep = 0f

    /** Dyの量 */
    @Px
    private var bubbleOffsetStep = 0f

    /** 値が変わったら呼び出されるリスナー */
    private var progressListener: OnProgressChangedListener? = null

    /** ビュの幅 */
    @Px
    private var viewWidth = 0

    /**
     * Left x where the track begins; set in calculateDimensions.
     */
    @Px
    private var trackStartInset = 0

    /**
     * Distance from the right edge where the track ends; set in calculateDimensions.
     */
    @Px
    private var trackEndInset = 0

    /** トラックのY座標 */
    @Px
    private var trackY = 0

    /**
     * Stroke width used for the track lines.
     */
    @Px
    private var lineHeight = 0

    /**
     * Bubble radius when the text size is zero; it is also the minimum inset and the space kept
     * below the track.
     */
    @Px
    private var bubbleBaseRadius = 0

    /** タッチ中判定 */
    private var touching = false

    /** 真ん中から描画するか */
    private var fromCenter = false

    @Px
    private val defaultRadius = resources.getDimensionPixelSize(R.dimen.bubble_seek_bar_default_radius)

    @Px
    private val defaultLineHeight = resources.getDimensionPixelSize(R.dimen.bubble_seek_bar_default_line_height)

    @Px
    private val defaultTextPadding = resources.getDimensionPixelSize(R.dimen.bubble_seek_bar_default_text_padding)

    @Px
    private val defaultMaxTextHeight = resources.getDimensionPixelSize(R.dimen.bubble_seek_bar_default_max_text_heigh)

    @Px
    private val defaultMaxTextSize = resources.getDimensionPixelSize(R.dimen.bubble_seek_bar_default_max_text_size)

    /**
     * Thumb position from 0 to 1; every thumb x is trackStartInset + (viewWidth − both insets) ×
     * this value.
     */
    private var progressFraction = 0f

    /**
     * The colors are read from attributes in init and fall back to resource colors.
     */
    private var activeColor = 0

    private var inactiveColor = 0

    private var bubbleColor = 0

    private var textColor = 0

    init {
        lineHeight = defaultLineHeight
        bubbleBaseRadius = defaultRadius
        maxBubbleOffset = defaultMaxTextHeight
        maxTextSize = defaultMaxTextSize
        textPadding = defaultTextPadding

        // Each attribute is read by its index in the BubbleSeekBar styleable, falling back to the
        // defaults assigned above.
        val a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar)
        activeColor = a.getColor(0, ContextCompat.getColor(context, R.color.color_white))
        inactiveColor = a.getColor(5, ContextCompat.getColor(context, R.color.sr_grey))
        bubbleColor = a.getColor(2, ContextCompat.getColor(context, R.color.color_white))
        textColor = a.getColor(8, ContextCompat.getColor(context, R.color.sr_black))
        lineHeight = a.getDimensionPixelSize(6, defaultLineHeight)
        bubbleBaseRadius = a.getDimensionPixelSize(3, defaultRadius)
        showDelay = a.getDimensionPixelSize(4, 30)
        textPadding = a.getDimensionPixelSize(10, defaultTextPadding)
        sectionCount = a.getInt(1, 15)
        maxTextSize = a.getDimensionPixelSize(11, defaultMaxTextSize)
        maxBubbleOffset = a.getDimensionPixelSize(9, defaultMaxTextHeight)
        // Initial progress from XML is clamped to 0..1, the same range setProgress keeps.
        progressFraction = a.getFloat(7, 0f).coerceAtMost(1f).coerceAtLeast(0f)
        a.recycle()
    }

    /**
     * Example: viewWidth 500 with insets of 50 each gives a usable width of 400, so x = 300 yields
     * (300 − 50) / 400 = 0.625, and x = 20 is first clamped to 50 and yields 0.
     */
    private fun updateByPosition(x: Int) {

        var tX = x

        if (tX < trackStartInset) {
            tX = trackStartInset
        } else if (tX > viewWidth - trackEndInset) {
            tX = viewWidth - trackEndInset
        }
        val fraction: Float = (tX - trackStartInset) * 1f / (viewWidth - trackStartInset - trackEndInset)
        progressFraction = fraction

        // The listener fires on every DOWN and MOVE, even when the fraction has not changed.
        progressListener?.onProgressChanged(this, fraction, true)

        // 値が変わったら
        postInvalidate()
    }

    /**
     * With sectionCount 15 a full rise or fall of the bubble takes about 15 frames.
     */
    private fun updateAnimation() {
        if (touching && bubbleOffset < maxBubbleOffset) {
            bubbleOffset += bubbleOffsetStep
            currentTextSize += textSizeStep
        } else if (!touching) {
            bubbleOffset -= bubbleOffsetStep
            currentTextSize -= textSizeStep
            // animating is cleared only once both values are back at zero, which ends the frame
            // loop and hides the label.
            if (bubbleOffset <= 0 && currentTextSize <= 0) {
                animating = false
            }
        }

        // Clamping after the step keeps both values within 0..max even when a step overshoots.
        if (currentTextSize > maxTextSize) {
            currentTextSize = maxTextSize.toFloat()
        } else if (currentTextSize < 0) {
            currentTextSize = 0f
        }

        if (bubbleOffset > maxBubbleOffset) {
            bubbleOffset = maxBubbleOffset.toFloat()
        } else if (bubbleOffset < 0) {
            bubbleOffset = 0f
        }

        // 値が変わったら
        postInvalidate()

        // The extra radius moves from bubbleBaseRadius at text size 0 down to textPadding at
        // maxTextSize; for example, a half-size text gives textPadding + 0.5 × (bubbleBaseRadius −
        // textPadding).
        val fraction = 1 - currentTextSize * 1.0f / maxTextSize
        bubbleRadius = (textPadding + fraction * (bubbleBaseRadius - textPadding)).toInt()
    }

    /** バブルの描写 */
    private fun drawBubble(canvas: Canvas) {

        // Dy変化
        if (animating) {
            // Stepping inside draw advances the animation exactly once per frame.
            updateAnimation()
        }

        paint.strokeWidth = 0f
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = currentTextSize
        paint.color = bubbleColor
        val fontMetrics = paint.fontMetrics
        val fontHeight = (fontMetrics.bottom - fontMetrics.top).toInt()

        val cX = trackStartInset + (viewWidth - trackStartInset - trackEndInset) * progressFraction
        // cY is the bottom of the text, so the circle is centred on the label; with offset and
        // text size at zero it sits on the track like a thumb.
        val cY = trackY - bubbleOffset + fontMetrics.bottom
        canvas.drawCircle(cX, cY - fontHeight / 2f, fontHeight / 2f + bubbleRadius, paint)
    }

    /** トラックの描写 */
    private fun drawTrack(canvas: Canvas) {

        val trackSy = trackY.toFloat()
        paint.strokeWidth = lineHeight.toFloat()

        // In centre mode the whole track is drawn inactive first, and then only the span between
        // the midpoint and the thumb is drawn active, on whichever side the thumb is.
        if (fromCenter) {
            val sX = trackStartInset.toFloat()
            val eX = viewWidth.toFloat() - trackEndInset

            paint.color = inactiveColor
            canvas.drawLine(sX, trackSy, eX, trackSy, paint)

            paint.color = activeColor
            val startX: Float
            val endX: Float

            if (progressFraction < 0.5) {
                startX = trackStartInset + (viewWidth - trackStartInset - trackEndInset) * progressFraction
                endX = trackStartInset + (viewWidth - trackStartInset - trackEndInset) * 0.5f
            } else {
                startX = trackStartInset + (viewWidth - trackStartInset - trackEndInset) * 0.5f
                endX = trackStartInset + (viewWidth - trackStartInset - trackEndInset) * progressFraction
            }

            canvas.drawLine(startX, trackSy, endX, trackSy, paint)

        } else {
            // Otherwise the active color runs from the start to the thumb and the inactive color
            // from the thumb to the end.
            paint.color = activeColor
            val progressX = trackStartInset + (viewWidth - trackStartInset - trackEndInset) * progressFraction
            canvas.drawLine(trackStartInset.toFloat(), trackSy, progressX, trackSy, paint)

            paint.color = inactiveColor
            canvas.drawLine(progressX, trackSy, viewWidth.toFloat() - trackEndInset, trackSy, paint)
        }
    }

    /** 文字の描写 */
    private fun drawText(canvas: Canvas) {

        if (animating) {
            paint.color = textColor

            // In centre mode the label is relative to the midpoint, so 0.25 shows -25 and 1 shows
            // 50; otherwise 0.6 shows 60.
            val progress =  if (fromCenter) {
                progressFraction - 0.5f
            } else {
                progressFraction
            }

            val text = String.format("%.0f", progress * 100)
            // This relies on drawBubble having just set the text size and CENTER alignment, so the
            // baseline sits bubbleOffset above the track.
            canvas.drawText(text, trackStartInset + (viewWidth - trackStartInset - trackEndInset) * progressFraction, trackY - bubbleOffset, paint)
        }
    }

    /**
     * Each inset is the side padding plus the larger of bubbleBaseRadius and half the width of
     * "100" at maxTextSize, so the widest label and the resting bubble fit at both ends.
     */
    private fun calculateDimensions(w: Int, h: Int) {
        viewWidth = w
        paint.textSize = maxTextSize.toFloat()
        trackStartInset = paddingStart + (paint.measureText(100.toString()).toInt() / 2).coerceAtLeast(bubbleBaseRadius)
        trackEndInset = paddingEnd + (paint.measureText(100.toString()).toInt() / 2).coerceAtLeast(bubbleBaseRadius)
        // Example: a maxBubbleOffset of 60 with sectionCount 15 gives a step of 4 px per frame.
        bubbleOffsetStep = maxBubbleOffset * 1.0f / sectionCount
        textSizeStep = maxTextSize * 1.0f / sectionCount
        val fraction = 1 - currentTextSize * 1.0f / maxTextSize
        bubbleRadius = (textPadding + fraction * (bubbleBaseRadius - textPadding)).toInt()
        // The track sits bubbleBaseRadius above the bottom padding, leaving room for the resting
        // bubble.
        trackY = h - bubbleBaseRadius - paddingBottom
    }

    /**
     * The track is drawn first so the bubble covers it, and drawBubble must run before drawText
     * because it sets the paint's text state.
     */
    override fun onDraw(canvas: Canvas) {
        drawTrack(canvas)
        drawBubble(canvas)
        drawText(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        calculateDimensions(w, h)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A press moves the thumb at once, but the bubble appears only after showDelay.
            MotionEvent.ACTION_DOWN -> {
                touching = true
                postDelayed(showBubbleTask, showDelay.toLong())
                updateByPosition(event.x.toInt())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false

                // A release before showBubbleTask has run cancels it, so no bubble appears; an
                // already running bubble shrinks through updateAnimation.
                if (!animating) {
                    removeCallbacks(showBubbleTask)
                }

                postInvalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                updateByPosition(event.x.toInt())
            }
        }
        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true
    }

    private val showBubbleTask = Runnable {
        animating = true
        this@BubbleSeekBar.postInvalidate()
    }

    fun setOnProgressChangedListener(listener: OnProgressChangedListener?) {
        progressListener = listener
    }

    /**
     * invalidate must be called on the UI thread, unlike the postInvalidate used elsewhere.
     */
    fun setProgress(progress: Float) {
        progressFraction = clampProgress(progress)
        invalidate()
        progressListener?.onProgressChanged(this, progressFraction, false)
    }

    /** 0から1の範囲に収める */
    private fun clampProgress(pro: Float): Float = when {
        pro > 1 -> 1f
        pro < 0 -> 0f
        else -> pro
    }

}
