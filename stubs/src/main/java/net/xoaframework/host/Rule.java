/*
 * Host stand-in: stands in for the host platform's rule (rules-based task automation).
 */
package net.xoaframework.host;

import java.util.ArrayList;
import java.util.List;

import net.xoaframework.rbta.IAction;
import net.xoaframework.rbta.IRule;

public class Rule implements IRule {

	private final List<IAction> actions;

	public Rule(List<IAction> actions) {
		this.actions = new ArrayList<IAction>(actions);
	}

	public List<IAction> getActions() {
		return actions;
	}
}
