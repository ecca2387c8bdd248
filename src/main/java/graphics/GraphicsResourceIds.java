/*
 * Holds one compile-time int constant, hide_graphics_layer_in_inspector_tag.
 */
package graphics;

public final class GraphicsResourceIds {

	public static final int hide_graphics_layer_in_inspector_tag = 2131362429;
}
