/*
 * Holds a named variable's expression, type, evaluated result and insertion text, each set through
 * its own setter.
 */
package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.VariableDefinition;

public class VariableDefinitionImpl implements VariableDefinition {
	String fName;
	String fQuery;
	Result fContent;
	String fType;
	String fExpressionInsertion;
	
	VariableDefinitionImpl(String name) { 
		fName = name;
		// Defaults to the name with a "$" prefix, for example "$x"; setExpressionInsertion
		// replaces it without changing the name.
		fExpressionInsertion = "$"+fName;
	}

	public Result getResult() {
		return fContent;
	}
	
	public String getName() {
		return fName;
	}
	
	public String getExpression() {
		return fQuery;
	}
	
	public String getType() {
		return fType;
	}
	
	public void setResult(Result object) {
		fContent = object;
	}
	
	public void setExpression(String string) {
		fQuery = string;
	}
	
	public void setType(String string) {
		fType = string;
	}
	
	public String toString() {
		// Gives the name alone when the expression is null or empty, and otherwise a form such as
		// x = "/a".
		StringBuffer buffer = new StringBuffer(getName());
		if (getExpression() != null && !getExpression().equals("")) {
			buffer.append(" = ");
			buffer.append("\"");
			buffer.append(getExpression());
			buffer.append("\"");
		}
		return buffer.toString();
	}
	
	public String getExpressionInsertion() {
		return fExpressionInsertion;
	}
	 
	public void setExpressionInsertion(String string) {
		fExpressionInsertion = string;
	}

}
