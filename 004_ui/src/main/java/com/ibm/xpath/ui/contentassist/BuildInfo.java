/*
 * Mirrors com.ibm.xpath.ui.BuildInfo member for member with the same values; as separate
 * compile-time constants, editing one class leaves the other and its inlined uses unchanged.
 */
package com.ibm.xpath.ui.contentassist;

/**
 * Build information for XPath UI feature.
 */
public class BuildInfo {
  
  public static String level() {
    return fgBuildLevel;
  }
  
  public static String getWSABuildLevel() {
    return fgBuildLevel;
  }
  
  public static final String fgBuildLevel = "c:workingdir";
  
  public static final String copyright =
    "Licensed Materials -- Property of IBM\n" +
    "(c) Copyright International Business Machines Corporation, " +
    "2001,2003\n" +
    "US Government Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
}
