/*
 * Feeds Atom XML through RSSParser, used as a SAX content handler, and checks the entries it
 * collects. The reader is namespace-aware because the Atom elements sit in a default namespace.
 * The tests show that the link comes from an href attribute and that its type is optional. They
 * also show that only the author's name fills the author field, even when a contributor's name
 * comes earlier in the entry.
 */
package pl.calnevia.somfycennik.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import pl.calnevia.somfycennik.model.RSS;

/**
 * Uses the platform Application, so the app's own startup does not run for these parser tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RSSParserTest {

	/**
	 * Builds a namespace-aware SAX reader, gives it a fresh parser over an empty list, parses the
	 * string and returns the list the parser filled.
	 */
	private ArrayList<RSS> parse(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		RSSParser parser = new RSSParser(new ArrayList<RSS>());
		reader.setContentHandler(parser);
		reader.parse(new InputSource(new StringReader(xml)));
		return parser.getRss();
	}

	/**
	 * The stand-in's feed (RssTest) is RSS 2.0; this holds the Atom branch: the link is the
	 * href attribute of an empty link element.
	 */
	@Test
	public void atomEntryTakesHrefAndAuthor() throws Exception {
		ArrayList<RSS> list = parse("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Kanał</title>"
				+ "<entry><id>e1</id><title>Wpis</title>"
				+ "<link rel=\"alternate\" type=\"text/html\" href=\"http://example.org/e1\"/>"
				+ "<author><name>Anna</name></author></entry></feed>");

		assertEquals(1, list.size());
		assertEquals("e1", list.get(0).id);
		assertEquals("http://example.org/e1", list.get(0).link.link);
		assertEquals("Anna", list.get(0).author.name);
		// The entry has no content element, so content stays null.
		assertNull(list.get(0).content);
	}

	/**
	 * type is optional on an Atom link, and a contributor's name stands outside the author: the
	 * entry is still read whole.
	 */
	@Test
	public void atomLinkWithoutTypeAndContributorNameKeepTheEntry() throws Exception {
		ArrayList<RSS> list = parse("<feed xmlns=\"http://www.w3.org/2005/Atom\">"
				+ "<entry><id>e2</id><title>Wpis</title><link rel=\"alternate\" href=\"http://example.org/e2\"/>"
				+ "<contributor><name>Ewa</name></contributor><author><name>Anna</name></author></entry></feed>");

		assertEquals(1, list.size());
		assertEquals("http://example.org/e2", list.get(0).link.link);
		// A link without a type attribute leaves type null, yet its href is still read.
		assertNull(list.get(0).link.type);
		// The author stays Anna; the contributor's name earlier in the entry does not take its
		// place.
		assertEquals("Anna", list.get(0).author.name);
	}
}
