package com.quasavio.kanaha.util;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves every external entity (a DTD named in a DOCTYPE) to an empty
 * document, so that configuration files parse without fetching it.
 */
public class SAXEntityResolver implements EntityResolver {

    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }
}
