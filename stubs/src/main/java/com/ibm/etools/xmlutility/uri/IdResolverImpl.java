package com.ibm.etools.xmlutility.uri;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Replaces the IBM content model's URI resolver: resolves a relative system id against a base URI
 * or file path. There is no catalog, so the public id is not used.
 */
public class IdResolverImpl implements IdResolver {
	protected String fBase;

	public IdResolverImpl(String base) {
		fBase = base;
	}

	public String resolveId(String publicId, String systemId) {
		return resolveId(fBase, publicId, systemId);
	}

	/**
	 * An absolute system id, or one without base, is returned as is; null stays null.
	 */
	public String resolveId(String base, String publicId, String systemId) {
		if (systemId == null || base == null)
			return systemId;
		try {
			URI id = new URI(systemId);
			if (id.isAbsolute())
				return systemId;
			URI baseURI = base.indexOf(':') > 1 ? new URI(base) : new File(base).toURI();
			return baseURI.resolve(id).toString();
		} catch (URISyntaxException e) {
			return systemId;
		}
	}
}
