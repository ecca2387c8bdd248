/*
 * Each constant carries its request integer in param, and the Boolean mapping lives in a separate
 * function.
 */
package jp.obtarel.showroom.data.source.remote.net.value

/**
 * フォローした場合はparamは1、アンフォローした場合は　0 を設定する
 * */
enum class FollowRequestParam(val param: Int) {
    Follow(1),
    UnFollow(0)
}
