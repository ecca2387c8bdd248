/*
 * Keeps a list of user IDs as a Jackson JSON int array in the "ElreVikPref" store, starting from
 * "[]".
 */
package jp.obtarel.showroom.pref

import android.content.Context
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class ElreVikPref(context: Context, private val mapper: ObjectMapper): BasePref(
    context.getSharedPreferences("ElreVikPref", Context.MODE_PRIVATE)
) {
    private val billingAcceptUsers =
        getStringPrefField("billingAcceptUsers", "[]")

    fun getBillingAcceptUsers(): IntArray {
        return mapper.readValue(billingAcceptUsers.get(), object : TypeReference<IntArray>() {})
    }

    fun addBillingAcceptUser(userId: Int) {
        val list = mapper.readValue(billingAcceptUsers.get(), object : TypeReference<IntArray>() {})
            .toMutableList()
        // An ID already present returns before any write, so each ID is stored once; adding 3 to
        // [1,2] stores [1,2,3].
        if (list.contains(userId)) return
        list.add(userId)

        billingAcceptUsers.put(mapper.writeValueAsString(list))
    }
}
