/*
 * Runnable that hands one received comment to the room fragment's timeline manager, then passes
 * the raw JSON text to PlatformFunctions.onReceiveComment.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.net.value.Comment;

 class AddCommentRunnable implements Runnable {
        final RoomFragment fragment;
        final Comment comment;
        final String jsonString;

        AddCommentRunnable(final RoomFragment fragment, final Comment comment, final String jsonString) {
            this.fragment = fragment;
            this.comment = comment;
            this.jsonString = jsonString;
        }

        @Override
        public void run() {
            // The timeline is updated first, so the platform hook runs only after the comment has
            // been added.
            this.fragment.timelineManager.addComment(this.comment);
            PlatformFunctions.onReceiveComment(this.jsonString);
        }
    }
