/*
 * Answers whether one resource id belongs to a rule; it throws no checked exception.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.rbta;

public interface IRuleExplorer {
	boolean doesPackageBelongToRule(long resourceId);
}
