package room

import androidx.lifecycle.ViewModel

/**
 * The room screen's chat state, kept in the screen's scope so its child views share one instance.
 */
class ChatViewModel : ViewModel()
