/*
 * Inflates the music menu cell layout into this LinearLayout and sets the item name label from a
 * styled XML attribute.
 */
package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import jp.obtarel.showroom.R

/**
 * Basic view to display music related menu.
 */
class MusicMenuCellView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.music_menu_cell, this)

        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.MusicMenuCellView)
        // Index 0 of the MusicMenuCellView styleable gives the label text. If the attribute is not
        // set, the text becomes null.
        findViewById<TextView>(R.id.menu_item_name)?.text = typedArray?.getString(0)
        typedArray?.recycle()
    }
}
