/*
 * Adds merchant detail to MainMenuInfo as strings: discount text, address, nearby transport,
 * coupon and more-shop or more-discount values, coordinates, description, phone, period and
 * direct, each read back empty until set. It is the parent of CouponInfo, MarksInfo and
 * NearMerchantInfo.
 */
package com.talvovan.http;

public class MerchantInfo extends MainMenuInfo{

	/**
	 * latitude and longitude are strings, so a caller placing the merchant on a map must parse
	 * them, and an unset one is empty.
	 */
	private String discountInfo="",address="",aroundTraffic="",hasCoupon="",hasMoreShop="",
	        hasMoreDiscount="",latitude="",longitude="",
  merchantDescription="",phone="",period="",direct="";

	
	public void setdiscountInfo(String discountInfo){
		this.discountInfo=discountInfo;
	}
	public String getdiscountInfo(){
		return discountInfo;
	}
	public void setaddress(String address){
		this.address=address;
	}
	public String getaddress(){
		return address;
	}
	public void setaroundTraffic(String aroundTraffic){
		this.aroundTraffic=aroundTraffic;
	}
	public String getaroundTraffic(){
		return aroundTraffic;
	}
	/**
	 * These override MainMenuInfo's hasCoupon accessors and use the private field declared here.
	 * The parent's copy is therefore not reached through this class or its subclasses.
	 */
	public void sethasCoupon(String hasCoupon){
		this.hasCoupon=hasCoupon;
	}
	public String gethasCoupon(){
		return hasCoupon;
	}
	public void sethasMoreShop(String hasMoreShop){
		this.hasMoreShop=hasMoreShop;
	}
	public String gethasMoreShop(){
		return hasMoreShop;
	}
	public void sethasMoreDiscount(String hasMoreDiscount){
		this.hasMoreDiscount=hasMoreDiscount;
	}
	public String gethasMoreDiscount(){
		return hasMoreDiscount;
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
	public void setmerchantDescription(String merchantDescription){
		this.merchantDescription=merchantDescription;
	}
	public String getmerchantDescription(){
		return merchantDescription;
	}
	public void setphone(String phone){
		this.phone=phone;
	}
	public String getphone(){
		return phone;
	}
	public void setperiod(String period){
		this.period=period;
	}
	public String getperiod(){
		return period;
	}
	public void setdirect(String direct){
		this.direct=direct;
	}
	public String getdirect(){
		return direct;
	}

}
