// Local stand-in for the app's server: the in-memory state (users, rooms, lives, comments, gifts, follows) and its seed data.
package standin.server

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class User(val id: Int, val accountId: String, val password: String, var name: String, val avatarId: Int, var gold: Int) {
    /** Free gifts left, by gift id; each user starts with [StandInState.FREE_STOCK] of each. */
    val freeGifts = HashMap<Int, Int>()
    var region = "Japan"
    val receivedMissions = HashSet<Int>()
    /** Ad-reward gacha draws earned by watching a rewarded video. */
    var gachaDraws = 0
    /** "yyyy-MM-dd" once registered; with [gender] and [legalAgreed] from POST /api/users/me/required_info. */
    var birthday: String? = null
    var gender = 0
    var legalAgreed = 0
    /** Karaoke: request ids of the favorite songs (in the order added) and of the songs sung (oldest first). */
    val favoriteSongs = LinkedHashSet<String>()
    val sungSongs = ArrayList<String>()
    /** A purchase made on the web payment pages (revenue, currency), kept until the app confirms it; null when none. */
    var webPurchase: Map<String, Any?>? = null
    /** Whether the user is asked before paid gifts take their gold (is_confirm_gifting_use_gold); off until set. */
    var confirmsPaidGifts = false
    /** The Facebook account connected to the user; null until connected. */
    var facebook: String? = null
    /** The Twitter account connected to the user; null until connected. */
    var twitter: String? = null
}

/** An access token that Twitter (not rebuilt) granted the app for [account]. */
class TwitterGrant(val account: String) {
    val token = UUID.randomUUID().toString()
    val secret = UUID.randomUUID().toString()
}

class Room(val id: Int, val urlKey: String, var name: String, val genreId: Int, val genreName: String, val owner: User) {
    /** 0 while off air. */
    var liveId = 0
    /** How many of the vote gifts the owner's running vote offers; 0 when no vote runs. */
    var enqueteNum = 0
    /** When the running vote began (seconds). */
    var enqueteStartedAt = 0L
    /** The result of the live's last vote, as its end sent it to the viewers; null until a vote of this live has ended. */
    var enqueteResult: Map<String, Any?>? = null
    var startedAt = 0L
    /** When the owner's next live is to start (seconds); 0 while none is announced. */
    var nextLiveAt = 0L
    var description = ""
    /** The owner's telop line; null when none is shown. */
    var telop: String? = null
    val viewers = HashSet<Int>()
    val followers = HashSet<Int>()
    val comments = ArrayList<Map<String, Any?>>()
    /** Recommendation comments on the room's profile, by the id of the user who wrote each. */
    val recommendComments = LinkedHashMap<Int, Map<String, Any?>>()
    /** The tags of the room's live, set by its owner. */
    var liveTags = listOf<String>()
    /** The owner's welcome comment for viewers ("" when none), and whether it is pinned (1). */
    var welcomeComment = ""
    var welcomePinned = 0
    /** The owner's theme for the live (title and detail; "" when none). */
    var themeTitle = ""
    var themeDetail = ""
    /** The preset picked as the picture of the room's radio (audio only) lives; 0 when none. */
    var radioImagePresetId = 0L
    /** Whether the owner chose radio (audio only with the picture) rather than video. */
    var isRadio = false
    /** The users the owner chose as navigators of the room's beginner and discovery lives. */
    val navigators = ArrayList<User>()
    /** The owner's choice for viewers under 18: 0 not chosen yet, 1 allowed, 2 restricted. */
    var regulation = 0
    /** The running live's type (0 normal, 1 VR 360, 2 paid) and its ticket price in gold; the owner picks them at the start. */
    var liveType = 0
    var price = 0
    /** The live lists mark a VR 360 live with the tag "VR". */
    val isVR get() = liveType == 1
    val gifts = ArrayList<Map<String, Any?>>()
    val reports = ArrayList<Map<String, Any?>>()
    /** The items on sale in the room's shop: item id to its present limit. */
    val shopItems = LinkedHashMap<Int, Int>()
    /** The purchases made in the room's shop, newest first: the purchaser's id and nickname and what the log says. The payment
     *  pages are the payment service's, not rebuilt here, so only a caller adds to it. */
    val purchases = ArrayList<Map<String, Any?>>()
    /** The room's links to its shops outside (url, label, banner_url); a room with any sells through them (shop type 1). */
    val externalShopLinks = ArrayList<Map<String, Any?>>()
    val blockedPosters = HashSet<Int>()
    /** The avatars the room gives its fans (avatar ids); none unless seeded. */
    val avatarIds = ArrayList<Int>()
    /** Whether the translation service translates the comments of the room's lives (the room is on its white list); off until set. */
    var commentsTranslated = false
    /** The Fendano battles the room may still fight; each one that starts takes one. */
    var fendanoBattlesLeft = 3
    /** Whether the room takes comments only from viewers who passed SMS authentication, which no user of the stand-in has; off until set. */
    var smsAuthOnly = false
    val onAir get() = liveId != 0
    val bcsvrKey get() = "live-$liveId"
}

class Gift(val id: Int, val name: String, val point: Int, val free: Boolean)

/** A pack of the in-app currency on sale: [gold] for [price] yen. */
class GoldProduct(val productId: String, val gold: Long, val price: Int)

/** A shop item a room owner can put on sale, in sub-category [categoryId]. */
class ShopEntry(val id: Int, val name: String, val price: Int, val categoryId: Int, val categoryName: String)

class Event(val id: Int, val name: String, val startedAt: Long, val endedAt: Long) {
    /** Ids of the rooms entered in this event. */
    val rooms = LinkedHashSet<Int>()
    /** Ids of the users who marked it as a favorite. */
    val favoriteOf = HashSet<Int>()
    /** Ids of the rooms whose owners said no to it (is_entry 0): it is not recommended to them again. */
    val declined = HashSet<Int>()
}

/** A song of the karaoke catalogue; the app asks for it by [requestId]. */
class Song(val requestId: String, val name: String, val artistId: String, val artistName: String, val playtime: String, val originalKey: Int)

/** A daily mission: [target] comments, or gifts when [gifts], earn one more free [rewardGift]. */
class Mission(val id: Int, val title: String, val target: Int, val gifts: Boolean, val rewardGift: Int)

/**
 * Everything the stand-in answers from. All access goes through the server, one request at a time
 * (it synchronizes on this object).
 */
class StandInState {
    val users = LinkedHashMap<Int, User>()
    val rooms = LinkedHashMap<Int, Room>()
    val gifts = LinkedHashMap<Int, Gift>()
    val events = LinkedHashMap<Int, Event>()
    val goldProducts = listOf(GoldProduct("gold_100", 100, 120), GoldProduct("gold_1000", 1000, 1220))
    /** The purchase tokens of the receipts whose gold has been credited. */
    val receipts = HashSet<String>()
    /** The shop catalogue that owners pick their room's items from. */
    val shopCatalog = listOf(ShopEntry(1, "Photo book", 3000, 11, "Books"), ShopEntry(2, "T-shirt", 2500, 21, "Clothes"), ShopEntry(3, "Towel", 1500, 21, "Clothes"))
    /** The title of the running purchase reward campaign; null when none runs. */
    var rewardTitle: String? = null
    /** The users whose own rooms have karaoke (the setting in the owner's room batch); none until set. */
    val karaokeUsers = HashSet<Int>()
    /** The rewarded-video slot the ad-reward gacha page plays. */
    val rewardedAdUnit = "standin-reward-slot"
    /** The notices the home screen pops up, as id to title; none until one is posted. */
    val notices = LinkedHashMap<Int, String>()
    /** The devices whose camera picture an owner's broadcast flips, as "maker model" to (horizontal, vertical); none until listed. */
    val deviceFlips = HashMap<String, Pair<Boolean, Boolean>>()
    val missions = listOf(Mission(1, "Post a comment", 1, false, 1), Mission(2, "Send a gift", 1, true, 1))
    /** Session cookie value to user id. */
    val sessions = HashMap<String, Int>()
    /** The Twitter account the browser is signed in to: Twitter's authorize page grants it to the app that asks. */
    var twitterAccount = "tweeter"
    /** The app sessions that asked for a Twitter sign-in, by one-time token, until the browser reaches the authorize page. */
    val twitterRequests = HashMap<String, String>()
    /** Twitter's grants, by the app session they came back for (by their own token where the newer shell asked Twitter itself). */
    val twitterGrants = HashMap<String, TwitterGrant>()
    /** Twitter's OAuth request tokens (the newer shell asks Twitter itself), to the app's callback, until the authorize page grants them. */
    val twitterRequestTokens = HashMap<String, String>()
    /** The verifiers that Twitter's authorize page sent the browser back with, to the grant that each is traded for. */
    val twitterVerifiers = HashMap<String, TwitterGrant>()
    /** The Facebook account (its name too) that the device is signed in to: each new token of its SDK that the stand-in is shown stands for it. */
    var facebookAccount = "facebooker"
    /** The Facebook account that each token the stand-in was shown stands for. */
    val facebookTokens = HashMap<String, String>()
    val regions = listOf("Japan", "Global")
    /** What a user report says happened, and where, by id: the report form's choices (service settings). */
    val userReportCategories = linkedMapOf(1 to "Harassment", 2 to "Spam", 3 to "Impersonation")
    val userReportPlaces = linkedMapOf(1 to "Comment", 2 to "Name", 3 to "Avatar")
    /** The RTMP server that VR lives stream from (an outside media server: the stand-in serves no media); none until set. */
    var rtmpOrigin: String? = null
    /** The region of those not logged in. */
    var guestRegion = regions[0]
    private val nextLiveId = AtomicInteger(5001)
    /** The karaoke catalogue, by request id. */
    val songs = listOf(Song("s1", "Morning Road", "a1", "The Lanterns", "04:12", 2), Song("s2", "Evening Bells", "a1", "The Lanterns", "03:48", -1),
        Song("s3", "Paper Moon Waltz", "a2", "Mina Hart", "05:01", 0), Song("s4", "Harbor Lights", "a2", "Mina Hart", "04:30", 3),
        Song("s5", "Blue Tram", "a3", "Kite Club", "03:15", -2)).associateBy { it.requestId }

    init {
        val alice = addUser(User(1, "alice", "alice-pass", "Alice", 1, 500))
        val bob = addUser(User(2, "bob", "bob-pass", "Bob", 2, 50))
        val carol = addUser(User(3, "carol", "carol-pass", "Carol", 3, 0))
        startLive(addRoom(Room(101, "bob_music", "Bob's music room", 700, "Music", bob)))
        startLive(addRoom(Room(102, "carol_talk", "Carol's talk corner", 300, "Talk", carol)))
        addRoom(Room(103, "alice_room", "Alice's room", 300, "Talk", alice))
        listOf(Gift(1, "Star", 1, true), Gift(2, "Heart", 10, false), Gift(3, "Rainbow", 100, false)).forEach { gifts[it.id] = it }
        val day = 86400L
        val now = System.currentTimeMillis() / 1000
        listOf(Event(1, "Spring ranking", now - day, now + 7 * day), Event(2, "Winter ranking", now - 30 * day, now - 3 * day)).forEach { events[it.id] = it }
        events.getValue(1).rooms += 101
        rooms.getValue(101).liveTags = listOf("music", "acoustic")
        rooms.getValue(102).liveTags = listOf("chat")
        rooms.getValue(101).avatarIds += listOf(11, 12, 13, 14, 15)
        events.getValue(2).rooms += listOf(101, 102)
        bob.sungSongs += listOf("s1", "s3", "s1")
        carol.sungSongs += listOf("s1", "s4")
        alice.favoriteSongs += "s2"
    }

    private fun addUser(user: User) = user.also { users[it.id] = it }

    private fun addRoom(room: Room) = room.also { rooms[it.id] = it }

    fun startLive(room: Room) {
        room.liveId = nextLiveId.getAndIncrement()
        room.startedAt = System.currentTimeMillis() / 1000
    }

    fun roomByLive(liveId: Int) = rooms.values.firstOrNull { it.onAir && it.liveId == liveId }

    fun freeLeft(user: User, gift: Gift) = user.freeGifts.getOrPut(gift.id) { FREE_STOCK }

    /** Comments (or gifts) the user has posted in all rooms, toward [mission]. */
    fun progress(user: User, mission: Mission) = rooms.values.sumOf { room -> (if (mission.gifts) room.gifts else room.comments).count { it["user_id"] == user.id } }

    companion object {
        const val FREE_STOCK = 10
    }
}
