/*
 * Wraps one audio output entry as a single string, exposed through IAudio.
 */
package jp.obvanex.sdk.android.v2.device

internal class Audio(
    override val value: String
) : IAudio
