/*
 * Checked exception that pairs a message with a public integer code; the four class constants name
 * codes 1 to 4.
 */
package com.ibm.xpath.evaluation;

public class XPathException extends Exception {

	public static int EVALUATION_ERR        = 1;
	public static final short TYPE_ERR = 2;
	public static int SOURCE_ERR = 3;
	public static int INVALID_EXPRESSION_ERR = 4;
	
	public int code;

	public XPathException(int code, String message) {
		super(message);
		this.code = code;
	}

}
