/*
 * Form state with the birthday defaulting to twenty years ago; both derived flags recompute from
 * today's date on every read.
 */
package personalinfo

import java.time.LocalDate
import java.time.Period

data class FillOutPersonalInfoUiState(
    val selectedBirthday: LocalDate = LocalDate.now().minusYears(20),
    val selectedGender: Int = 0,
    val checkedLegalRepresentativeAgreed: Boolean = false,
    val loading: Boolean = false
) {
    val needsLegalRepresentativeAgreement: Boolean
        get() {
            // Gender 0 gives false; otherwise only an under-13 birthday needs the checkbox.
            if (selectedGender == 0) return false
            return if (isUnder13) checkedLegalRepresentativeAgreed else true
        }
    val isUnder13: Boolean
        get() {
            val today = LocalDate.now()
            val age = Period.between(selectedBirthday, today)
            // Whole years only: 12 years 11 months gives 12, so true.
            return age.years < 13
        }
}
