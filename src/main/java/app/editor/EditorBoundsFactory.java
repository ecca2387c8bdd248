/*
 * Gives each createBuilder caller its own new, empty EditorBoundsInfo.Builder.
 */
package app.editor;

import android.view.inputmethod.EditorBoundsInfo;

public final class EditorBoundsFactory {

  public static EditorBoundsInfo.Builder createBuilder() {
    return new EditorBoundsInfo.Builder();
  }
}
