/*
 * Text view that shows at most collapsedMaxLines lines and, when tapped, animates its height
 * between that clipped size and the full text. A click runs toggleAnimation, which aims a
 * ValueAnimator from the current height to the other state's height. Each frame writes a fixed
 * height into the layout params, and the end handler sets the height back to wrap content. Whether
 * the view counts as collapsed is derived only from maxLines. The limit is lifted before growing
 * and restored only after shrinking, so the extra lines stay drawn while the height changes.
 */
package jp.obtarel.showroom.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import jp.obtarel.showroom.R

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var animator: ValueAnimator

    private val collapsedMaxLines: Int
    private val animationDuration: Long
    var enableClickEvent = true
        set(value) {
            isFocusable = value
            if (value) {
                setOnClickListener(this)
            } else {
                setOnClickListener(null)
            }
            // After the listener, as setting one (even null) makes the view clickable.
            isClickable = value
            field = value
        }

    /**
     * True only while a shrink toward the collapsed height is running. The end handler uses it to
     * know it must restore maxLines.
     */
    private var expanded = false
    var listener: OnExpandListener?
        get() = null
        set(value) {}

    init {
        val attributeSet = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)

        collapsedMaxLines = attributeSet.getInt(R.styleable.ExpandableTextView_collapsedMaxLines, 2)
        // Read as a float of milliseconds and truncated, so 350.9 gives 350.
        animationDuration = attributeSet.getFloat(R.styleable.ExpandableTextView_animationDuration, 350f).toLong()
        enableClickEvent = attributeSet.getBoolean(R.styleable.ExpandableTextView_enableClickEvent, true)
        attributeSet.recycle()

        maxLines = collapsedMaxLines

        setupAnimator()
    }

    private val paddingHeight: Int
        get() = compoundPaddingBottom + compoundPaddingTop

    /**
     * 全表示時/折りたたみ表示時のそれぞれの高さを計算 -> アニメーションへ
     */
    private fun computeTargetHeight(): Int {
        return if (isCollapsed()) {
            layout.height + paddingHeight
        } else {
            // When expanded, the target ends at the bottom of the last collapsed line, e.g. line
            // index 1 when collapsedMaxLines is 2. The layout must therefore hold at least that
            // many lines.
            layout.getLineBottom(collapsedMaxLines - 1) + layout.bottomPadding + paddingHeight
        }
    }

    /**
     * 折りたたみ/全表示のアニメーション
     */
    private fun setupAnimator() {
        // アニメーションはheightが-1の状態からスタート
        animator = ValueAnimator.ofInt(-1, -1).setDuration(animationDuration)
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener { valueAnimator -> applyAnimatedHeight(this@ExpandableTextView, valueAnimator) }
        animator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (isCollapsed()) {
                        // maxLine指定を解除
                        expanded = false
                        // Lifting the limit before the first frame lets the lines beyond it lay
                        // out while the height grows.
                        maxLines = Int.MAX_VALUE
                    } else {
                        expanded = true
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    // アニメーション終了後 Viewのheightを明示的に書き換える
                    // applyAnimatedHeightで固定値になった高さをwrap_contentに戻す
                    if (!isCollapsed() && expanded) {
                        // The shrink has finished, so the line limit is reapplied only now that
                        // the height is already small.
                        maxLines = collapsedMaxLines
                        expanded = false
                    }

                    val layoutParams = this@ExpandableTextView.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    this@ExpandableTextView.layoutParams = layoutParams

                    listener
                }
            }
        )
    }

    /**
     * Viewの高さを可変させる
     */
    private fun applyAnimatedHeight(view: ExpandableTextView, valueAnimator: ValueAnimator) {
        view.layoutParams.height = valueAnimator.getAnimatedValue() as Int
        // Setting the params back on the view requests a new layout with this frame's height.
        view.layoutParams = view.layoutParams
    }

    /**
     * 現在折りたたみ中かどうか
     */
    fun isCollapsed(): Boolean {
        return this.maxLines != Int.MAX_VALUE
    }

    fun toggleAnimation() {
        // Tapping mid-animation sends it back the way it came instead of starting a new one.
        if (this.animator.isRunning()) {
            reverseAnimation()
        } else {
            val contentHeight = computeTargetHeight()
            // Starting from the current measured height keeps the motion continuous.
            val lastAnimatedValue = height
            this.animator.setIntValues(lastAnimatedValue, contentHeight)
            this.startAnimation()
        }
    }

    fun reverseAnimation() {
        // Flipping the flag keeps the end handler correct. A reversed shrink ends expanded with
        // maxLines unlimited, and a reversed grow ends with the limit restored.
        expanded = !expanded
        animator.reverse()
    }

    fun startAnimation() {
        animator.start()
    }

    override fun onClick(v: View?) {
        toggleAnimation()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // 折りたたみ行数を超える場合のみクリック可能にする
        if (enableClickEvent) {
            isClickable = lineCount > collapsedMaxLines
        }
    }

    /**
     * スクロールを無効化する
     */
    override fun scrollTo(x: Int, y: Int) = Unit

    interface OnExpandListener
}
