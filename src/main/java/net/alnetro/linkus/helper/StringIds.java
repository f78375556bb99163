/*
 * Fixed string resource ids passed to getString. AbstractActivity uses the loading texts,
 * ApiException.getMessage uses the error texts, and the rest are named for app labels, dialog
 * buttons and download states. Each value must equal the id the built resources give that string;
 * a wrong value shows another text or makes getString throw Resources.NotFoundException.
 */
package net.alnetro.linkus.helper;

public final class StringIds {
	public static final int app_name = 2131230720;

	public static final int click_open = 2131230726;
	public static final int tips = 2131230727;
	public static final int confirm = 2131230728;
	public static final int cancel = 2131230729;
	public static final int back = 2131230730;
	public static final int loadding = 2131230731;
	public static final int loadding_error = 2131230732;

	/**
	 * Targets of ApiException's code mapping; UNKNOWN_EXCEPTION is also its fallback when no other
	 * text is found.
	 */
	public static final int UNKNOWN_EXCEPTION = 2131230733;
	public static final int NET_ERROR = 2131230734;
	public static final int JSON_EXCEPTION = 2131230735;
	public static final int NO_DATA = 2131230736;
	public static final int FORBIDDEN = 2131230737;
	public static final int NOT_FOUND = 2131230738;
	public static final int UNSUPPORT_MEDIA_TYPE = 2131230739;
	public static final int SERVER_ERROR = 2131230740;

	public static final int lable_conflict_error = 2131230741;
	public static final int server_unavailable = 2131230742;
	public static final int invalid_username_password = 2131230743;
	public static final int not_authenticated = 2131230744;
	public static final int init_err = 2131230745;
	public static final int response_out_time = 2131230746;

	// 以下是下载相关的文字
	public static final int download_paused = 2131230722;
	public static final int downloading = 2131230721;
	public static final int download_failed = 2131230723;
	public static final int download_unknown_title = 2131230724;
	public static final int download_complete = 2131230725;

}
