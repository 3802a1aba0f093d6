/*
 * Mutable per-county record pairing map drawing state (paint state, shape, polygon reference and
 * item list) with text fields for status, weather and contact details. The constructor sets only
 * name, items and paint state; every other field stays null until its setter runs, and no value is
 * checked or converted.
 */
package gov.in.traveladvisory;

import java.util.ArrayList;

public class CountyRecord
{

	/**
	 * Stores the caller's list itself, not a copy, and getItems returns that same list, so a
	 * change made through either is seen by both.
	 */
	public CountyRecord(String name, ArrayList polys, PaintState state)
	{
		this.name = name;
		this.items = polys;
		this.paintState = state;
	}
	
	public String getName()
	{
		return name;
	}
	private String name;
	
	//Cache refs
	public void setPolygon(com.google.android.gms.maps.model.l poly)
	{
		this.polygon = poly;
	}
	/**
	 * Null until setPolygon runs; getPolygon returns the last reference stored.
	 */
	private com.google.android.gms.maps.model.l polygon;
	
	public void setPaintState(PaintState state)
	{
		this.paintState = state;
	}
	private PaintState paintState;
	
	public void setShape(Polygon shape)
	{
		this.shape = shape;
	}
	/**
	 * Set separately from polygon, so either one may be null while the other is set.
	 */
	private Polygon shape;
	
	private ArrayList items;
	
	//Data fields
	public void setStatus(String status)
	{
		this.status = status;
	}
	public String getStatus()
	{
		return this.status;
	}
	/**
	 * Status, temperature, icon and posted date are kept exactly as given, with no parsing.
	 */
	private String status;
	
	public void setTemperature(String temperature)
	{
		this.temperature = temperature;
	}
	public String getTemperature()
	{
		return this.temperature;
	}
	private String temperature;
	
	public PaintState getPaintState()
	{
		return this.paintState;
	}
	
	public void setWeatherIcon(String weatherIcon)
	{
		this.weatherIcon = weatherIcon;
	}
	public String getWeatherIcon()
	{
		return this.weatherIcon;
	}
	private String weatherIcon;
	
	public ArrayList getItems()
	{
		return this.items;
	}
	
	public void setPostedDate(String postedDate)
	{
		this.postedDate = postedDate;
	}
	public String getPostedDate()
	{
		return this.postedDate;
	}
	private String postedDate;
	
	public com.google.android.gms.maps.model.l getPolygon()
	{
		return this.polygon;
	}
	
	/**
	 * The name, address, phone, fax and email fields below all follow one pattern: the setter
	 * overwrites, and the getter returns the stored string, or null if it was never set.
	 */
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}
	public String getFirstName()
	{
		return this.firstName;
	}
	private String firstName;
	
	public Polygon getShape()
	{
		return this.shape;
	}
	
	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
	public String getLastName()
	{
		return this.lastName;
	}
	private String lastName;
	
	public void setStreet(String street)
	{
		this.street = street;
	}
	public String getStreet()
	{
		return this.street;
	}
	private String street;
	
	public void setCity(String city)
	{
		this.city = city;
	}
	public String getCity()
	{
		return this.city;
	}
	private String city;
	
	public void setState(String state)
	{
		this.state = state;
	}
	public String getState()
	{
		return this.state;
	}
	private String state;
	
	public void setZip(String zip)
	{
		this.zip = zip;
	}
	public String getZip()
	{
		return this.zip;
	}
	private String zip;
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	public String getPhone()
	{
		return this.phone;
	}
	private String phone;
	
	public void setFax(String fax)
	{
		this.fax = fax;
	}
	public String getFax()
	{
		return this.fax;
	}
	private String fax;
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	public String getEmail()
	{
		return this.email;
	}
	private String email;
	
}
