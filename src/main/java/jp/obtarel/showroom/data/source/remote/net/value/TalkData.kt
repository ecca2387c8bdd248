/*
 * Holds one talk entry read from short JSON keys, or a local date-header row when isDateItem is
 * set; createdAt, isDateItem and timestampFormatted have no JSON key. The type field holds a PT_
 * code that drives the is* checks. The date helpers take seconds timestamps as strings and pass
 * them through DateTimeUtil.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import android.text.TextUtils

import com.fasterxml.jackson.annotation.JsonProperty

import jp.obtarel.showroom.util.DateTimeUtil

import java.io.Serializable

data class TalkData(
	@param:JsonProperty("ts") val timestamp:String = "",
	@param:JsonProperty("i") val userImage:String = "",
	@param:JsonProperty("id") val id:Long = 0,
	@param:JsonProperty("m") val mediaUrl:String = "",
	@param:JsonProperty("n") val userName:String = "",
	@param:JsonProperty("pt") val type:String = "",
	@param:JsonProperty("r") val fanRank:Int = 0,
	@param:JsonProperty("repo") var repo:Int = 0,
	@param:JsonProperty("ro") val roomOwner:Int = 0,
	@param:JsonProperty("s") val message:String = "",
	@param:JsonProperty("st") val status:String = "",
	@param:JsonProperty("u") val userId:String = "",
	@param:JsonProperty("oo") val ownerOnline:Int = 0,
	val createdAt: Long = 0,
	@param:JsonProperty("t") val talkType:Int = 0,
	val isDateItem: Boolean = false,
	val timestampFormatted: String = ""
) : Serializable {
	/**
	 * Date rows may all keep the default id 0, so they are keyed by timestamp: timestamp "123"
	 * gives "DateItem-123", while a post with id 42 gives "42".
	 */
	val key: String
		get() = if(isDateItem) "DateItem-$timestamp" else id.toString()

	companion object {
		const val T_NEW_MSG = 200
		const val T_OWNER_STATE_CHANGE = 201
		const val T_REMOVE_MSG = 202
		const val T_READ_MSG = 203

		// Post type codes compared with type; only 1 to 3 count as posted data, while 4 and 5 are
		// not.
		const val PT_MESSAGE = "1"
		const val PT_IMAGE = "2"
		const val PT_VOICE = "3"
		const val PT_OWNER_ONLINE = "4"
		const val PT_OWNER_OFFLINE = "5"
	}

	/**
	 * Converts the seconds string to milliseconds before formatting, as createDateTalkData does.
	 */
	fun createDateHeader(ts: String): String = DateTimeUtil.formatDate(DateTimeUtil.secToMsec(ts), 3, false)

	fun createDateTalkData(ts: String): String = DateTimeUtil.formatTime(DateTimeUtil.secToMsec(ts))

	fun isSameDate(ts1: String, ts2: String): Boolean = DateTimeUtil.isSameDateSec(ts1, ts2)

	private fun isVoice() = PT_VOICE == type
	fun isImage() = PT_IMAGE == type
	fun isMessage() = PT_MESSAGE == type
	/**
	 * Owner status counts only for message, image or voice posts, so owner online and offline rows
	 * return false.
	 */
	fun isOwnerPosted() = isPostedData() && roomOwner == 1
	/**
	 * An empty stored userId never matches, not even an empty argument.
	 */
	fun isPostedBy(userId: String) = !TextUtils.isEmpty(this.userId) && this.userId == userId
	fun isPostedData() = isMessage() || isImage() || isVoice()
	fun isReported() = repo == 1
}
