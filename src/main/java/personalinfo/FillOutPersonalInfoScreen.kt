/*
 * Maps the personal-info screen's flags and callbacks onto the birthday form, renaming several
 * parameters and turning the under-13 flag into the form's hide switch.
 */
package personalinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import feature.personalinfo.birthday.FillOutBirthdayView
import java.time.LocalDate

/**
 * Holds no state of its own: every value and callback goes straight to FillOutBirthdayView.
 */
@Composable
fun FillOutPersonalInfoScreen(
    modifier: Modifier = Modifier,
    isLegalRepresentative: Boolean,
    isUnder13: Boolean,
    selectedBirthday: LocalDate,
    selectedGender: Int,
    checkedLegalRepresentativeAgreed: Boolean,
    loading: Boolean = false,
    enabled: Boolean,
    onRegisterBirthdayClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onInquiryClick: () -> Unit,
    onGenderSelect: (Int) -> Unit,
    onBirthdaySelect: (LocalDate) -> Unit,
    onCheckLegalRepresentativeAgreed: (checked: Boolean) -> Unit
) {
    // The agreement section is hidden exactly when isUnder13 is false, so any birthday of 13 or
    // more removes it regardless of isLegalRepresentative. loading and enabled become isLoading
    // and isRegisterEnabled, while all six callbacks pass through unchanged.
    FillOutBirthdayView(
        modifier = modifier,
        isLoading = loading,
        isLegalRepresentative = isLegalRepresentative,
        selectedBirthday = selectedBirthday,
        selectedGender = selectedGender,
        isLegalRepresentativeAgreed = checkedLegalRepresentativeAgreed,
        hideLegalRepresentativeAgreement = !isUnder13,
        isRegisterEnabled = enabled,
        onRegisterBirthdayClick = onRegisterBirthdayClick,
        onPrivacyPolicyClick = onPrivacyPolicyClick,
        onInquiryClick = onInquiryClick,
        onGenderSelect = onGenderSelect,
        onBirthdaySelect = onBirthdaySelect,
        onCheckLegalRepresentativeAgreed = onCheckLegalRepresentativeAgreed
    )
}
