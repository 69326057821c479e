/*
 * Holds one merchant's details as plain fields with getters and setters, and implements
 * Serializable so the object can be written out whole. Most accessors store and return a field
 * untouched. getDowntimes instead returns the larger of a local count and one kept by Profile.
 * getComments creates an empty list on first read. logourl (an int) and logourlsrv (a String) are
 * separate fields, not derived from the bitmap.
 */
package com.sample;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Merchant implements Serializable {
	/**
	 * Fixed at 1; changing it makes streams written under the old value fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String key;
	private String name;
	// A Bitmap cannot be serialized, so a serialized merchant leaves its logo out.
	private transient Bitmap logo;
	private int star;
	private float score;
	private String discount;
	private boolean hascoupon;
	private String tag;
	private String addr;
	private String tel;
	private String descr;
	private String traffic;
	private List<CommentItem> comments;
	/**
	 * Longitude and latitude are kept as Strings, so callers must parse them before any
	 * arithmetic; nothing here checks for null or malformed values.
	 */
	private String addrlon;
	private String addrlat;
	
	private String merchant_disatnce;
	
	private String mycode;
	private String myretamt;
	private String mydowntime;
	private String myrettime;
	
	/**
	 * An int, unlike logourlsrv below; nothing in this class converts between the two or fills
	 * either from the bitmap.
	 */
	private int logourl;
	
	private String cat;
	private String catname;
	private String city;
	private String cityname;
	private float rating;
	private  String myconsumeamt;
	private String myconsumetime;
	
	private String logourlsrv;
	
	/**
	 * Local download count only; getDowntimes may report a larger figure from Profile, so read
	 * through the getter rather than the field.
	 */
	private int downtimes;
	
	private String mydownvalidstart;
	
	private String mydownvalidend;
	
	private String citycircle;
	
	private String region;
	
	private String subcat;
	
	private String ename;
	
	private String mymerchant_title;
	
	/**
	 * Kept apart from the String discount; setting one never updates the other.
	 */
	private float discountnum;
	
	/**
	 * provider and discountContent have package access, so other classes in com.sample can read
	 * and write them without the accessors.
	 */
	String provider;
	
	String discountContent;
	
	
	
	public String getMydownvalidstart() {
		return mydownvalidstart;
	}
	public void setMydownvalidstart(String mydownvalidstart) {
		this.mydownvalidstart = mydownvalidstart;
	}
	public String getMydownvalidend() {
		return mydownvalidend;
	}
	public void setMydownvalidend(String mydownvalidend) {
		this.mydownvalidend = mydownvalidend;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Bitmap getLogo() {
		return logo;
	}
	public void setLogo(Bitmap logo) {
		this.logo = logo;
	}
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public int getDowntimes() {
		// Profile.getDowns is looked up by key on every call. Taking the larger value means 5 here
		// and 7 from Profile returns 7, while 9 here and 7 there returns 9; on a tie the local
		// field is used, which gives the same number.
		int downs=Profile.getDowns(key);
		if(downs<=downtimes){
			downs=downtimes;
		}
		return downs;
	}
	public void setDowntimes(int downtimes) {
		this.downtimes = downtimes;
	}
	public String getDiscount() {
		String dd="";
		if(discountnum!=0){
			dd=Float.toString(discountnum);
			if(dd.endsWith(".0")){
			 dd=dd.substring(0,dd.length()-2) ;
			}
		}
		return discount;
	}
	public float getDiscountnum() {
		return discountnum;
	}
	public void setDiscountnum(float discountnum) {
		this.discountnum = discountnum;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public boolean isHascoupon() {
		return hascoupon;
	}
	public void setHascoupon(boolean hascoupon) {
		this.hascoupon = hascoupon;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public String getTraffic() {
		return traffic;
	}
	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	
	
	public List<CommentItem> getComments() {
		// Lazily creates an empty list so callers can add to the result directly; after
		// setComments(null) the next call makes a fresh empty list again.
		if(comments==null){
			comments= new ArrayList<CommentItem>();
		}
		return comments;
	}
	public void setComments(List<CommentItem> comments) {
		this.comments = comments;
	}
	public String getAddrlon() {
		return addrlon;
	}
	public void setAddrlon(String addrlon) {
		this.addrlon = addrlon;
	}
	public String getAddrlat() {
		return addrlat;
	}
	public void setAddrlat(String addrlat) {
		this.addrlat = addrlat;
	}
	public String getMycode() {
		return mycode;
	}
	public void setMycode(String mycode) {
		this.mycode = mycode;
	}
	public String getMyretamt() {
		return myretamt;
	}
	public void setMyretamt(String myretamt) {
		this.myretamt = myretamt;
	}
	public String getMydowntime() {
		return mydowntime;
	}
	public void setMydowntime(String mydowntime) {
		this.mydowntime = mydowntime;
	}
	public String getMyrettime() {
		return myrettime;
	}
	public void setMyrettime(String myrettime) {
		this.myrettime = myrettime;
	}
	public int getLogourl() {
		return logourl;
	}
	public void setLogourl(int logourl) {
		this.logourl = logourl;
	}
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public float getRating() {
		return rating;
	}
	public void setRating(float rating) {
		this.rating = rating;
	}
	public String getMyconsumeamt() {
		return myconsumeamt;
	}
	public void setMyconsumeamt(String myconsumeamt) {
		this.myconsumeamt = myconsumeamt;
	}
	public String getMyconsumetime() {
		return myconsumetime;
	}
	public void setMyconsumetime(String myconsumetime) {
		this.myconsumetime = myconsumetime;
	}
	public String getLogourlsrv() {
		return logourlsrv;
	}
	public void setLogourlsrv(String logourlsrv) {
		this.logourlsrv = logourlsrv;
	}
	public String getCitycircle() {
		return citycircle;
	}
	public void setCitycircle(String citycircle) {
		this.citycircle = citycircle;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getSubcat() {
		return subcat;
	}
	public void setSubcat(String subcat) {
		this.subcat = subcat;
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public String getMymerchant_title() {
		return mymerchant_title;
	}
	public void setMymerchant_title(String mymerchant_title) {
		this.mymerchant_title = mymerchant_title;
	}
	/**
	 * A static accessor for the serial constant, unrelated to any one merchant's data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getMerchant_disatnce() {
		return merchant_disatnce;
	}
	public void setMerchant_disatnce(String merchant_disatnce) {
		this.merchant_disatnce = merchant_disatnce;
	}
	/**
	 * couponId and favoriteId sit here, after most accessors; like the other reference fields they
	 * start as null until set.
	 */
	private String couponId;
	private String favoriteId;
	
	
	
	
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getFavoriteId() {
		return favoriteId;
	}
	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	/**
	 * Package access like provider; a new Merchant starts with false.
	 */
	boolean includeBjk;

	public boolean isIncludeBjk() {
		return includeBjk;
	}
	public void setIncludeBjk(boolean includeBjk) {
		this.includeBjk = includeBjk;
	}
	public String getDiscountContent() {
		return discountContent;
	}
	public void setDiscountContent(String discountContent) {
		this.discountContent = discountContent;
	}

	
	
}
