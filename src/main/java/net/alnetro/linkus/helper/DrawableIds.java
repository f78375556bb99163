/*
 * Fixed drawable resource ids for back and navigate button backgrounds and their states, loading
 * images, dialog backgrounds and buttons, and an input-clear icon. Each value must equal the id
 * the built resources give that drawable. A wrong value makes a lookup load another resource or
 * throw Resources.NotFoundException.
 */
package net.alnetro.linkus.helper;

public final class DrawableIds {
	public static final int btn_back_bg = 2130837510;
	public static final int btn_back_disabled = 2130837511;
	public static final int btn_back_normal = 2130837512;
	public static final int btn_back_pressed = 2130837513;
	public static final int btn_navigate_bg = 2130837539;
	public static final int btn_navigate_normal = 2130837540;
	public static final int btn_navigate_pressed = 2130837541;
	public static final int common_loading6 = 2130837551;
	public static final int common_loading6_0 = 2130837552;
	public static final int dialog_bg_base = 2130837554;
	public static final int dialog_btn_normal = 2130837556;
	public static final int dialog_btn_pressed = 2130837557;
	public static final int dialog_left_btn_bg = 2130837558;
	public static final int dialog_left_btn_normal = 2130837559;
	public static final int dialog_left_btn_pressed = 2130837560;
	public static final int dialog_right_btn_bg = 2130837561;
	public static final int dialog_right_btn_normal = 2130837562;
	public static final int dialog_right_btn_pressed = 2130837563;
	public static final int progress_dialog_bg = 2130837617;
	public static final int common_input_clear = 2130837550;
	public static final int dialog_btn_bg = 2130837555;
}
