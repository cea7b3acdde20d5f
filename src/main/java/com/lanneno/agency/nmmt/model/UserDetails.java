/*
 * Holds a user's name and mobile number, an optional color, and booking selections. The selections
 * are booking type, from and to stages, ticket count, route details, direction, the string
 * umndcrpt and an int stage marker. The three constructors set only the name, the name and number,
 * or those plus the color. Everything else is filled through setters.
 */
package com.lanneno.agency.nmmt.model;

import com.lanneno.utils.Enums;

public class UserDetails 
{
	String un,umn,clr;
	Enums.BookingType bookingType;
	String fromStage,toStage,totalTickets; 
	String umndcrpt,routeDetails,direction;
	/**
	 * Defaults to 0 until setIsStage is called.
	 */
	int isStage;
	
	public UserDetails(){}
	public UserDetails(String un, String umn)
	{
		this.un = un;
		this.umn = umn;
	}

	
	public UserDetails(String un, String umn, String clr)
	{
		
		this.un = un;
		this.umn = umn;
		this.clr = clr;
	}
	
	public String getUserName() {
		return un;
	}
	
	public void setUserName(String un) {
		this.un = un;
	}
	public String getUserMobileNumber() {
		return umn;
	}
	
	public void setUserMobileNumber(String umn) {
		this.umn = umn;
	}
	/**
	 * clr is null unless the three-argument constructor was used, since no setter in this class
	 * writes it.
	 */
	public String getColor()
	{
		return this.clr;
	}
	
	public Enums.BookingType getBookingType() {
		return bookingType;
	}
		
	public void setBookingType(Enums.BookingType bookingType) {
		this.bookingType = bookingType;
	}
	public String getFromStage() {
		return fromStage;
	}
	public void setFromStage(String fromStage) {
		this.fromStage = fromStage;
	}
	public String getToStage() {
		return toStage;
	}
	public void setToStage(String toStage) {
		this.toStage = toStage;
	}
	  public String getTotalTickets() {
		  return totalTickets;
	  }
	  
	  public void setTotalTickets(String totalTickets) {
		  this.totalTickets = totalTickets;
	  }
	  public String getUmndcrpt() {
		  return umndcrpt;
	  }
	  public void setUmndcrpt(String umndcrpt) {
		  this.umndcrpt = umndcrpt;
	  }
	  
	  public String getRouteDetails() {
		  return routeDetails;
	  }
	  
	  public void setRouteDetails(String routeDetails) {
		  this.routeDetails = routeDetails;
	  }
	  public int getIsStage() {
		  return isStage;
	  }
	  
	  public void setIsStage(int isStage) {
		  this.isStage = isStage;
	  }
	  
	  /**
	   * Reads and writes the same field un as getUserName and setUserName, so either pair may be
	   * used.
	   */
	  public String getUn() {
		  return un;
	  }
	  
	  public void setUn(String un) {
		  this.un = un;
	  }
	  
	  public String getDirection() {
		  return direction;
	  }
	  
	  public void setDirection(String direction) {
		  this.direction = direction;
	  }
	  
	  
}
