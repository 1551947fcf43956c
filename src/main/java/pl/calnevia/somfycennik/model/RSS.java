/*
 * Plain holder for one feed entry, with nested author and link objects and a position field.
 */
package pl.calnevia.somfycennik.model;

public class RSS {
	
	public String id;
	public Author author;
	public String published;
	public String title;
	public String content;
	public Link link;
	public int position;
	
	public static class Author{
		public String name;
	}
	
	public static class Link{
		public String rel;
		public String type;
		public String link;
	}
}
