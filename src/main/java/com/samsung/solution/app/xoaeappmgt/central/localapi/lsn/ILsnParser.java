/*
 * Turns an LSN string into its two registration ids, or fails with LsnParserException.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.lsn;

public interface ILsnParser {
	LsnInfo getLsnInfo(String lsn) throws LsnParserException;
}
