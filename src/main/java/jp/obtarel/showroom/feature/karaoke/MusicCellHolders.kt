/*
 * Maps each MusicInfo subtype to an integer view type and builds the matching ViewHolder for a
 * RecyclerView list that mixes headers, songs, artists, text sections and placeholder cells.
 * getCellType and createViewHolder must agree. The number returned for an item selects the holder,
 * and that holder's bind casts the item back to a specific subtype. Adding a type means editing
 * both whens and adding a holder. Every holder implements CellBinder: it receives the item plus an
 * optional cell listener, and the song and artist holders pass that listener to their bindings.
 */
package jp.obtarel.showroom.feature.karaoke

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ArtistCellBinding
import app.databinding.MusicDescriptionCellBinding
import app.databinding.MusicFooterCellBinding
import app.databinding.MusicHeaderCellBinding
import app.databinding.RankingSongCellBinding
import app.databinding.SongCellBinding
import app.favorite.EmptyMusicInfo
import app.favorite.MusicCellListener
import app.favorite.TextMusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import jp.obtarel.showroom.data.source.remote.net.value.RankingSong
import jp.obtarel.showroom.data.source.remote.net.value.SongData

class MusicCellHolders {

    companion object {

        /**
         * 棚にMusicInfoの型からViewTypeを取得します。
         * - see: [MusicCellHolders]
         */
        fun getCellType(item: MusicInfo): Int = when {
            // Branches are checked from top to bottom, so an item matching several of these types
            // gets the first match. Types not listed throw instead of getting a default cell.
            item is ArtistData -> 3
            item is EmptyMusicInfo -> 4
            item is TitleItem -> 0
            item is TextMusicInfo -> 5
            // A RankingSong with isSongCell true gets type 1 and is bound by SongDataViewHolder,
            // which casts it to SongData. With isSongCell false, it gets type 2 and
            // RankingSongViewHolder.
            item is RankingSong -> if (item.isSongCell) 1 else 2
            item is SongData -> 1
            else -> throw IllegalStateException("Unknown MusicInfo type")
        }

        /**
         * 棚にViewTypeを確認し、棚に相応なViewHolderを作成します。
         * - see: [MusicCellHolders]
         */
        fun createViewHolder(parent: ViewGroup, cellType: Int): RecyclerView.ViewHolder {
            // Each holder is inflated with attachToParent false because RecyclerView adds the item
            // view itself. A cellType outside 0 to 5 throws.
            return when (cellType) {
                0 -> TitleViewHolder(
                    MusicHeaderCellBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

                1 -> SongDataViewHolder(
                    SongCellBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

                2 -> RankingSongViewHolder(
                    RankingSongCellBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

                3 -> ArtistViewHolder(
                    ArtistCellBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

                // Type 4 comes from EmptyMusicInfo and uses the footer layout.
                4 -> PlaceholderViewHolder(
                    MusicFooterCellBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

                5 -> SectionViewHolder(
                    MusicDescriptionCellBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * 棚にViewHolderのデータをBindingするインターフェス
     */
    interface CellBinder {

        /**
         * ViewHolderにMusicInfoとMusicCellListener Cellのいずれかをバインドする。
         */
        fun bind(
            item: MusicInfo,
            cellListener: MusicCellListener?
        )
    }

    /**
     * ヘッダタイトル
     */
    class TitleViewHolder(
        val binding: MusicHeaderCellBinding
    ) : RecyclerView.ViewHolder(binding.root), CellBinder {

        override fun bind(
            item: MusicInfo,
            cellListener: MusicCellListener?
        ) {
            // The unchecked cast throws ClassCastException unless the item is a TitleItem, which
            // getCellType maps only to type 0.
            binding.setViewModel(item as TitleItem)
        }
    }

    /**
     * 太字的な楽曲CELL
     */
    class SongDataViewHolder(
        val binding: SongCellBinding
    ) : RecyclerView.ViewHolder(binding.root), CellBinder {

        override fun bind(
            item: MusicInfo,
            cellListener: MusicCellListener?
        ) {
            // Items with type 1 reach this holder, including RankingSong with isSongCell true, and
            // all of them go through this SongData cast.
            binding.setSong(item as SongData)
            binding.setSongViewData(cellListener)
        }
    }

    /**
     * 簡潔の楽曲CELL
     */
    class RankingSongViewHolder(
        val binding: RankingSongCellBinding
    ) : RecyclerView.ViewHolder(binding.root), CellBinder {
        override fun bind(
            item: MusicInfo,
            cellListener: MusicCellListener?
        ) {
            // Only a RankingSong whose isSongCell is false reaches this holder.
            binding.setSong(item as RankingSong)
            binding.setHandler(cellListener)
        }
    }

    /**
     * アーティスト
     */
    class ArtistViewHolder(
        val binding: ArtistCellBinding
    ) : RecyclerView.ViewHolder(binding.root), CellBinder {
        override fun bind(
            item: MusicInfo,
            cellListener: MusicCellListener?
        ) {
            binding.setArtist(item as ArtistData)
            // The cell listener is passed to the binding unchanged, even when it is null.
            binding.setViewModel(cellListener)
        }
    }

    /**
     * プレースフォルダ
     */
    class PlaceholderViewHolder(
        val binding: MusicFooterCellBinding
    ) : RecyclerView.ViewHolder(binding.root), CellBinder {
        /**
         * Nothing is bound, so the cell shows its layout as inflated.
         */
        override fun bind(
            item: MusicInfo,
            cellListener: MusicCellListener?
        ) {
            // No impl
        }
    }

    /**
     * テキストセクション/Section
     */
    class SectionViewHolder(
        val binding: MusicDescriptionCellBinding
    ) : RecyclerView.ViewHolder(binding.root), CellBinder {
        override fun bind(
            item: MusicInfo,
            cellListener: MusicCellListener?
        ) {
            // Type 5 maps only to TextMusicInfo, so this cast matches what getCellType returns.
            binding.setMusicDescription(item as TextMusicInfo)
        }
    }
}
