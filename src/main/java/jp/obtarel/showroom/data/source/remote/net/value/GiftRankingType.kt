/*
 * Gift ranking kinds with their int codes. Value repeats the same codes as compile-time constants,
 * which enum properties are not.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class GiftRankingType(val value: Int) {
    Points(1),
    Person(2),
    Pieces(3),
    Standard(4),
    None(0);

    object Value {
        const val POINTS = 1
        const val PERSON = 2
        const val PIECES = 3
        const val STANDARD = 4
        const val NONE = 0
    }
}
