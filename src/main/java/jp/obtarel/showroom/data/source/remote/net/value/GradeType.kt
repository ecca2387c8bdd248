/*
 * Grades with a display string and an index, from Green 01 at 1 to Gold at 13.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class GradeType(val value: String, val index: Int) {
    Green01("Green 01", 1),
    Green02("Green 02", 2),
    Green03("Green 03", 3),
    Blue01("Blue 01", 4),
    Blue02("Blue 02", 5),
    Blue03("Blue 03", 6),
    Bronze01("Bronze 01", 7),
    Bronze02("Bronze 02", 8),
    Bronze03("Bronze 03", 9),
    Silver01("Silver 01", 10),
    Silver02("Silver 02", 11),
    Silver03("Silver 03", 12),
    Gold("Gold", 13),
    /**
     * None is declared last, so its ordinal is 13 while its index is 0; order grades by index, not
     * by ordinal.
     */
    None("", 0)
}
