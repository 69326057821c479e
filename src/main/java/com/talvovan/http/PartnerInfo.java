/*
 * Holds one partner entry: id, provider name, provider module, provider id, module name, image and
 * operate strings, each empty until set. It also holds three flags, showMerchantTypeUI, needbandsc
 * and choose, each false until set. Several setters take a parameter whose name differs from the
 * field, such as md for providerModule, so they assign without this.
 */
package com.talvovan.http;

public class PartnerInfo {
	private String 
	              id="",
	              providerName="",
	              providerModule="",
	              providerid="",
	              modulename="",
	              img="",
	              operate="";
	/**
	 * All three flags start false. They are independent, and no setter changes another field.
	 */
	private boolean 
	             showMerchantTypeUI=false,
	             needbandsc=false,
	             choose=false;
	
	public void setid(String id){
		this.id=id;
	}
	public String getid(){
		return id;
	}
	public void setproviderName(String name){
		providerName=name;
	}
	public String getproviderName(){
		return providerName;
	}
	public void setproviderModule(String md){
		providerModule=md;
	}
	public String getproviderModule(){
		return providerModule;
	}
	/**
	 * providerid is a separate field from id. The two setters write different fields even though
	 * both take a parameter named id.
	 */
	public void setproviderid(String id){
		providerid=id;
	}
	public String getproviderid(){
		return providerid;
	}
	public void setmodulename(String name){
		modulename=name;
	}
	public String getmodulename(){
		return modulename;
	}
	public void setimg(String img){
		this.img=img;
	}
	public String getimg(){
		return img;
	}
	public void setoperate(String operate){
		this.operate=operate;
	}
	public String getoperate(){
		return operate;
	}
	public void setshowMerchantTypeUI(boolean ui){
		showMerchantTypeUI=ui;
	}
	public boolean getshowMerchantTypeUI(){
		return showMerchantTypeUI;
	}
	public void setneedbandsc(boolean needbandsc){
		this.needbandsc=needbandsc;
	}
	public boolean getneedbandsc(){
		return needbandsc;
	}
	public void setchoose(boolean choose){
		this.choose=choose;
	}
	public boolean getchoose(){
		return choose;
	}
}
