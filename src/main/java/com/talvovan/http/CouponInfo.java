/*
 * Adds coupon fields to everything MerchantInfo and MainMenuInfo carry, all stored as strings with
 * plain setters and getters.
 */
package com.talvovan.http;

public class CouponInfo extends MerchantInfo{
	private String source="";
	/**
	 * Unlike source, amount, shopid, needtimelimit, leftdays and status have no initializer, so
	 * their getters return null until set. Amount and leftdays are strings, so callers must parse
	 * them before doing arithmetic.
	 */
	private String amount;
	private String shopid;
	private String needtimelimit;
	private String leftdays;
	private String status;
	
	public void setsource(String source){
		this.source=source;
	}
	public String getsource(){
		return source;
	}
	
	public void setamount(String amount){
		this.amount=amount;
	}
	public String getamount(){
		return amount;
	}
	public void setshopid(String shopid){
		this.shopid=shopid;
	}
	public String getshopid(){
		return shopid;
	}
	public void setneedtimelimit(String needtimelimit){
		this.needtimelimit=needtimelimit;
	}
	public String getneedtimelimit(){
		return needtimelimit;
	}
	public void setleftdays(String leftdays){
		this.leftdays=leftdays;
	}
	public String getleftdays(){
		return leftdays;
	}
	public void setstatus(String status){
		this.status=status;
	}
	public String getstatus(){
		return status;
	}
}
