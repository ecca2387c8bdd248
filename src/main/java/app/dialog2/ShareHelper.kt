package app.dialog2

import android.content.Context
import android.content.Intent

/**
 * Opens the system share sheet for a room: the text and the link go out as one plain-text message.
 */
object ShareHelper {
    fun share(context: Context, text: String?, url: String?) {
        val message = listOfNotNull(text, url).filter { it.isNotEmpty() }.joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
