package app.room.viewmodel

/**
 * Marks the broadcaster's fragment whose CommentViewModel the fragments nested in it share: each
 * walks up its parents to the nearest one and takes the view model from its store.
 */
interface OwnerFragment
