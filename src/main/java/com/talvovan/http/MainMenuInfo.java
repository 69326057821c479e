/*
 * Holds one entry of a shop or menu listing as strings: size, ids, names, image and logo URLs,
 * counts, discount data, provider data, price and QR codes, plus a redeem flag. MerchantInfo and
 * RankingInfo extend it, and MerchantInfo is in turn the parent of CouponInfo, MarksInfo and
 * NearMerchantInfo, so each of those carries these fields too. Values are only stored and
 * returned; no setter checks or converts its input.
 */
package com.talvovan.http;

public class MainMenuInfo {

	/**
	 * Fields given an initializer read back as empty strings until set. forsale, price and qrcode
	 * have none, so their getters return null until set.
	 */
	private String
	       height="",
	       width="",
	       id="",
	       shopname="",
	       msg="",
	       imgurl="",
	       logourl="",
	       downnumber="",
	       likenumber="",
	       discountrate="",
	       discounttype="",
	       hasCoupon="",
	       recommendmodule="",
	       providerid="",
	       operate="",
	       provider="",
	       forsale,
	       price,
	       qrcode;
	/**
	 * These six strings also start null rather than empty.
	 */
	private String thirdqrcode;
	private String supportpart;
	private String orderid;
	private String exchagerate;
	private String parvalue;
	private String maxnumpertime;
	
	/**
	 * redeem starts false, the default for a boolean field.
	 */
	private boolean redeem;
	
	/**
	 * Height and width are kept as text, so a caller sizing a view must parse them. An unset value
	 * is an empty string, which Integer.parseInt rejects.
	 */
	public void setheight(String height){
		this.height=height;
	}
	public String getheight(){
		return height;
	}
	public void setwidth(String width){
		this.width=width;
	}
	public String getwidth(){
		return width;
	}
	public void setid(String id){
		this.id=id;
	}
	public String getid(){
		return id;
	}
	public void setshopname(String shopname){
		this.shopname=shopname;
	}
	public String getshopname(){
		return shopname;
	}
	public void setmsg(String msg){
		this.msg=msg;
	}
	public String getmsg(){
		return msg;
	}
	public void setimgurl(String imgurl){
		this.imgurl=imgurl;
	}
	public String getimgurl(){
		return imgurl;
	}
	public void setlogourl(String logourl){
		this.logourl=logourl;
	}
	public String getlogourl(){
		return logourl;
	}
	public void setdownnumber(String downnumber){
		this.downnumber=downnumber;
	}
	public String getdownnumber(){
		return downnumber;
	}
	public void setlikenumber(String likenumber){
		this.likenumber=likenumber;
	}
	public String getlikenumber(){
		return likenumber;
	}
	public void setdiscountrate(String discountrate){
		this.discountrate=discountrate;
	}
	public String getdiscountrate(){
		return discountrate;
	}
	public void setdiscounttype(String discounttype){
		this.discounttype=discounttype;
	}
	public String getdiscounttype(){
		return discounttype;
	}
	/**
	 * MerchantInfo overrides this setter and getter with its own private hasCoupon. On a
	 * MerchantInfo or any subclass, these calls reach that field, and this one stays empty.
	 */
	public void sethasCoupon(String hasCoupon){
		this.hasCoupon=hasCoupon;
	}
	public String gethasCoupon(){
		return hasCoupon;
	}
	public void setrecommendmodule(String recommendmodule){
		this.recommendmodule=recommendmodule;
	}
	public String getrecommendmodule(){
		return recommendmodule;
	}
	public void setproviderid(String providerid){
		this.providerid=providerid;
	}
	public String getproviderid(){
		return providerid;
	}
	public void setoperate(String operate){
		this.operate=operate;
	}
	public String getoperate(){
		return operate;
	}
	public void setprovider(String provider){
		this.provider=provider;
	}
	public String getprovider(){
		return provider;
	}
	public void setforsale(String forsale){
		this.forsale=forsale;
	}
	public String getforsale(){
		return forsale;
	}
	public void setredeem(boolean redeem){
		this.redeem=redeem;
	}
	public boolean getredeem(){
		return redeem;
	}
	public void setprice(String price){
		this.price=price;
	}
	public String getprice(){
		return price;
	}
	public void setthirdqrcode(String thirdqrcode){
		this.thirdqrcode=thirdqrcode;
	}
	public String getthirdqrcode(){
		return thirdqrcode;
	}
	public void setqrcode(String qrcode){
		this.qrcode=qrcode;
	}
	public String getqrcode(){
		return qrcode;
	}
	public void setsupportpart(String supportpart){
		this.supportpart=supportpart;
	}
	public String getsupportpart(){
		return supportpart;
	}
	public void setorderid(String orderid){
		this.orderid=orderid;
	}
	public String getorderid(){
		return orderid;
	}
	public void setexchagerate(String exchagerate){
		this.exchagerate=exchagerate;
	}
	public String getexchagerate(){
		return exchagerate;
	}
	public void setparvalue(String parvalue){
		this.parvalue=parvalue;
	}
	public String getparvalue(){
		return parvalue;
	}
	public void setmaxnumpertime(String maxnumpertime){
		this.maxnumpertime=maxnumpertime;
	}
	public String getmaxnumpertime(){
		return maxnumpertime;
	}
}
