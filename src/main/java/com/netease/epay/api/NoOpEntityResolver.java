/*
 * Answers every external-entity lookup with an empty byte stream, so external entities in the XML
 * that PollMessageParser reads expand to nothing.
 */
package com.netease.epay.api;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class NoOpEntityResolver implements EntityResolver {
	final PollMessageParser parser;

	NoOpEntityResolver(PollMessageParser parser) {
		this.parser = parser;
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new ByteArrayInputStream(new byte[0]));
	}
}
