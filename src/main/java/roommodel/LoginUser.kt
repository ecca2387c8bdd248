package roommodel

import restriction.AgeCategory

/**
 * The viewer's own attributes that the room's rules read.
 */
data class LoginUser(val ageCategory: AgeCategory = AgeCategory.AGES_18_AND_UP) {
    fun withAgeCategory(ageCategory: AgeCategory): LoginUser = copy(ageCategory = ageCategory)

    companion object {
        val default = LoginUser()
    }
}
