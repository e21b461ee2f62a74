/*
 * SimpleDateFormat whose pattern-only constructor fixes English, so month names such as those from
 * MMM parse and format the same on every device locale.
 */
package com.milevel.camu.mycamuapp.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyCamuSimpleDateFormat extends SimpleDateFormat {

	public MyCamuSimpleDateFormat() {
		super();
	}

	public MyCamuSimpleDateFormat(String pattern) {
		super(pattern, Locale.ENGLISH);
	}

	public MyCamuSimpleDateFormat (String template, Locale locale) {
		super(template, locale);
	}
}
