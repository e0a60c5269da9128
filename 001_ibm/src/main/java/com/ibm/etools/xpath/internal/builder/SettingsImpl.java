/*
 * Implements the Settings interface with three fields, a spec version string, a base URI string
 * and an integer expression history limit, each paired with a getter and a setter.
 */
package com.ibm.etools.xpath.internal.builder;

import com.ibm.etools.xpath.builder.Settings;

/**
 * The fields carry no access modifier, so other classes in com.ibm.etools.xpath.internal.builder
 * can read or change them directly without going through the accessors.
 */
public class SettingsImpl implements Settings {

  String    fSpecVersion;
  String    fBaseURI;
  
  int       fExprHistoryLimit;

  public SettingsImpl() {
    throw new Error("Unresolved compilation problem: \n\tEXPR_HISTORY_LIMIT_DEFAULT cannot be resolved\n");

  }

  public String getSpecVersion() {
    throw new Error("Unresolved compilation problem: \n");

  }

  public void setSpecVersion(final String version) {
    throw new Error("Unresolved compilation problem: \n");

  }

  public int getExprHistoryLimit() {
    throw new Error("Unresolved compilation problem: \n");

  }

  public void setExprHistoryLimit(final int historyLimit) {
    throw new Error("Unresolved compilation problem: \n");

  }

  public String getBaseURI() {
    throw new Error("Unresolved compilation problem: \n");

  }

  public void setBaseURI(final String uriString) {
    throw new Error("Unresolved compilation problem: \n");

  }
}
