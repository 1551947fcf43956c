/*
 * An empty SAX handler that inherits every callback as a no-op.
 */
package pl.calnevia.somfycennik.parsers;

import org.xml.sax.helpers.DefaultHandler;

public class CustomViewParser extends DefaultHandler {

}
