/*
 * Draws a rank number as a row of per-digit drawables, scaled by a factor read from XML
 * attributes. setNum splits the number into digits, sums their scaled intrinsic sizes into the
 * view size, then requests layout and a redraw. onMeasure reports that size, and onDraw places the
 * same drawables left to right.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import jp.obtarel.showroom.R
import androidx.core.content.ContextCompat
class EventRankNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val digitDrawables = mapOf(
        0 to R.drawable.num_event_rank_0,
        1 to R.drawable.num_event_rank_1,
        2 to R.drawable.num_event_rank_2,
        3 to R.drawable.num_event_rank_3,
        4 to R.drawable.num_event_rank_4,
        5 to R.drawable.num_event_rank_5,
        6 to R.drawable.num_event_rank_6,
        7 to R.drawable.num_event_rank_7,
        8 to R.drawable.num_event_rank_8,
        9 to R.drawable.num_event_rank_9
    )

    private var drawing = false

    private var measuredWidth = 0

    private var measuredHeight = 0

    private var scale = 1f

    /**
     * 数字
     */
    private var num = 0

    /**
     * 桁の数字
     */
    private val digits = mutableListOf<Int>()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.EventRankNumberView)
        // Negative scale values are clamped to 0, and the default is 1.
        scale = 0f.coerceAtLeast(a.getFloat(R.styleable.EventRankNumberView_scale, 1f))
        // num already starts at 0, so an attribute value of 0 skips measureDigits and leaves the
        // view empty at 0 by 0.
        setNum(a.getInteger(R.styleable.EventRankNumberView_num, 0))
        a.recycle()
    }

    // Ignores invalidation requests made during onDraw.
    override fun invalidate() {
        if (drawing) {
            return
        }
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // drawing is true only while this method runs, so invalidate calls made during
        // drawing do not reach super.
        drawing = true
        canvas.save()
        var offsetX = 0
        digits.forEach { num ->
            val d = digitDrawables[num] ?: return@forEach
            ContextCompat.getDrawable(context, d)?.let { drawable ->
                val w = drawable.intrinsicWidth * scale
                val h = drawable.intrinsicHeight * scale
                // Each width is truncated to whole pixels the same way measureDigits does it, so
                // the last digit ends exactly at measuredWidth.
                drawable.setBounds(offsetX, 0, w.toInt() + offsetX, h.toInt())
                drawable.draw(canvas)
                offsetX += w.toInt()
            }
        }
        canvas.restore()
        drawing = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's measure specs are ignored, and the size comes only from the last
        // measureDigits run.
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    fun setNum(num: Int) {
        if (this.num != num) {
            this.num = num
            measureDigits(num)
        }
    }

    fun getNum() = num

    /**
     * 桁ごとに数字を切り分けて、Viewサイズを計算する
     *
     * @param num ランキング数値
     */
    private fun measureDigits(num: Int) {
        digits.clear()
        measuredWidth = 0
        var tmpNum = num
        // Takes digits from the least significant end: 123 gives 3, 2, 1, and the reverse restores
        // 1, 2, 3. A number of 0 or below adds no digits.
        while (tmpNum > 0) {
            digits.add(tmpNum % 10)
            tmpNum /= 10
        }
        digits.reverse()
        digits.forEach { num ->
            val d = digitDrawables[num] ?: return@forEach
            ContextCompat.getDrawable(context, d)?.let { drawable ->
                measuredHeight = maxOf(height, (drawable.intrinsicHeight * scale).toInt())
                // A 20 px wide digit at scale 1.5 adds 30, so three such digits measure 90.
                measuredWidth += (drawable.intrinsicWidth * scale).toInt()
            }
        }
        // requestLayout makes onMeasure report the new size, and invalidate redraws the new
        // digits.
        requestLayout()
        invalidate()
    }
}
