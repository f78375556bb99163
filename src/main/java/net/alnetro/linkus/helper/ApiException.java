/*
 * Exception that carries an integer code next to the usual message; getMessage(Context) turns the
 * code into a localized string. The negative constants are app codes, and 403, 404, 415, 500, 502
 * and 503 get their own texts. Codes without a case, including set_data_err, get_data_err and
 * io_excption, fall to the default branch, which tries the code itself as a string resource id.
 */
package net.alnetro.linkus.helper;

import android.content.Context;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int response_out_time = -1012;
	public static final int not_authenticated = -1011;
	public static final int server_unavailable = -1010;
	public static final int set_data_err = -1009;
	public static final int get_data_err = -1008;
	public static final int lable_conflict_error = -1007;
	public static final int invalid_username_password = -1006;
	public static final int init_err = -1005;
	public static final int no_data = -1004;
	public static final int parse_err = -1003;
	public static final int net_err = -1002;
	public static final int io_excption = -1001;
	public static final int unkonwn_err = -1000;

	/**
	 * Can be changed after construction through setCode; getMessage(Context) reads it at the
	 * moment of the call.
	 */
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ApiException(int code) {
		super();
		this.code = code;
	}

	public ApiException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public ApiException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

	public ApiException(int code, Throwable throwable) {
		super(throwable);
		this.code = code;
	}

	/**
	 * 根据错误码，返回对应的字串
	 * 
	 * @param context
	 *            用于获取资源的上下文对象
	 */
	public String getMessage(Context context) {
		// Starts from the plain detail message. That message is returned as is when there is no
		// context, and reused as the suffix for unknown_err.
		String errorInfo = getMessage();
		if (context == null)
			return errorInfo;
		switch (getCode()) {
		case response_out_time:
			errorInfo = context.getString(StringIds.response_out_time);
			break;
		case not_authenticated:
			errorInfo = context.getString(StringIds.not_authenticated);
			break;
		case server_unavailable:
			errorInfo = context.getString(StringIds.server_unavailable);
			break;
		case lable_conflict_error:
			errorInfo = context.getString(StringIds.lable_conflict_error);
			break;
		case invalid_username_password:
			errorInfo = context.getString(StringIds.invalid_username_password);
			break;
		case init_err:
			errorInfo = context.getString(StringIds.init_err);
			break;
		case no_data:
			errorInfo = context.getString(StringIds.NO_DATA);
			break;
		case parse_err:
			errorInfo = context.getString(StringIds.JSON_EXCEPTION);
			break;
		case net_err:
			errorInfo = context.getString(StringIds.NET_ERROR);
			break;
		case unkonwn_err:
			// Example: code -1000 with message "timeout" gives the localized unknown-error text
			// followed by ":timeout".
			errorInfo = context.getString(StringIds.UNKNOWN_EXCEPTION) + ":" + errorInfo;
			break;
		case 403:
			errorInfo = context.getString(StringIds.FORBIDDEN);
			break;
		case 404:
			errorInfo = context.getString(StringIds.NOT_FOUND);
			break;
		case 500:
			errorInfo = context.getString(StringIds.SERVER_ERROR);
			break;
		// Both codes share the text used for server_unavailable (-1010).
		case 502:
		case 503:
			errorInfo = context.getString(StringIds.server_unavailable);
			break;
		case 415:
			errorInfo = context.getString(StringIds.UNSUPPORT_MEDIA_TYPE);
			break;
		default:
			// getString throws for an id that is not a string resource; the catch leaves errorInfo
			// as the detail message. Example: code 401 with message "denied" returns "denied", and
			// with a null or empty message falls back to the unknown-error text.
			try {
				errorInfo = context.getString(getCode());
			} catch (Exception e) {
			}
			if (errorInfo == null || errorInfo.length() == 0)
				errorInfo = context.getString(StringIds.UNKNOWN_EXCEPTION);
			break;
		}

		return errorInfo;
	}

}
