package com.talvovan.http;

/**
 * Each request has an int key and a String code formed as "40" plus the key padded to two digits,
 * e.g. intcity=1 gives "4001" and intmynewsdetails=31 gives "4031". Keep both halves in step when
 * adding a request. Int keys are not contiguous and follow no order in the file.
 */
public class ConnectionType {
	
	/*RequestCode*/
	/*省、市*/
	public static final int intcity = 1;
	/**
	 * Code for intcity; every String code here is four digits starting with "40".
	 */
	public static final String city = "4001";
	
	/*register*/
    public static final int intregister=2;
    public static final String register="4002";
    
    /*Login*/
    public static final int intlogin=3;
    public static final String login="4003";
    
    /*download coupon*/
    public static final int intdownloadcoupon=4;
    public static final String downloadcoupon="4004";
    
    /*shop list*/
	public static final int intshoplist=8;
	public static final String shoplist="4008";
    
    /*direct*/
    public static final int intdirect=38;
	/**
	 * intdirect=38 pairs with "4038", although it is declared between keys 8 and 7.
	 */
	public static final String direct = "4038";
    
    /*coupon*/
    public static final int intcoupon=7;
	public static final String coupon = "4007";
    
    /*partners*/
    public static final int intpartners=26;
	public static final String partners = "4026";
    
    /*exchange coupon*/
    public static final int intexchangecoupon=21;
    public static final String exchangecoupon="4021";
    
    /*Discount*/
    /*ranking_discount or ranking_popular or ranking_download*/
	public static final int intranking=17;
	public static final String ranking = "4017";
	/**
	 * These three are sort selectors for the ranking request, not request codes, so they have no
	 * int partner and do not follow the "40" pattern.
	 */
	public static final String ranking_download = "1";
	public static final String ranking_discount = "2";
	public static final String ranking_popular = "3";
	
	/*resetpassw*/
	public static final int intresetpassw=24;
	public static final String resetpassw="4024";
	
	/*resent email*/
	public static final int intresentemail=34;
	public static final String resentemail="4034";
	
	/*get captcha from s;*/
	public static final int intcaptcha=9;
	public static final String captcha="4009";
	
	/*change password*/
	public static final int intchangepassw=10;
	public static final String changepassw="4010";
	
	/*get merchant's list by merchant type id;*/
	public static final int intmerchanttypeid=11;
	public static final String merchanttypeid="4011";
	
	/*get merchant's information;*/
	public static final int intmerchantinfo=12;
	public static final String merchantinfo="4012";
	
	/*get news*/
	public static final int intnews=14;
	public static final String news="4014";
	
	/*get my news*/
	public static final int intmynews=30;
	public static final String mynews="4030";
	
	/*get recommend*/
	public static final int intrecommend=6;
	public static final String recommend="4006";
	
	/*get my news details*/
	public static final int intmynewsdetails=31;
	/**
	 * NewsActivity sends this key with a one-element list holding the news id.
	 */
	public static final String mynewsdetails="4031";
	
	/*get news list*/
	public static final int intnewslist=13;
	public static final String newslist="4013";
	
	/*nearby merchant*/
	public static final int intnear=23;
	public static final String nearmerchant="4023";
	
	/*redeem*/
	public static final int intredem=49;
	public static final String redem="4049";
	
	/*comment*/
	public static final int intcomment=15;
	public static final String comment="4015";
	
	/*like shop*/
	public static final int intlikeshop=22;
	public static final String likeshop="4022";

	/*marks history*/
	public static final int intmarkslist=18;
	public static final String markslist="4018";
	
	/*redeem*/
	public static final int intredeem=20;
	public static final String redeem="4020";
	
	/*transaction*/
	public static final int inttransaction=19;
	public static final String transaction="4019";
	
	/*position*/
	public static final int intposition=50;
	public static final String position="4050";
	
	/*suggest*/
	public static final int intsuggest=51;
	public static final String suggest="4051";
	
	/*QR code*/
	public static final int intqrcode=52;
	public static final String qrcode="4052";
	
	/*terms & Condition*/
	public static final int inttnc=25;
	public static final String tnc="4025";
	
	/*version*/
	public static final int intversion=27;
	public static final String version="4027";
	
	/*delete coupon*/
	public static final int intdeletecoupon=32;
	public static final String deletecoupon="4032";
	
	/*device token*/
	public static final int intdevicetoken=29;
	public static final String devicetoken="4029";
	
	/*update personal information*/
	public static final int intchangepersoninfo=33;
	public static final String changepersoninfo="4033";
	
	/*connect partners' account*/
	public static final int intscconnect=35;
	public static final String scconnect="4035";
	
	/*sc marks*/
	public static final int intscmarks=36;
	public static final String scmarks="4036";
	
	/*coupon of sc*/
	public static final int intsccoupon=44;
	public static final String sccoupon="4044";
	
	/*webview*/
	public static final int intwebview=45;
	public static final String webview="4045";
	
	/*send message*/
	public static final int intpmessage=42;
	public static final String pmessage="4042";
	
	/*merchants page*/
	public static final int intmoreshop=48;
	public static final String moreshop="4048";
	
	/*sc record*/
	public static final int intscrecord=41;
	public static final String screcord="4041";
}
