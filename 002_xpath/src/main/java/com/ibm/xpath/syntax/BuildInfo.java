package com.ibm.xpath.syntax;

/**
 * Holds only the legal notice text as a public constant; the class has no other members.
 */
public class BuildInfo {

	public static final String copyright =
"Licensed Materials -- Property of Acme Widgets Inc.\n" + 
"(c) Copyright Acme Widgets Inc., 2001,2005\n" + 
"US Government Users Restricted Rights - " + 
"Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
"with Acme Widgets Inc.";
}
