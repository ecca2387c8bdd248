/*
 * One-shot events the view model emits: three clicks, registration success, and an Error carrying
 * the ApiError converted from the thrown exception.
 */
package jp.obtarel.showroom.feature.personalinfo

import jp.obtarel.showroom.data.ApiError

sealed class PersonalInfoEffect {

    object RegisterBirthdayClickEffect : PersonalInfoEffect()

    object RegisterBirthdaySuccessEffect : PersonalInfoEffect()

    data class Error(val apiError: ApiError) : PersonalInfoEffect()

    object PrivacyPolicyClickEffect : PersonalInfoEffect()

    object InquiryClickEffect : PersonalInfoEffect()
}
