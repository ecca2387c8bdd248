/*
 * Grade status states, each carrying an integer code; None uses 0.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class ShowGradeStatus(val value: Int) {
    Remaining(1),
    Aggregating(2),
    Confirmed(3),
    None(0);
}
