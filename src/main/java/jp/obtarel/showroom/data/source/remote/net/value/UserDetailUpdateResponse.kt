/*
 * Result of a user detail update: a non-empty error_user_msg marks failure and becomes the error
 * message, otherwise it is empty.
 */
package jp.obtarel.showroom.data.source.remote.net.value

class UserDetailUpdateResponse : ResultResponse() {
    var error_user_msg: String? = null
    var ok: Boolean? = null

    override fun errorMessage(): String {
        return error_user_msg ?: ""
    }

    override fun hasError(): Boolean {
        return error_user_msg != null && error_user_msg!!.isNotEmpty()
    }
}
