package com.gx.jdyy.external;

/**
 * The status of a finished request (HTTP code and message), as the models receive it.
 */
public class AjaxStatus extends com.androidquery.callback.AjaxStatus {

	public AjaxStatus(int code, String message) {
		super(code, message);
	}

	public AjaxStatus(com.androidquery.callback.AjaxStatus status) {
		super(status.getCode(), status.getMessage());
	}
}
