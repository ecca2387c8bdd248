package personalinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import feature.personalinfo.birthday.fillOutBirthdayView
import java.time.LocalDate

/**
 * Holds no state of its own: every value and callback goes straight to fillOutBirthdayView.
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
    // Callbacks only report input, so the caller must feed back the new birthday, gender and
    // checkbox values, or the view keeps showing the old ones.
    fillOutBirthdayView(
        isLegalRepresentative = isLegalRepresentative,
        isUnder13 = isUnder13,
        selectedBirthday = selectedBirthday,
        selectedGender = selectedGender,
        checkedLegalRepresentativeAgreed = checkedLegalRepresentativeAgreed,
        loading = loading,
        enabled = enabled,
        onRegisterBirthdayClick = onRegisterBirthdayClick,
        onPrivacyPolicyClick = onPrivacyPolicyClick,
        onInquiryClick = onInquiryClick,
        onGenderSelect = onGenderSelect,
        onBirthdaySelect = onBirthdaySelect,
        onCheckLegalRepresentativeAgreed = onCheckLegalRepresentativeAgreed
    )
}
