/*
 * Fixed view ids for findViewById. AbstractActivity.initViews reads the top-bar ids (title,
 * back_btn, fun_tv, fun_btn, fun_img) and the loading ids (loadding, loaddingText), and takes the
 * progress bar from dialogMainIcon. The remaining dialog_* and line ids are not read by any class
 * here. Every value must equal the id in the built layouts, or findViewById returns null or a
 * different view.
 */
package net.alnetro.linkus.helper;

public final class ViewIds {
	public static final int title = 2131361856;
	public static final int back_btn = 2131361852;
	public static final int fun_tv = 2131361854;
	public static final int fun_btn = 2131361853;
	public static final int fun_img = 2131361855;
	public static final int loadding = 2131361849;
	public static final int loaddingText = 2131361850;
	public static final int dialogRoot = 2131361822;
	public static final int dialog_titleicon = 2131361826;
	/**
	 * Also used as the loading panel's progress bar, so the loading layout must give its
	 * ProgressBar this id.
	 */
	public static final int dialogMainIcon = 2131361823;
	public static final int dialogText = 2131361824;
	public static final int dialog_top = 2131361825;
	public static final int title_line = 2131361828;
	public static final int dialog_contentPanel = 2131361829;
	public static final int dialog_customPanel = 2131361831;
	public static final int dialog_custom = 16842752;
	public static final int dialog_message = 2131361830;
	public static final int bottom_line = 2131361832;
	public static final int dialog_title = 2131361827;
	public static final int dialog_bottom = 2131361833;
	public static final int dialog_negativebutton = 2131361834;
	public static final int positiveBtnDivLine = 2131361835;
	public static final int dialog_positivebutton = 2131361836;
	public static final int head_layout = 2131361851;
}
