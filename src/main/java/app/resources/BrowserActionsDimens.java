/*
 * Two fixed integer identifiers, named for browser-actions context menu dimensions.
 */
package app.resources;

public final class BrowserActionsDimens {
   public static final int browser_actions_context_menu_max_width = 2131165291;
   public static final int browser_actions_context_menu_min_padding = 2131165292;
}
