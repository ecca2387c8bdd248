/*
 * Loads recommended and recent live tags from the repository and turns them into selectable items.
 * It wraps the repository's current selected tags, then flags the matching recommended and recent
 * items as selected. The work runs on the Default dispatcher, and the items are changed in place
 * before the result is returned.
 */
package app.livetag

import app.repository.LiveTagRepository
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import livetag.compose.SelectableLiveTagItem
import livetag.compose.SelectedLiveTagItem

class LoadLiveTagsUseCaseImpl(
    private val repository: LiveTagRepository
) : LoadLiveTagUseCase {

    override suspend operator fun invoke(): LoadLiveTagResult {
        return withContext(Dispatchers.Default) {
            // One loadLiveTags call supplies both the recommends and the histories lists.
            val recommendLiveTagItems = repository.loadLiveTags()

            LoadLiveTagResult(
                recommendLiveTags = recommendLiveTagItems.recommends.map {
                    it.toLiveTag()
                },
                lastLiveTags = recommendLiveTagItems.histories.map {
                    it.toLiveTag()
                },
                selectedLiveTags = repository.selectedTags.map {
                    SelectedLiveTagItem(it)
                }
            ).also {
                // Matching is by name only. For each selected tag, only the first recommended item
                // and the first recent item with that name are flagged. A name missing from both
                // lists changes nothing.
                it.selectedLiveTags.forEach { selectedItem ->
                    // おすすめタグ・最近使ったタグの各項目を検索する (存在しない場合もある)
                    val r = it.recommendLiveTags.firstOrNull { id ->
                        id.name == selectedItem.name
                    }
                    r?.isSelected = true

                    val l = it.lastLiveTags.firstOrNull { id ->
                        id.name == selectedItem.name
                    }
                    l?.isSelected = true
                }
            }
        }
    }

    /**
     * Copies type, name and campaignUrl into a new SelectableLiveTagItem.
     */
    private fun LiveTagItem.toLiveTag() = SelectableLiveTagItem(type, name, campaignUrl)
}
