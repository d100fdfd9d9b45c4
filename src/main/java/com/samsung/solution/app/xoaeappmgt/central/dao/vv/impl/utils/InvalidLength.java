/*
 * Checked exception that carries only a text message; callers must catch or declare it.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils;

public class InvalidLength extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidLength(String message) {
		super(message);
	}
}
