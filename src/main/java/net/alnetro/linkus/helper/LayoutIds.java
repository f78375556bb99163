/*
 * Fixed layout resource ids; each must equal the id the built resources give that layout, or
 * inflation loads the wrong layout or fails.
 */
package net.alnetro.linkus.helper;

public final class LayoutIds {
	public static final int custom_progress_dialog = 2130903043;
	public static final int dialog_base = 2130903044;
	public static final int loadding = 2130903050;
	public static final int navigate = 2130903051;
}
