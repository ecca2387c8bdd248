/*
 * Wraps an inflated notice row and fills its label with the text of a GenreNotice's string
 * resource.
 */
package app.genre.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.LiveListNoticeBinding
import jp.obtarel.showroom.data.source.remote.net.value.GenreNotice

class GenreNoticeViewHolder(layoutInflater: LayoutInflater, container: ViewGroup) {

    /**
     * attachToParent is false, so the caller must add root to a parent itself.
     */
    private val binding: LiveListNoticeBinding =
        LiveListNoticeBinding.inflate(layoutInflater, container, false)

    val root: View = binding.root

    fun setMessage(genreNotice: GenreNotice) {
        binding.labelText.text = binding.root.context.getString(genreNotice.messageRes)
    }
}
