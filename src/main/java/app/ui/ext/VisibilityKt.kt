package app.ui.ext

import o0.a1_2

/**
 * The order of checks matters: b() is consulted only when h() is false.
 */
fun a1_2<Boolean>.toVisibility(): BattleFeverState =
    if (h() && a()) {
        BattleFeverState.Visible
    } else if (h() && !a()) {
        BattleFeverState.Invisible
    } else if (!h() && b()) {
        BattleFeverState.Appearing
    } else {
        BattleFeverState.Disappearing
    }
