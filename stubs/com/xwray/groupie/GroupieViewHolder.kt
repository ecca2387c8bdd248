// Stand-in for the Groupie library (com.xwray.groupie), not served: the view holder that an item binds.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(val root: View) : RecyclerView.ViewHolder(root)
