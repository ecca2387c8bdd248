// Stand-in for the Groupie library (com.xwray.groupie.viewbinding), not served: a view holder that keeps the row's view binding.
package com.xwray.groupie.viewbinding

import androidx.viewbinding.ViewBinding

class GroupieViewHolder<T : ViewBinding>(val binding: T) : com.xwray.groupie.GroupieViewHolder(binding.root)
