/*
 * Immutable holder for brand, OS version, language and device name, filled by BuildProvider.
 */
package jp.obvanex.sdk.android.v2.device

internal class Build(
            override val deviceBrand: String,
            override val osVersion: String,
            override val language: String,
            override val deviceName: String) : IBuild
