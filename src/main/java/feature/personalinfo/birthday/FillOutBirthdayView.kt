/*
 * A stateless Compose screen for entering a birthday and a gender. The caller owns every value
 * shown here, including the loading flag, the date, the gender and the agreement, and every user
 * action comes back out through a callback. FillOutBirthdayView lays out a fixed header, a
 * scrolling middle column of sections, and a footer with the register button and the inquiry link.
 * When loading, it stacks a dimming overlay over all of it. The legal-representative flag decides
 * whether the birthday can be edited through the platform date picker or is only displayed, and
 * whether a caution note appears under the button.
 */
package feature.personalinfo.birthday

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import personalinfo.Gender
import app.theme.SRTheme
import java.time.LocalDate

/**
 * Nothing in this function derives one input from another. The register button's enabled state
 * comes only from isRegisterEnabled, and checking the agreement box does not enable it here.
 * selectedGender is compared against each Gender's value field, not its ordinal.
 */
@Composable
fun FillOutBirthdayView(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    isLegalRepresentative: Boolean,
    selectedBirthday: LocalDate,
    selectedGender: Int,
    isLegalRepresentativeAgreed: Boolean,
    hideLegalRepresentativeAgreement: Boolean = false,
    isRegisterEnabled: Boolean,
    onRegisterBirthdayClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onInquiryClick: () -> Unit,
    onGenderSelect: (Int) -> Unit,
    onBirthdaySelect: (LocalDate) -> Unit,
    onCheckLegalRepresentativeAgreed: (Boolean) -> Unit
) {
    // The Context is read once here and passed down because DatePickerDialog is a platform dialog
    // that needs an Android Context. The click lambda in BirthdaySelector cannot read LocalContext
    // itself.
    val context = LocalContext.current
    // The Box lets LoadingOverlay, which is composed after the Column, draw on top of the whole
    // form, including the footer.
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensionResource(id = R.dimen.personal_info_horizontal_margin))
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_large)))
            HeaderSection()
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_middle)))
            // weight(1f) gives this column only the height left after the header and the footer.
            // Only the middle sections scroll, and the register button and inquiry link stay
            // visible at the bottom however long the content gets.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.personal_info_vertical_margin_middle))
            ) {
                DescriptionSection()
                // Only non-representatives get the tappable picker and the privacy-policy link. In
                // the representative branch, onBirthdaySelect and onPrivacyPolicyClick are never
                // called from this screen.
                if (!isLegalRepresentative) {
                    BirthdayInputSection(
                        date = selectedBirthday,
                        context = context,
                        onBirthdaySelect = onBirthdaySelect,
                        onPrivacyPolicyClick = onPrivacyPolicyClick
                    )
                } else {
                    BirthdayDisplaySection(selectedBirthday)
                }
                BirthdayNotesSection()
                GenderSelectSection(
                    selectedGender = selectedGender,
                    onGenderSelect = onGenderSelect
                )
                // This flag is independent of isLegalRepresentative. It defaults to false, so the
                // checkbox is shown unless the caller hides it explicitly.
                if (!hideLegalRepresentativeAgreement) {
                    LegalRepresentativeAgreementSection(
                        isAgreed = isLegalRepresentativeAgreed,
                        onCheckedChange = onCheckLegalRepresentativeAgreed
                    )
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_middle)))
            RegisterButton(
                enabled = isRegisterEnabled,
                onClick = onRegisterBirthdayClick
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_small)))
            // The representative notice sits between the two small spacers. When it is absent, the
            // button and the inquiry link are separated by two small margins.
            if (isLegalRepresentative) {
                LegalRepresentativeAgreedCautionText()
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_small)))
            InquiryLink(onClick = onInquiryClick)
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_bottom_margin)))
        }
        // The overlay is composed last so it is drawn above the Column.
        if (isLoading) {
            LoadingOverlay()
        }
    }
}

@Composable
private fun HeaderSection() {
    // The header adds its own middle-sized spacer. Together with the large spacer before the call,
    // the gap above the title is large plus middle.
    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_middle)))
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.L_BIRTHDAY_REGISTER_HEADER),
        textAlign = TextAlign.Center,
        style = SRTheme.typography.subtitle.copy(fontWeight = FontWeight.Bold)
    )
}

@Composable
private fun DescriptionSection() {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.L_BIRTHDAY_REGISTER_DESCRIPTION),
        textAlign = TextAlign.Start,
        style = SRTheme.typography.body
    )
}

/**
 * The two caution captions each end with a light divider, followed by the privacy-policy link and
 * then the titled picker. The spacers here add to the extra-small spacedBy gaps of this column
 * rather than replacing them.
 */
@Composable
private fun BirthdayInputSection(
    date: LocalDate,
    context: Context,
    onBirthdaySelect: (LocalDate) -> Unit,
    onPrivacyPolicyClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.personal_info_vertical_margin_extra_small))
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.L_BIRTHDAY_INPUT_CAUTION_1),
            textAlign = TextAlign.Start,
            style = SRTheme.typography.caption,
        )
        Divider(color = Color.LightGray, thickness = 1.dp)

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.L_BIRTHDAY_INPUT_CAUTION_2),
            textAlign = TextAlign.Start,
            style = SRTheme.typography.caption,
        )
        Divider(color = Color.LightGray, thickness = 1.dp)

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_extra_small)))

        // The clickable covers the full-width text, so tapping anywhere across the row opens the
        // privacy policy, not just on the glyphs.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onPrivacyPolicyClick() },
            text = stringResource(id = R.string.L_MUST_READ_PRIVACY_POLICY),
            textAlign = TextAlign.Center,
            color = SRTheme.colors.primary.main,
            style = SRTheme.typography.body
        )

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_small)))

        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.personal_info_vertical_margin_small))
        ) {
            Text(
                text = stringResource(id = R.string.L_BIRTHDAY_INPUT_HEADER),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = SRTheme.typography.subtitle.copy(fontWeight = FontWeight.Bold)
            )
            BirthdaySelector(date = date, context = context, onBirthdaySelect = onBirthdaySelect)
        }
    }
}

/**
 * The box only shows the current date. Editing happens in a platform dialog, and the new date
 * reaches the screen only after the caller feeds it back through the date parameter.
 */
@Composable
private fun BirthdaySelector(
    date: LocalDate,
    context: Context,
    onBirthdaySelect: (LocalDate) -> Unit
) {
    // clickable comes before background, border and padding, so the touch area and ripple cover
    // the whole rounded box, padding included.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // A new dialog is built on every tap and is not remembered across recompositions.
                // It opens on the date currently shown.
                val datePickerDialog = DatePickerDialog(
                    context,
                    { _, year, month, day ->
                        val selectedDate = LocalDate.of(year, month + 1, day)
                        onBirthdaySelect(selectedDate) // 選択された日付をコールバックに渡す
                    },
                    date.year, date.monthValue - 1, date.dayOfMonth,
                )
                datePickerDialog.show()
            }
            .background(
                Color.Gray.copy(alpha = 0.1f),
                RoundedCornerShape(dimensionResource(id = R.dimen.personal_info_birthday_selector_radious))
            )
            .border(
                1.dp,
                Color.LightGray,
                RoundedCornerShape(dimensionResource(id = R.dimen.personal_info_birthday_selector_radious))
            )
            .padding(
                horizontal = dimensionResource(id = R.dimen.personal_info_horizontal_margin),
                vertical = dimensionResource(id = R.dimen.personal_info_vertical_margin_small)
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The resource is formatted with year, the one-based month and the day in that order,
            // so its placeholders must expect three numbers in that sequence.
            Text(
                text = stringResource(
                    id = R.string.L_BIRTHDAY_INPUT_TEXT,
                    date.year, date.monthValue, date.dayOfMonth
                ),
                style = SRTheme.typography.body
            )
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = "Dropdown icon",
                tint = Color.LightGray
            )
        }
    }
}

@Composable
private fun BirthdayNotesSection() {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.L_BIRTHDAY_NOTE),
        textAlign = TextAlign.Start,
        style = SRTheme.typography.caption,
    )
}

/**
 * Radio-button group built from Gender.entries in declaration order. If selectedGender matches
 * none of the shown entries, no button appears selected.
 */
@Composable
private fun GenderSelectSection(
    selectedGender: Int,
    onGenderSelect: (Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.personal_info_vertical_margin_small)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.L_GENDER),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.subtitle.copy(fontWeight = FontWeight.Bold)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(
                dimensionResource(id = R.dimen.personal_info_horizontal_margin),
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // UNKNOWN is skipped, so the user can never choose it here.
            Gender.entries.forEach { gender ->
                if (gender == Gender.UNKNOWN) {
                    // return@forEach leaves only this iteration, acting like continue, so the
                    // later entries are still drawn.
                    return@forEach
                }
                // Both the row and the radio button report the same value. Tapping the label or
                // the button behaves alike, and tapping the already-selected gender calls
                // onGenderSelect again.
                Row(
                    modifier = Modifier.clickable { onGenderSelect(gender.value) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = (gender.value == selectedGender),
                        onClick = { onGenderSelect(gender.value) },
                        colors = RadioButtonDefaults.colors(selectedColor = SRTheme.colors.primary.main)
                    )
                    Text(
                        text = stringResource(id = gender.labelResId),
                        style = SRTheme.typography.body
                    )
                }
            }
        }
    }
}

/**
 * The agreement checkbox is controlled entirely by isAgreed. It only changes once the caller
 * passes back the new value.
 */
@Composable
private fun LegalRepresentativeAgreementSection(
    isAgreed: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The row sends the negation of the current state, and the Checkbox sends the value it would
    // switch to. Both routes ask for the same next state, so the label and the box toggle
    // identically.
    Row(
        modifier = Modifier
            .clickable(onClick = { onCheckedChange(!isAgreed) }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = isAgreed,
            onCheckedChange = { onCheckedChange(it) },
            colors = CheckboxDefaults.colors(checkedColor = SRTheme.colors.primary.main)
        )
        Text(
            text = stringResource(id = R.string.L_REGAL_REPRESENTATIVE_AGREEMENT_TEXT),
            style = SRTheme.typography.body
        )
    }
}

/**
 * The spacer and texts are emitted straight into the parent scrolling column. The parent's
 * spacedBy gap applies between each of them as well as around the section.
 */
@Composable
private fun BirthdayDisplaySection(date: LocalDate) {
    // This spacer adds a small margin on top of the parent's middle spacedBy gap.
    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.personal_info_vertical_margin_small)))

    Text(
        text = stringResource(id = R.string.L_BIRTHDAY_INPUT_HEADER),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = SRTheme.typography.subtitle.copy(fontWeight = FontWeight.Bold)
    )
    // Same format arguments as the picker, so the read-only date reads exactly like the editable
    // one.
    Text(
        text = stringResource(
            id = R.string.L_BIRTHDAY_INPUT_TEXT,
            date.year, date.monthValue, date.dayOfMonth
        ),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = SRTheme.typography.body
    )
}

@Composable
private fun RegisterButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Button invokes onClick only while enabled, so a disabled button never reports a registration
    // attempt.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (enabled) SRTheme.colors.primary.main else Color.LightGray,
            contentColor = Color.White
        ),
    ) {
        Text(text = stringResource(id = R.string.L_BIRTHDAY_REGISTER_BUTTON), textAlign = TextAlign.Center)
    }
}

@Composable
private fun LegalRepresentativeAgreedCautionText() {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.L_REPRESENTATIVE_ACCOUNT_NOTICE),
        textAlign = TextAlign.Start,
        style = SRTheme.typography.caption
    )
}

/**
 * The full-width text acts as the tap target for the inquiry page.
 */
@Composable
private fun InquiryLink(onClick: () -> Unit) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        text = stringResource(id = R.string.L_PAGE_TO_INQUIRY),
        color = SRTheme.colors.primary.main,
        textAlign = TextAlign.Center,
        style = SRTheme.typography.subtitle
    )
}

/**
 * A half-transparent black layer filling the parent, with a centred spinner.
 */
@Composable
private fun LoadingOverlay() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center
    ) {
        // The spinner's size comes from a dimension resource, while its stroke width is fixed at 6
        // dp, so resizing the spinner does not thin or thicken the stroke.
        CircularProgressIndicator(
            modifier = Modifier.size(dimensionResource(id = R.dimen.personal_info_indicator_size)),
            color = SRTheme.colors.accent.primary,
            strokeWidth = 6.dp,
            strokeCap = StrokeCap.Round
        )
    }
}
