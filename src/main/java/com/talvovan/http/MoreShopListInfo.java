package com.talvovan.http;

/**
 * One branch of a merchant: its address, position and phone. All four fields start empty.
 */
public class MoreShopListInfo {
	
	private String address="";
	private String latitude="";
	private String longitude="";
	private String phonenumber="";
	
	public void setaddress(String address){
		this.address=address;
	}
	public String getaddress(){
		return address;
	}
	public void setlatitude(String latitude){
		this.latitude=latitude;
	}
	public String getlatitude(){
		return latitude;
	}
	public void setlongitude(String longitude){
		this.longitude=longitude;
	}
	public String getlongitude(){
		return longitude;
	}
	public void setphonenumber(String phonenumber){
		this.phonenumber=phonenumber;
	}
	public String getphonenumber(){
		return phonenumber;
	}

}
