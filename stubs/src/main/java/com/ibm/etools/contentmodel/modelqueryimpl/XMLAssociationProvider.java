package com.ibm.etools.contentmodel.modelqueryimpl;

import com.ibm.etools.contentmodel.util.CMDocumentCache;

/**
 * Replaces the IBM content model: associates documents with the grammars in a cache, through its
 * document manager.
 */
public class XMLAssociationProvider {
	private CMDocumentManager fCMDocumentManager;

	public XMLAssociationProvider(CMDocumentCache cache) {
		fCMDocumentManager = new CMDocumentManager(cache);
	}

	public CMDocumentManager getCMDocumentManager() {
		return fCMDocumentManager;
	}
}
