/*
 * Holds the personal-info form state in a state flow and sends one-shot effects to the screen
 * through a shared flow. Setters change the state, and click handlers only emit effects.
 * registerBirthday snapshots the state, posts it through UserHelper, then saves it and emits
 * success. Any exception goes to errorHandler.
 */
package jp.obtarel.showroom.feature.personalinfo

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util3.UserHelper
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import personalinfo.FillOutPersonalInfoUiState
import java.time.LocalDate

class FillOutPersonalInfoViewModel(
    private val userHelper: UserHelper,
) : ViewModel() {

    /**
     * With no replay or buffer, emit suspends until every current collector takes the effect, and
     * an effect emitted while nothing collects is dropped.
     */
    private val mutableEvents = MutableSharedFlow<PersonalInfoEffect>()

    val events = mutableEvents.asSharedFlow()

    /**
     * Read once at construction. When a birthday is already stored, registerBirthday posts null
     * year, month and day.
     */
    private val skipYearInput: Boolean = userHelper.hasBirthday()

    private val mutableState = MutableStateFlow(
        FillOutPersonalInfoUiState(
            selectedBirthday = userHelper.parseBirthday(userHelper.getBirthday()) ?: LocalDate.now().minusYears(20),
            selectedGender = userHelper.getGender(),
        )
    )

    val uiState = mutableState.asStateFlow()

    fun isSkipYearInput() = skipYearInput

    fun updateBirthday(date: LocalDate) {
        mutableState.update {
            it.copy(selectedBirthday = date)
        }
    }

    fun setChecked(isChecked: Boolean) {
        mutableState.update {
            it.copy(
                checkedLegalRepresentativeAgreed = isChecked
            )
        }
    }

    fun setGender(gender: Int) {
        mutableState.update {
            it.copy(
                selectedGender = gender
            )
        }
    }

    fun onInquiryClick() {
        viewModelScope.launch {
            mutableEvents.emit(PersonalInfoEffect.InquiryClickEffect)
        }
    }

    fun onPrivacyPolicyClick() {
        viewModelScope.launch {
            mutableEvents.emit(PersonalInfoEffect.PrivacyPolicyClickEffect)
        }
    }

    fun onRegisterBirthdayClick() {
        // NonCancellable lets the emit finish even if viewModelScope is cancelled meanwhile, and
        // Main.immediate starts it at once when already on the main thread.
        viewModelScope.launch(Dispatchers.Main.immediate + NonCancellable) {
            mutableEvents.emit(PersonalInfoEffect.RegisterBirthdayClickEffect)
        }
    }

    fun registerBirthday() {
        // Nothing is posted or saved unless needsLegalRepresentativeAgreement is true.
        if (!mutableState.value.needsLegalRepresentativeAgreement) return
        // Values are read before launching, so edits made during the request do not change what is
        // posted or saved.
        val birthday = mutableState.value.selectedBirthday
        // The checkbox is sent as 1 when checked and 0 otherwise.
        val isAgreed = if (mutableState.value.checkedLegalRepresentativeAgreed) 1 else 0
        val selectedGender = mutableState.value.selectedGender
        viewModelScope.launch(errorHandler) {
            mutableState.update { it.copy(loading = true) }
            val year = if (isSkipYearInput()) null else birthday.year
            val month = if (isSkipYearInput()) null else birthday.monthValue
            val day = if (isSkipYearInput()) null else birthday.dayOfMonth
            // If this throws, the remaining steps are skipped: nothing is saved, no success is
            // emitted, and only errorHandler clears loading.
            userHelper.postRequiredInfo(year, month, day, selectedGender, isAgreed)
            mutableState.update { it.copy(loading = false) }
            userHelper.saveRequiredInfo(birthday, selectedGender, isAgreed)
            mutableEvents.emit(PersonalInfoEffect.RegisterBirthdaySuccessEffect)
        }
    }

    /**
     * Catches failures from registerBirthday's coroutine, and launches a new one because the
     * handler itself cannot suspend to emit.
     */
    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
        viewModelScope.launch(Dispatchers.Main.immediate + NonCancellable) {
            mutableEvents.emit(PersonalInfoEffect.Error(exception.toApiError()))
            mutableState.update { it.copy(loading = false) }
        }
    }
}
