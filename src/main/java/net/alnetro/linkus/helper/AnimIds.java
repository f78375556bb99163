/*
 * Animation resource ids passed to overridePendingTransition; the left pair is for opening a
 * screen and the right pair for closing one.
 */
package net.alnetro.linkus.helper;

public final class AnimIds {
	public static final int slide_left_in = 2130968576;
	public static final int slide_left_out = 2130968577;
	public static final int slide_right_in = 2130968578;
	public static final int slide_right_out = 2130968579;
}
