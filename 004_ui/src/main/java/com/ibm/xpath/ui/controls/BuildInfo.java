package com.ibm.xpath.ui.controls;

/**
 * This class defines the build information for
 * the product.
 */
public class BuildInfo {

	/**
	 * Static copyright string.
	 */
	public final static String copyright =
		"Licensed Materials -- Property of IBM\n"
			+ "(c) Copyright International Business Machines Corporation, 2001,2003\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Indicates the current build level.
	 */
	public final static String fgBuildLevel = "c:workingdir";

	/**
	 * Get the WSA build level.
	 * 
	 * @return String
	 */
	public static String getWSABuildLevel() {
		// Returns the same value as level(); both read fgBuildLevel, so a change to that constant
		// changes what either method reports.
		return fgBuildLevel;
	}

	/**
	 * Returns the build level.
	 * 
	 * @return String
	 */
	public static String level() {
		return fgBuildLevel;
	}
}
