package gov.in.traveladvisory;

import java.util.ArrayList;

public class CountyRecord
{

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
	private Polygon shape;
	
	private ArrayList items;
	
	//Data fields
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getTitle()
	{
		return this.title;
	}
	private String title;
	
	public void setAlertLevel(String alertLevel)
	{
		this.alertLevel = alertLevel;
	}
	public String getAlertLevel()
	{
		return this.alertLevel;
	}
	private String alertLevel;
	
	public PaintState getPaintState()
	{
		return this.paintState;
	}
	
	public void setSummary(String summary)
	{
		this.summary = summary;
	}
	public String getSummary()
	{
		return this.summary;
	}
	private String summary;
	
	public ArrayList getItems()
	{
		return this.items;
	}
	
	public void setDetails(String details)
	{
		this.details = details;
	}
	public String getDetails()
	{
		return this.details;
	}
	private String details;
	
	public com.google.android.gms.maps.model.l getPolygon()
	{
		return this.polygon;
	}
	
	public void setContact(String contact)
	{
		this.contact = contact;
	}
	public String getContact()
	{
		return this.contact;
	}
	private String contact;
	
	public Polygon getShape()
	{
		return this.shape;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	public String getPhone()
	{
		return this.phone;
	}
	private String phone;
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	public String getEmail()
	{
		return this.email;
	}
	private String email;
	
	public void setWebsite(String website)
	{
		this.website = website;
	}
	public String getWebsite()
	{
		return this.website;
	}
	private String website;
	
	public void setAddress(String address)
	{
		this.address = address;
	}
	public String getAddress()
	{
		return this.address;
	}
	private String address;
	
	public void setNotes(String notes)
	{
		this.notes = notes;
	}
	public String getNotes()
	{
		return this.notes;
	}
	private String notes;
	
	public void setWeather(String weather)
	{
		this.weather = weather;
	}
	public String getWeather()
	{
		return this.weather;
	}
	private String weather;
	
	public void setUpdated(String updated)
	{
		this.updated = updated;
	}
	public String getUpdated()
	{
		return this.updated;
	}
	private String updated;
	
	public void setLink(String link)
	{
		this.link = link;
	}
	public String getLink()
	{
		return this.link;
	}
	private String link;
	
}
