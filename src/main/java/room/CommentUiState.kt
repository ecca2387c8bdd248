package room

/**
 * Marks the room fragment that holds the comment state of the room it shows.
 */
interface CommentUiState
