/*
 * Badge kinds, each paired with its raw integer code.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

enum class LiverBadge(val raw: Int) {
    NONE(0),
    OFFICIAL(1),
    SALON(2)
}
