/*
 * Holds eight string fields. isEmpty returns true only when every one of them is null or empty, so
 * a single filled field, such as mall, makes it false.
 */
package com.torsavio.marsstation.data;

import android.text.TextUtils;

public class UrlsInfo {
	public String acceleration;
	public String invite;
	public String strategy;
	public String about;
	public String agreement;
	public String guess;
	public String guess_img;
	public String mall;

	public boolean isEmpty() {
		return TextUtils.isEmpty(acceleration) && TextUtils.isEmpty(invite) && TextUtils.isEmpty(strategy)
				&& TextUtils.isEmpty(about) && TextUtils.isEmpty(agreement) && TextUtils.isEmpty(guess) && TextUtils.isEmpty(guess_img)
				&& TextUtils.isEmpty(mall);
	}
}
