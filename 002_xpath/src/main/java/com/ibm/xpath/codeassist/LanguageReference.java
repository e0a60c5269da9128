/*
 * Read-only lookups of language definitions; only functions and operators are split by a reference
 * type string, and the rest each come as a single list.
 */
package com.ibm.xpath.codeassist;

import java.util.List;

/**
 * The XPath language reference: functions, operators, axes, node tests and other symbols.
 */
public interface LanguageReference {

	/**
	 * Returns the FunctionDefinitions of the given type: node-set, boolean, string, number or xslt.
	 */
	List getFunctions(String referenceType);

	/**
	 * Returns the FragmentDefinitions of the operators of the given type: node-set, boolean or number.
	 */
	List getOperators(String referenceType);

	List getAxisSpecifiers();

	List getNodeTests();

	List getOtherSymbols();
}
