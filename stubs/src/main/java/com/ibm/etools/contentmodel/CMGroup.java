package com.ibm.etools.contentmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the IBM content model: a group of element declarations and nested groups.
 */
public class CMGroup extends CMNode {
	private List fChildNodes = new ArrayList();

	public CMGroup() {
		super(null, GROUP, null);
	}

	public List getChildNodes() {
		return fChildNodes;
	}
}
