/*
 * Adds a distance to MerchantInfo, kept as a string and empty until set.
 */
package com.talvovan.http;

public class NearMerchantInfo extends MerchantInfo{

	private String distance="";
	
	public void setdistance(String distance){
		this.distance=distance;
	}
	public String getdistance(){
		return distance;
	}
}
