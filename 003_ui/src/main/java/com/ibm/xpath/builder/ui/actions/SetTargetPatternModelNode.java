/*
 * Menu action that makes one pattern model node the target of the pattern model that holds it.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.internal.pattern.model.PatternModelNode;

import org.eclipse.jface.action.Action;

public class SetTargetPatternModelNode extends Action {

	PatternModelNode target;

	public SetTargetPatternModelNode(PatternModelNode target) {
		super("Set Target",
				XPathBuilderUIPlugin.getInstance().getImageDescriptor(
						"icons/full/obj16/arrow.gif"));
		this.target = null;
		this.target = target;
	}

	public void run() {
		// The node supplies its own pattern model, so the action needs only the node.
		target.getPatternModel().setTarget(target);
	}

}
