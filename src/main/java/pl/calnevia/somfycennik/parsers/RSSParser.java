package pl.calnevia.somfycennik.parsers;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pl.calnevia.somfycennik.model.RSS;

/**
 * This class parses entry XML nodes in feed. They can be both rss or atom formats.
 * It can distinguish between them. It also parses link and author nodes.
 */

public class RSSParser extends DefaultHandler {

	private static final String TAG = "RssParser";
	private ArrayList<RSS> rssList;
	private RSS rss;
	private RSS.Author author;
	private RSS.Link link;
	private String elementText;
	private int position;

	/**
	 * Parsed entries are appended to the given list.
	 * @param rssList
	 */
	public RSSParser(ArrayList<RSS> rssList) {
		this.rssList = rssList;
		position = 0;
	}

	public ArrayList<RSS> getRss() {
		Log.d("RSS",
				Integer.toString(rssList.size()) + (" a"));
		return this.rssList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Text is collected afresh for each element, because characters may arrive in several
		// chunks that are appended until the end tag.
		elementText = "";

		// Link and author objects are only created inside an entry or item.
		if(localName.equalsIgnoreCase("entry") || localName.equalsIgnoreCase("item")) {
			rss = new RSS();
		}else if(localName.equals("link")){
			if (rss != null) {
				link = new RSS.Link();
				// Atom links carry rel, type and href attributes. RSS links instead give the URL
				// as element text, which endElement handles.
				if (attributes.getIndex("rel") != -1) {
					link.rel = attributes.getValue(attributes.getIndex("rel"))
							.trim();
					// type is optional in Atom, so a link without it keeps a null type.
					if (attributes.getIndex("type") != -1)
						link.type = attributes.getValue(attributes
								.getIndex("type")).trim();
					link.link = attributes
							.getValue(attributes.getIndex("href")).trim();
				}
			}
		}else if(localName.equals("author") && rss != null){
			author = new RSS.Author();
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		elementText += new String(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Elements outside an entry or item, such as the feed's own title, are ignored.
		if (rss != null) {

			if (qName.equalsIgnoreCase("title")) {
				rss.title = elementText.trim();

			} else if (qName.equalsIgnoreCase("id")) {
				rss.id = elementText.trim();

			} else if (qName.equalsIgnoreCase("guid")) {
				rss.id = elementText.trim();

			} else if (qName.equalsIgnoreCase("link")) {
				// Link text that starts with http overrides any href attribute. Otherwise the
				// attribute value is kept.
				if (elementText != null) {
					if (elementText.trim().startsWith("http"))
						link.link = elementText.trim();
				}
				rss.link = link;

			} else if (qName.equalsIgnoreCase("published")) {
				rss.published = elementText.trim();
			} else if (qName.equalsIgnoreCase("pubDate")) {

				String dateText = elementText.trim();

				// Reformats RFC 822 style text to yyyy-MM-dd. If parsing fails, elementText is
				// unchanged and the trimmed original text is stored.
				try {
					DateFormat formatter = new SimpleDateFormat(
							"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
					SimpleDateFormat outputFormat = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.ENGLISH);
					Date date = formatter.parse(dateText);
					elementText = outputFormat.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				rss.published = elementText.trim();
			} else if (qName.equalsIgnoreCase("name") && author != null) {
				// Only a name inside an author element is taken, not a contributor's.
				// Clearing it ties the next name to a new author.
				author.name = elementText.trim();
				rss.author = author;
				author = null;
			} else if (qName.equalsIgnoreCase("content")
					|| qName.equalsIgnoreCase("description")){
				// Content is kept untrimmed, unlike the other fields.
				rss.content = elementText;
			} else if (qName.equalsIgnoreCase("entry")
					|| qName.equalsIgnoreCase("item")) {
				// Position counts from 0 for this parser only, whatever the list already held.
				rss.position = position;
				rssList.add(rss);
				position++;
				rss = null;
			}

		}
	}
}
