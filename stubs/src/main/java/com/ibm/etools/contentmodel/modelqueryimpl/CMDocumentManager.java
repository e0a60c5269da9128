package com.ibm.etools.contentmodel.modelqueryimpl;

import com.ibm.etools.contentmodel.util.CMDocumentCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the IBM content model: holds the cache that grammars are loaded into, and the
 * manager's switches (e.g. "autoLoad").
 */
public class CMDocumentManager {
	private CMDocumentCache fCMDocumentCache;
	private Map fProperties = new HashMap();

	public CMDocumentManager(CMDocumentCache cache) {
		fCMDocumentCache = cache;
	}

	public CMDocumentCache getCMDocumentCache() {
		return fCMDocumentCache;
	}

	public void setPropertyEnabled(String propertyName, boolean enabled) {
		fProperties.put(propertyName, Boolean.valueOf(enabled));
	}
}
