/*
 * Plain data holder for a business card with contact, address, coordinate and text fields. It also
 * holds lists of images, businesses, attractions, contacts and transport entries, each typed by a
 * non-static inner class.
 */
package pl.calnevia.somfycennik.model;

import java.util.ArrayList;

public class VisitingCard {
	public int uid;
	public int id;
	public String city;
	public String website;
	public String email;
	/**
	 * These are boxed Doubles, so a coordinate can be null, and unboxing a null one throws.
	 */
	public Double lat;
	public Double lon;
	public String logo;
	public String attraction_name;
	public int globalId;
	public int update_version;
	public String name;
	public String street;
	public String fullimage;
	public String country;
	public String zip;
	public String description;
	public String expire;
	public String business_name;
	public String phone1;
	public String phone2;
	public String phone3;
	public String tag;
	
	/**
	 * Each list starts empty rather than null, so callers can iterate before anything is added.
	 */
	public ArrayList<Image> images = new ArrayList<>();
	public ArrayList<Business> business = new ArrayList<>();
	public ArrayList<Attraction> attractions = new ArrayList<>();
	public ArrayList<Contact> contacts = new ArrayList<>();
	public ArrayList<Transport> transport = new ArrayList<>();
	
	/**
	 * Inner rather than static, so code outside needs an enclosing card to create one, as in
	 * card.new Image().
	 */
	public class Image{
		public String description;
		public String image;
		public boolean main;
	}
	
	public class Business{
		public String description;
		public String image1;
	}
	
	public class Attraction{
		public String description;
		public String image1;
		public Double lon;
		public Double lat;
		public String title;
	}
	
	public class Contact{
		public Double lat;
		public Double lon;
		public String departament_name;
		public String city;
		public String email;
		public String country;
		public String street;
		public String zip;
		public String phone1;
		public String website;
	}
	
	public class Transport{
		public Double lon;
		public String type;
		public Double lat;
		public String station;
		public String number;
	}
}
