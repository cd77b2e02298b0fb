/*
 * Robolectric shadow that replaces the static Xml.parse(InputStream, Encoding, ContentHandler)
 * with a parse by the JVM's SAXParserFactory, forwarding every SAX event to the handler the caller
 * passed. A new reader is built for each call, so no parser state is shared between parses.
 */
package com.mm.android.direct.gdmssphone;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/** Xml.parse on the JVM's SAX parser: the device's native Expat parser is not in a Robolectric run. */
@Implements(Xml.class)
public class ShadowSaxXml {

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespace awareness on, the handler's startElement and endElement receive the local
        // name and namespace URI arguments.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(contentHandler);
        InputSource source = new InputSource(in);
        // Xml.Encoding constants use underscores, while InputSource takes charset names, so UTF_8
        // becomes UTF-8 and ISO_8859_1 becomes ISO-8859-1.
        source.setEncoding(encoding.name().replace('_', '-'));
        // Parse errors and IO errors are not caught here; they reach the caller through the throws
        // clause.
        reader.parse(source);
    }
}
