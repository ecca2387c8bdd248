package karaoke2

import app.karaoke.viewmodel.SellaTiaUserRankingUiState.SearchType
import app.net.ShowroomApi

/**
 * Adds nothing. All paging behaviour comes from PageKeyedMusicDataSource.
 */
class KeywordMusicDataSource(api: ShowroomApi, type: SearchType, keyword: String) :
    PageKeyedMusicDataSource(api, type, keyword)
