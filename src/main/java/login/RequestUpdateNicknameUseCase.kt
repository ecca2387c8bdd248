/*
 * Contract for a nickname update that also accepts a null nickname.
 */
package login

interface RequestUpdateNicknameUseCase {
    suspend operator fun invoke(nickname: String?)
}
