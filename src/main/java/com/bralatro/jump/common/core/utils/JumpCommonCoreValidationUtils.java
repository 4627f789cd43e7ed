/*
 * Static empty check that delegates to Commons Lang StringUtils.isEmpty, so whitespace-only text
 * counts as not empty.
 */
package com.bralatro.jump.common.core.utils;

import org.apache.commons.lang.StringUtils;

public class JumpCommonCoreValidationUtils {

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String value) {
		return StringUtils.isEmpty(value);
	}

}
