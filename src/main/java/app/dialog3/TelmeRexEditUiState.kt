/*
 * Holds the comment text, pin and delete-button flags for the edit screen, plus one pending effect
 * that stays Idle until set otherwise.
 */
package app.dialog3

import jp.obtarel.showroom.data.ApiError

data class TelmeRexEditUiState(
    val comment:String = "",
    val isPinned:Boolean = false,
    val isEnabledDeleteButton:Boolean = false,
    val effect:EditEffect =  EditEffect.Idle
){

    sealed class EditEffect{
        object Idle :  EditEffect()
        data class ErrorEffect(val apiError: ApiError):EditEffect()
        object Dismissed:EditEffect()
        object Completed:EditEffect()
    }
}
