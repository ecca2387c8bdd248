// Stand-in for the Groupie library (com.xwray.groupie.viewbinding), not served: an item that binds through a view binding.
package com.xwray.groupie.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item

abstract class BindableItem<T : ViewBinding>(id: Long) : Item<GroupieViewHolder<T>>(id) {

    constructor() : this(-1L)

    constructor(id: Int) : this(id.toLong())

    abstract fun initializeViewBinding(view: View): T

    abstract fun bind(viewBinding: T, position: Int)

    override fun createViewHolder(itemView: View): GroupieViewHolder<T> = GroupieViewHolder(initializeViewBinding(itemView))

    override fun bind(viewHolder: GroupieViewHolder<T>, position: Int) = bind(viewHolder.binding, position)
}
