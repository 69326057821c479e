/*
 * Holds a merchant name, an image URL and a list value. All three are strings, list included, and
 * read back empty until set.
 */
package com.talvovan.http;

public class MoreShopInfo {
	
	private String merchantname="";
	private String imgurl="";
	private String list="";
	
	public void setmerchantname(String merchantname){
		this.merchantname=merchantname;
	}
	public String getmerchantname(){
		return merchantname;
	}
	public void setimgurl(String imgurl){
		this.imgurl=imgurl;
	}
	public String getimgurl(){
		return imgurl;
	}
	public void setlist(String list){
		this.list=list;
	}
	public String getlist(){
		return list;
	}

}
