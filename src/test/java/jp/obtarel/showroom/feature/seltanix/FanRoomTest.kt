package jp.obtarel.showroom.feature.seltanix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.seltanix.viewmodel.MediaBoardViewModel
import com.yalantis.ucrop.UCrop
import java.io.File
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import login.click
import login.composeRoot
import login.texts
import login.tree
import org.robolectric.annotation.GraphicsMode
import androidx.core.os.bundleOf
import app.di.AppModule
import app.net.DefaultUrlBuilder
import jp.obtarel.showroom.navigation.Destination
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.remote.SeltaNixNetworkDataSource
import app.seltanix.viewmodel.SeltaNixViewModel
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.seltanix.fragment.SeltaNixFragment
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import login.awaitAnswers
import login.awaitNode
import login.initDependenciesOn
import login.pointTheShellAt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The fan room: a showroom:///chat link resolves to the chat destination, whose SeltaNixFragment
 * loads the room's data and talk list from the stand-in and joins the room's push channel.
 */
class FanRoomTest : StandInCase() {
    private val account = StandInAccount(server)
    private val app = RuntimeEnvironment.getApplication() as App
    private val fanRoom = SeltaNixNetworkDataSource(account.api, account.mapper)

    private var host: ActivityController<ChatHost>? = null

    /** The chat's socket and online polling stop with the screen, not in the next test. */
    @After
    fun closeTheChat() {
        host?.pause()?.stop()?.destroy()
    }

    private fun logIn(id: String) = runBlocking {
        account.login.loginWithId(id, "$id-pass", "")
        account.userHelper.loadAccount()
    }

    /**
     * The screen the chat link's destination makes (SeltaNixFragment with the link's room_id as "roomId"),
     * hosted by a plain Hilt activity: inside MainActivity, Robolectric's paused looper never finishes
     * idling once the shell's Compose content runs.
     */
    private fun openChat(roomId: Int): Pair<SeltaNixFragment, SeltaNixViewModel> {
        pointTheShellAt(server)
        app.initDependenciesOn(server)
        val destination = AppModule.provideServerInfoRepository(DefaultUrlBuilder()).resolve(Uri.parse("showroom:///chat?room_id=$roomId"))
        assertEquals(Destination.Chat(roomId), destination)
        val activity = Robolectric.buildActivity(ChatHost::class.java).setup().also { host = it }.get()
        val chat = SeltaNixFragment().apply { arguments = bundleOf("roomId" to (destination as Destination.Chat).roomId) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, chat).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return chat to ViewModelProvider(chat)[SeltaNixViewModel::class.java]
    }

    /**
     * Posts [message] again each second until the room's push channel, which subscribes on a thread of its own, hands it
     * back, and until the post's own answer has cleared the input (the push may come first; it only resets the sending flag).
     */
    private fun SeltaNixViewModel.postUntilPushed(message: String) {
        var tries = 0
        fun pushed() = state.talkData.any { it.message == message }
        account.awaitMain { pushed() && state.comment.isEmpty() || run { if (tries++ % 100 == 0 && !pushed()) sendNewMessage(message); false } }
    }

    @Test
    fun theChatLinkOpensTheRoomWithItsOwnersTalks() {
        logIn("bob")
        runBlocking { assertTrue(fanRoom.postTalk(101, "Welcome to my fan room") is ApiResult.Success) }
        logIn("alice")

        val (_, chat) = openChat(101)
        account.awaitMain { chat.state.roomData.roomId == 101 && chat.state.talkData.any { it.message == "Welcome to my fan room" } }
        val welcome = chat.state.talkData.first { it.message == "Welcome to my fan room" }
        assertTrue(welcome.isOwnerPosted())
        assertEquals("Bob", welcome.userName)

        // a report marks the post as reported for this viewer
        chat.reportMessage(welcome.id)
        account.awaitMain { chat.state.talkData.first { it.id == welcome.id }.isReported() }
    }

    @Test
    fun aPostedMessageComesBackOnTheRoomsPushChannel() {
        logIn("alice")
        val (_, chat) = openChat(102)
        account.awaitMain { chat.state.roomData.roomId == 102 }
        chat.postUntilPushed("Hello Carol")
        assertEquals("Hello Carol", chat.state.talkData.first().message)
        assertEquals("", chat.state.comment)
        assertTrue(chat.state.talkData.first().isPostedBy("1"))
    }

    /** The chat bar: the user types into its input and taps send; once a post has cleared the input, spaces alone are not sent. */
    @Test
    fun theChatBarSendsTheTypedTextAndNotSpacesAloneAfterIt() {
        logIn("alice")
        val (chatFragment, chat) = openChat(102)
        account.awaitMain { chat.state.roomData.roomId == 102 }
        val send = app.getString(R.string.L_SEND)
        for (text in listOf("Hello Carol", "   ")) {
            chatFragment.awaitNode { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            chatFragment.awaitNode { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text }
            chatFragment.awaitNode { it.texts() == listOf(send) && SemanticsActions.OnClick in it.config }.click()
            account.awaitMain { !chat.state.isSendingMessage && chat.state.comment.isEmpty() }
            awaitAnswers()
        }
        val posts = runBlocking { fanRoom.getTalkHistory(102, null) } as ApiResult.Success
        assertEquals(listOf("Hello Carol"), posts.data.map { it.message })
    }

    @Test
    fun theOwnerGoesOnlineInHisRoomAndHisDeletedPostLeavesTheList() {
        logIn("bob")
        val (_, chat) = openChat(101)
        // the owner's chat polls the server, which tells the room he is online
        account.awaitMain { chat.state.isOwnerOnline }

        chat.postUntilPushed("Back in a minute")
        chat.deleteMessage(chat.state.talkData.first { it.message == "Back in a minute" }.id)
        account.awaitMain { chat.state.talkData.none { it.message == "Back in a minute" } }
    }

    /** The owner's picture post: the media board's gallery button, the picked picture's crop, and the upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOwnersPictureFromTheGalleryComesBackAsAPictureInHisFanRoom() {
        logIn("bob")
        val (chatFragment, chat) = openChat(101)
        account.awaitMain { chat.state.roomData.roomId == 101 }
        // the chat bar's add button (an icon) opens the media board
        ViewModelProvider(chatFragment)[MediaBoardViewModel::class.java].toggleMenu()
        var choose: SemanticsNode? = null
        account.awaitMain {
            choose = chatFragment.view?.composeRoot()?.tree()?.firstOrNull { it.texts() == listOf(app.getString(R.string.L_CHOOSE_PICTURE)) && SemanticsActions.OnClick in it.config }
            choose != null
        }
        choose!!.click()

        // the gallery hands back a picture of the device, and the crop screen writes its crop where it is asked to
        val activity = shadowOf(host!!.get())
        fun picture(file: File) = file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val picked = File(app.filesDir, "picked.jpg").also(::picture)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = activity.nextStartedActivityForResult.intent
        val cropped = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        picture(File(cropped.path!!))
        activity.receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped))

        account.awaitMain { chat.state.talkData.any { it.type == TalkData.PT_IMAGE } }
        val post = chat.state.talkData.first { it.type == TalkData.PT_IMAGE }
        assertTrue(post.isOwnerPosted() && post.mediaUrl.startsWith("${server.baseUrl}fan_room/101/"))
    }

    @Test
    fun aGuestsRefusedMessageStaysInTheInputToSendAgain() {
        val (chatFragment, chat) = openChat(102)
        account.awaitMain { chat.state.roomData.roomId == 102 }

        chat.sendNewMessage("Hi")
        account.awaitMain { !chat.state.isSendingMessage }
        assertEquals("Hi", chat.state.comment)
        assertTrue(chat.state.talkData.isEmpty())
        // a refused post after the room has loaded keeps the screen open
        assertTrue(chatFragment.isAdded)
    }
}

/** A Hilt activity like MainActivity, without the shell. */
class ChatHost : jp.obtarel.showroom.Hilt_MainActivity()
