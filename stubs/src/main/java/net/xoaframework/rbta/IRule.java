/*
 * Host stand-in: stands in for the host platform's rule.
 */
package net.xoaframework.rbta;

import java.util.List;

public interface IRule {

	List<IAction> getActions();
}
