package login

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import org.robolectric.Shadows.shadowOf

/** The root of the first composition under this view, as the semantics tree sees it. */
fun View.composeRoot(): SemanticsNode? = (this as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

/** The node of this fragment's screen that [found] picks, once it is there. */
fun Fragment.awaitNode(found: (SemanticsNode) -> Boolean): SemanticsNode {
    var node: SemanticsNode? = null
    runMainUntil { node = view?.composeRoot()?.tree()?.firstOrNull(found); node != null }
    return node!!
}

fun SemanticsNode.tree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.tree() }

fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

/** This view and the views it holds, at any depth. */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** The texts of the text views among [all], in layout order. */
fun View.texts(): List<String> = all().filterIsInstance<TextView>().map { it.text.toString() }

/** A tap on a page's link to [url], as a WebView hands it to its client. */
fun webLink(url: String): WebResourceRequest = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** What [page]'s client answers each of [hosts] that asks it to sign in: "host: user:password", or "host: cancel". */
fun signInAnswers(page: WebView, vararg hosts: String): List<String> = mutableListOf<String>().also { asked ->
    for (host in hosts) shadowOf(page).webViewClient.onReceivedHttpAuthRequest(page, object : HttpAuthHandler() {
        override fun proceed(user: String?, password: String?) { asked += "$host: $user:$password" }
        override fun cancel() { asked += "$host: cancel" }
    }, host, "realm")
}
