// Stand-in for the Groupie library (com.xwray.groupie), not served: one row that knows its layout and binds itself.
package com.xwray.groupie

import android.view.View

abstract class Item<VH : GroupieViewHolder>(val id: Long) {

    constructor() : this(-1L)

    abstract fun getLayout(): Int

    abstract fun createViewHolder(itemView: View): VH

    abstract fun bind(viewHolder: VH, position: Int)
}
