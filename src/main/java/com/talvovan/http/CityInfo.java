/*
 * Holds one city's name and id as set by callers, plus a choose flag that starts false. Unset
 * strings read back as empty, not null.
 */
package com.talvovan.http;

public class CityInfo{
	private String cityname="";
	private String id="";
	private boolean choose=false;
	
	public void setcityname(String name){
		cityname=name;
	}
	public String getcityname(){
		return cityname;
	}
	public void setid(String id){
		this.id=id;
	}
	public String getid(){
		return id;
	}
	public void setchoose(boolean choose){
		this.choose=choose;
	}
	public boolean getchoose(){
		return choose;
	}
}
