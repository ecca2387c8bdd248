/*
 * Radio button that shows its checked state in two ways: bold text set in setChecked, and a small
 * filled dot drawn under the label in onDraw.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import app.ui.ext.DpConverter
import jp.obtarel.showroom.R

class BottomMarkRadioButton(context: Context, attrs: AttributeSet) : AppCompatRadioButton(context, attrs) {

    val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isChecked) {
            val markRadius = DpConverter.dpToPx(2)
            val markCenterX = width / 2
            // With r = dpToPx(2), the center sits 2r + dpToPx(2) above the bottom edge, so the
            // dot's lower edge is r + dpToPx(2) above it. X is the width halved with integer
            // division.
            val markCenterY = height - (markRadius * 2 + DpConverter.dpToPx(2))
            paint.style = Paint.Style.FILL
            paint.color = ContextCompat.getColor(context, R.color.color_button_primary)
            canvas.drawCircle(markCenterX.toFloat(), markCenterY.toFloat(), markRadius.toFloat(), paint)
        }
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        if (checked) {
            typeface = Typeface.DEFAULT_BOLD
        } else {
            typeface = Typeface.DEFAULT
        }
    }

}
