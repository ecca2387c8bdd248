package personalinfo

import jp.obtarel.showroom.R

/**
 * The gender a user registers with their birthday: value is what the API and UserPref's SR_GENDER
 * hold (0 while none is chosen).
 */
enum class Gender(val value: Int, val labelResId: Int) {
    UNKNOWN(0, R.string.L_GENDER),
    MALE(1, R.string.L_MALE),
    FEMALE(2, R.string.L_FEMALE),
    OTHER(3, R.string.L_OTHER),
}
