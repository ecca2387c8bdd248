/*
 * @file:JvmName fixes the Java facade class name as FollowRequestParamKt.
 */
@file:JvmName("FollowRequestParamKt")

package jp.obtarel.showroom.data.source.remote.net.value

/**
 * The when is exhaustive over both constants, so Follow gives true and UnFollow gives false.
 */
fun FollowRequestParam.toBoolean(): Boolean = when (this) {
    FollowRequestParam.Follow -> true
    FollowRequestParam.UnFollow -> false
}
