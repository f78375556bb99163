/*
 * Fixed style resource ids. The TextAppearance entries follow a size-by-color pattern (Small,
 * Normal, Large, Larger, each with colored variants) alongside dialog title, content and window
 * styles. None of the classes here reads them, but any user must pass values equal to the ids the
 * built resources assign, or the wrong style is applied.
 */
package net.alnetro.linkus.helper;

public final class StyleIds {
	public static final int DialogWindowTitle = 2131296276;
	public static final int TextAppearance = 2131296256;
	public static final int TextAppearance_DialogContent = 2131296274;
	public static final int TextAppearance_DialogWindowTitle = 2131296275;
	public static final int TextAppearance_Large = 2131296260;
	public static final int TextAppearance_Large_Black = 2131296261;
	public static final int TextAppearance_Large_Gray = 2131296263;
	public static final int TextAppearance_Large_Green = 2131296264;
	public static final int TextAppearance_Large_White = 2131296262;
	public static final int TextAppearance_Larger = 2131296257;
	public static final int TextAppearance_Larger_Black = 2131296258;
	public static final int TextAppearance_Larger_White = 2131296259;
	public static final int TextAppearance_Normal = 2131296265;
	public static final int TextAppearance_Normal_Black = 2131296266;
	public static final int TextAppearance_Normal_Gray = 2131296267;
	public static final int TextAppearance_Normal_Green = 2131296269;
	public static final int TextAppearance_Normal_White = 2131296268;
	public static final int TextAppearance_Small = 2131296270;
	public static final int TextAppearance_Small_Black = 2131296271;
	public static final int TextAppearance_Small_Gray = 2131296272;
	public static final int TextAppearance_Small_White = 2131296273;
	/**
	 * The base dialog style; DialogWindowTitle and the dialog text appearances above belong to the
	 * same group.
	 */
	public static final int Dialog = 2131296277;
}
