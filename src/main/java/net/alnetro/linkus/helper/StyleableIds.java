/*
 * Attribute ids for a rounded image view, as used with obtainStyledAttributes and TypedArray.
 */
package net.alnetro.linkus.helper;

public final class StyleableIds {
	public static final int[] RoundedImageView = { 16843037, 2130771968, 2130771969, 2130771970, 2130771971,
			2130771972 };
	/**
	 * Each index is a position in the array above; for example, border_width = 2 reads the third
	 * entry and oval = 5 the last.
	 */
	public static final int RoundedImageView_android_scaleType = 0;
	public static final int RoundedImageView_border_color = 3;
	public static final int RoundedImageView_border_width = 2;
	public static final int RoundedImageView_corner_radius = 1;
	public static final int RoundedImageView_mutate_background = 4;
	public static final int RoundedImageView_oval = 5;
}
