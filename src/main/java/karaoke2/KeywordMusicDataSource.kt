/*
 * Paging source that searches karaoke songs or artists by keyword, inheriting all behaviour.
 */
package karaoke2

import app.karaoke.viewmodel.KaraokeSearchViewModel.ApiType
import app.net.ShowroomApi

class KeywordMusicDataSource(api: ShowroomApi, type: ApiType, keyword: String) :
    PageKeyedMusicDataSource(api, type, keyword)
