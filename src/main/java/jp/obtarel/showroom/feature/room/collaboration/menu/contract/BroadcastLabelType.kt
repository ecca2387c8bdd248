/*
 * Pairs each broadcast label category with a fixed integer raw code.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

enum class BroadcastLabelType(val raw: Int) {
    UNKNOWN(0),
    CLASSIC(1),
    SALON(2),
    BATTLE_OK(3)
}
