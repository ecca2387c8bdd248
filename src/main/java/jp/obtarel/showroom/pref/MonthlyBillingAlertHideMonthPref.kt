/*
 * Keeps, per user ID, a year-month as a string inside a Gson JSON object in the
 * "MonthlyBillingAlertHideMonthPref" store, starting from "{}".
 */
package jp.obtarel.showroom.pref

import android.content.Context
import com.google.gson.Gson

class MonthlyBillingAlertHideMonthPref(context: Context) : BasePref(
    context.getSharedPreferences(
        "MonthlyBillingAlertHideMonthPref",
        Context.MODE_PRIVATE,
    ),
) {
    companion object {
        const val NOT_SET: Int = -1
    }

    private val gson = Gson()

    private fun hiddenYearMonth() =
        getStringPrefField("hiddenYearMonth", "{}")

    /**
     * アラートを非表示にする年月を登録する
     */
    fun setHiddenYearMonth(userId: String, yearMonth: Int) {
        val hiddenYearMonthById = readMap()
        hiddenYearMonthById[userId] = yearMonth.toString()

        hiddenYearMonth().put(gson.toJson(hiddenYearMonthById))
    }

    /**
     * アラートを非表示にする年月を取得する
     */
    fun getHiddenYearMonth(userId: String): Int {
        // A missing user or a value that is not a number gives NOT_SET (-1).
        return readMap()[userId]?.toIntOrNull() ?: NOT_SET
    }

    /**
     * Any parse or cast failure gives an empty map, so a later set stores only its own entry.
     */
    private fun readMap() = runCatching {
        gson.fromJson(hiddenYearMonth().get(), HashMap::class.java) as HashMap<String, String>
    }.getOrElse { HashMap() }
}
