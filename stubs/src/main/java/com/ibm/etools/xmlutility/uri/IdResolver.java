package com.ibm.etools.xmlutility.uri;

/**
 * Replaces the IBM content model's URI resolver: resolves a system id against a base URI.
 */
public interface IdResolver {

	String resolveId(String base, String publicId, String systemId);
}
