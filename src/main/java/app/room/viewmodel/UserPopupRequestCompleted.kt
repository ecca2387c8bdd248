/*
 * Result of a user popup load: the fetched profile plus the caller's ignoreHateMenu flag.
 */
package app.room.viewmodel

import jp.obtarel.showroom.data.source.remote.net.value.UserProfile

data class UserPopupRequestCompleted(val ignoreHateMenu: Boolean, val userProfile: UserProfile?)
