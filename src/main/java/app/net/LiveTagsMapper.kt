/*
 * Numbers tags from 1, so ["a","b"] becomes live_tag_name_1=a and live_tag_name_2=b; null gives an
 * empty map.
 */
package app.net

/** ライブタグ名のリストを `live_tag_name_*` 形式の Map に変換する。 */
object LiveTagsMapper {
    fun toLiveTagMap(liveTags: List<String>?): Map<String, String> =
        liveTags
            ?.mapIndexed { index, name -> "live_tag_name_${index + 1}" to name }
            ?.toMap()
            .orEmpty()
}
