package com.ibm.etools.contentmodel.util;

import com.ibm.etools.contentmodel.CMDocument;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces the IBM content model: the grammars loaded so far, keyed by their URI.
 */
public class CMDocumentCache {
	private Map fCMDocuments = new LinkedHashMap();

	public void putCMDocument(String uri, CMDocument cmDocument) {
		fCMDocuments.put(uri, cmDocument);
	}

	public List getCMDocuments() {
		return new ArrayList(fCMDocuments.values());
	}
}
