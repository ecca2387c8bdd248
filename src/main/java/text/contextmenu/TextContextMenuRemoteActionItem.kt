/*
 * Menu entry pairing a TextClassification with an Int index, alongside its key.
 */
package text.contextmenu

import android.view.textclassifier.TextClassification

public class TextContextMenuRemoteActionItem(
    key: Any,
    public val textClassification: TextClassification,
    public val index: Int
) : ContextMenuEntry(key) {
    /**
     * Relies on TextClassification's own toString.
     */
    public override fun toString(): String =
        "TextContextMenuRemoteActionItem(key=$key, textClassification=$textClassification, index=$index)"
}
