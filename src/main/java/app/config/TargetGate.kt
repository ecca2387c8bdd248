/*
 * Decides from a remote JSON config whether the current user is targeted: malformed JSON gives
 * false, all_users true gives true even without login, and otherwise a logged-in user's id must be
 * in user_ids.
 */
package app.config

import app.util3.UserHelper
import org.json.JSONException
import org.json.JSONObject

object TargetGate {

    @JvmStatic
    fun getTargetConfig(): String = RemoteConfig.getInstance().getString("astc_target_config")

    @JvmStatic
    fun isTargetUser(userHelper: UserHelper): Boolean {
        val config = try {
            JSONObject(getTargetConfig())
        } catch (e: JSONException) {
            return false
        }

        if (config.optBoolean("all_users")) return true
        if (!userHelper.hasLoginSession()) return false

        val userIds = config.optJSONArray("user_ids") ?: return false
        val userId = userHelper.getLoginUserIdAsInt()
        for (i in 0 until userIds.length()) {
            // For example, user_ids [12, 34] with login id 34 matches on the second entry and
            // returns true.
            if (userIds.optInt(i) == userId) return true
        }
        return false
    }
}
