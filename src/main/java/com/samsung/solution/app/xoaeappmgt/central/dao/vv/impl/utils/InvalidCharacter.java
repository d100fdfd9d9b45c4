/*
 * Checked exception that carries only a text message; callers must catch or declare it.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils;

public class InvalidCharacter extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidCharacter(String message) {
		super(message);
	}
}
