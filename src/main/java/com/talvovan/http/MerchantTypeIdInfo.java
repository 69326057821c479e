/*
 * Holds one merchant type: id, type name, subtype and image, each an empty string until set, plus
 * a choose flag that starts false.
 */
package com.talvovan.http;

public class MerchantTypeIdInfo {
	private String id="";
	private String merchantTypeName="";
	private String merchantSubType="";
	private String img="";
	/**
	 * choose is plain state with no link to the other fields. Callers set and clear it themselves.
	 */
	private boolean choose=false;
	public void setid(String id){
		this.id=id;
	}
	public String getid(){
		return id;
	}
	public void setmerchantTypeName(String name){
		merchantTypeName=name;
	}
	public String getmerchantTypeName(){
		return merchantTypeName;
	}
	public void setmerchantSubType(String sub){
		merchantSubType=sub;
	}
	public String getmerchantSubType(){
		return merchantSubType;
	}
	public void setimg(String img){
		this.img=img;
	}
	public String getimg(){
		return img;
	}
	public void setchoose(boolean choose){
		this.choose=choose;
	}
	public boolean getchoose(){
		return choose;
	}
}
