/*
 * A rule that is initialised from a command context and then checks a vector.
 */
package com.velsano.ems.templet.client.rpgraph.rule;

import com.velsano.ems.viewWork.command.CommandContext;

import java.util.Vector;

public interface RPConstraintRule {
	public boolean isValid(Vector vector);
	public void initRule(CommandContext context);
}
