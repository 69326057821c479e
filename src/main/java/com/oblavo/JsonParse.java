/*
 * Turns JSON response text into the app's info beans, with one static method per kind of response
 * and no state kept between calls. Most methods parse the text as an object, take its result
 * member as an array or a single object, and copy fields into a new bean using JsonTag key names.
 * A missing or null key gets a default, usually "" and sometimes "false" or "0". Image paths are
 * prefixed with Profile.srvHost, and several list methods return null instead of an empty list
 * when the array is empty. Status methods read the top-level fault and message members instead of
 * result, and malformed text or a missing required member reaches the caller as a JSONException.
 */
package com.oblavo;

import com.talvovan.http.CityInfo;
import com.talvovan.http.CouponDownInfo;
import com.talvovan.http.CouponInfo;
import com.talvovan.http.LoginInfo;
import com.talvovan.http.MainMenuInfo;
import com.talvovan.http.MarksInfo;
import com.talvovan.http.MerchantInfo;
import com.talvovan.http.MerchantTypeIdInfo;
import com.talvovan.http.MessageInfo;
import com.talvovan.http.MoreShopInfo;
import com.talvovan.http.MoreShopListInfo;
import com.talvovan.http.NearMerchantInfo;
import com.talvovan.http.NewsInfo;
import com.talvovan.http.PartnerInfo;
import com.talvovan.http.RankingInfo;
import com.talvovan.http.RegisterInfo;
import com.talvovan.http.VersionInfo;
import com.sample.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valsavel.coupon.ti.tiactivity.center.CenterInfo;
import valsavel.coupon.ti.tiactivity.mynews.NewsInfoII;
import valsavel.coupon.ti.tiactivity.partnersii.DownCouponInfo;
import valsavel.coupon.ti.tiactivity.partnersii.PartnerI;
import valsavel.coupon.ti.tiactivity.partnersii.PartnerIIInfo;
import valsavel.coupon.ti.tiactivity.partnersii.search.PositionInfo;

/**
 * Only static helpers. Each method builds its own JSONObject or JSONArray from the text it is
 * given, so calls can come in any order. The only things they share are the JsonTag key names and
 * Profile.srvHost.
 */
public class JsonParse {
    
    //获取城市信息
    public static List<CityInfo> Cityjson(String json) throws JSONException {
        // result must be an array. getJSONArray throws JSONException when the key is missing or
        // holds another type, so a response without result fails here. An empty array gives an
        // empty list, not null.
        List<CityInfo> linfo = new ArrayList<CityInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	CityInfo    info = new CityInfo();
            JSONObject resultobject = ja.getJSONObject(i);                                 
            // isNull is true both for a missing key and for an explicit JSON null. Both cases
            // therefore store "" instead of throwing, and every field in this class uses the same
            // guard.
            info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
            info.setcityname(resultobject.isNull(JsonTag.cityname) ? "" : resultobject.getString(JsonTag.cityname));
            linfo.add(info);
        }
        return linfo;
    }
    
    //商户通选网点位置
    public static List<PositionInfo> Positionjson(String json) throws JSONException {
        // Same shape as Cityjson: one PositionInfo per array element, keeping only desc and
        // distancetype. An empty array returns an empty list.
        List<PositionInfo> linfo = new ArrayList<PositionInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	PositionInfo    info = new PositionInfo();
            JSONObject resultobject = ja.getJSONObject(i);                                 
            info.setdesc(resultobject.isNull(JsonTag.desc) ? "" : resultobject.getString(JsonTag.desc));
            info.setdistanceType(resultobject.isNull(JsonTag.distancetype) ? "" : resultobject.getString(JsonTag.distancetype));
            linfo.add(info);
        }
        return linfo;
    }
    
    //商户通选关键字
    public static List<PartnerInfo> Suggestjson(String json) throws JSONException {
        // Only the provider id and provider name of each element are copied. Every other
        // PartnerInfo field keeps whatever value the bean starts with.
        List<PartnerInfo> linfo = new ArrayList<PartnerInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	PartnerInfo    info = new PartnerInfo();
            JSONObject resultobject = ja.getJSONObject(i);                                 
            info.setproviderid(resultobject.isNull(JsonTag.providerid) ? "" : resultobject.getString(JsonTag.providerid));
            info.setproviderName(resultobject.isNull(JsonTag.providername) ? "" : resultobject.getString(JsonTag.providername));
            linfo.add(info);
        }
        return linfo;
    }
    
    //商户通详细内容
    public static List<PartnerInfo> detailsjson(String json) throws JSONException {
        // Reads the same two keys as Suggestjson into PartnerInfo, so the same text gives lists
        // with the same content from both methods.
        List<PartnerInfo> linfo = new ArrayList<PartnerInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	PartnerInfo    info = new PartnerInfo();
            JSONObject resultobject = ja.getJSONObject(i);                                 
            info.setproviderid(resultobject.isNull(JsonTag.providerid) ? "" : resultobject.getString(JsonTag.providerid));
            info.setproviderName(resultobject.isNull(JsonTag.providername) ? "" : resultobject.getString(JsonTag.providername));
            linfo.add(info);
        }
        return linfo;
    }
    
    //获取主窗口热门商户信息
    public static List<MainMenuInfo> Mainjson(String json) throws JSONException {
        // Each array element becomes one MainMenuInfo. Whether the exchange fields are read is
        // decided only after forsale and providerid have been stored, so those two setters must
        // stay above the check further down.
        List<MainMenuInfo> linfo = new ArrayList<MainMenuInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	MainMenuInfo    info = new MainMenuInfo();
            JSONObject resultobject = ja.getJSONObject(i);                                 
                 info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
                 info.setshopname(resultobject.isNull(JsonTag.shopname) ? "" : resultobject.getString(JsonTag.shopname));
                 info.setmsg(resultobject.isNull(JsonTag.tword) ? "" : resultobject.getString(JsonTag.tword));
                 info.setdownnumber(resultobject.isNull(JsonTag.dtimes) ? "" : resultobject.getString(JsonTag.dtimes));
                 info.setlikenumber(resultobject.isNull(JsonTag.ltimes) ? "" : resultobject.getString(JsonTag.ltimes));
                 // repath and img are joined to Profile.srvHost by plain string concatenation, so
                 // a path "x/a.png" becomes srvHost followed by "x/a.png". A missing path stays ""
                 // rather than becoming the bare host.
                 info.setimgurl(resultobject.isNull(JsonTag.repath) ? "" : Profile.srvHost + resultobject.getString(JsonTag.repath));
                 info.setlogourl(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost + resultobject.getString(JsonTag.img));
                 info.setdiscountrate(resultobject.isNull(JsonTag.drate) ? "" : resultobject.getString(JsonTag.drate));
                 info.setdiscounttype(resultobject.isNull(JsonTag.dstyle) ? "" : resultobject.getString(JsonTag.dstyle));
                 /*返回图片的宽高，以计算图片原始高度，宽度按屏幕满屏处理*/
                 info.setwidth(resultobject.isNull(JsonTag.width) ? "200" : resultobject.getString(JsonTag.width));
                 info.setheight(resultobject.isNull(JsonTag.height) ? "300" : resultobject.getString(JsonTag.height));
                 // iscoupon and recommendmodule default to the text "false" rather than "". A
                 // reader that parses them as booleans then sees false when the key is absent.
                 info.sethasCoupon(resultobject.isNull(JsonTag.iscoupon) ? "false" : resultobject.getString(JsonTag.iscoupon));
                 info.setrecommendmodule(resultobject.isNull(JsonTag.recommendmodule) ? "false" : resultobject.getString(JsonTag.recommendmodule));
                 info.setoperate(resultobject.isNull(JsonTag.operate) ? "" : resultobject.getString(JsonTag.operate));
                 info.setproviderid(resultobject.isNull(JsonTag.providerid) ? "" : resultobject.getString(JsonTag.providerid));
                 info.setprovider(resultobject.isNull(JsonTag.provider) ? "" : resultobject.getString(JsonTag.provider));
                 info.setforsale(resultobject.isNull(JsonTag.forsale) ? "" : resultobject.getString(JsonTag.forsale));
                 /*只有商户通"06"且可兑换的商品才读取兑换信息*/
                 boolean exchangecoupon=false;
                 // forsale is kept as text. Boolean.valueOf gives true only for "true" in any
                 // letter case, so "TRUE" enables exchange while "1" or "yes" leave it off. The
                 // isEmpty guard skips the parse when forsale was missing and stored as "".
                 if(!info.getforsale().isEmpty())
                 exchangecoupon = Boolean.valueOf(info.getforsale());
                 // Both conditions must hold: providerid exactly equal to "06", and forsale true.
                 // For example, providerid "06" with forsale "false" takes the else branch, gets
                 // redeem false and has none of the price or exchange fields set.
                 if(info.getproviderid().equals("06")&&exchangecoupon)
                 {
                	 info.setredeem(true);
                	 // Inside this branch, price and thirdqrcode default to "". The rate, face
                	 // value and per-time maximum default to "0", so code parsing those three as
                	 // numbers gets zero, not a parse failure, when the key is absent.
                	 info.setprice(resultobject.isNull(JsonTag.price) ? "" : resultobject.getString(JsonTag.price));
                    info.setthirdqrcode(resultobject.isNull(JsonTag.thirdqrcode) ? "" : resultobject.getString(JsonTag.thirdqrcode));
                    info.setsupportpart(resultobject.isNull(JsonTag.supportpart) ? "false" : resultobject.getString(JsonTag.supportpart));
                    info.setexchagerate(resultobject.isNull(JsonTag.exchagerate) ? "0" : resultobject.getString(JsonTag.exchagerate));
                    info.setparvalue(resultobject.isNull(JsonTag.parvalue) ? "0" : resultobject.getString(JsonTag.parvalue));
                    info.setmaxnumpertime(resultobject.isNull(JsonTag.maxnumpertime) ? "0" : resultobject.getString(JsonTag.maxnumpertime));
                 }
                 else
                 { info.setredeem(false);
                 }
               // The bean is added on both branches, so the list has exactly one entry per array
               // element whether or not the element is redeemable.
               linfo.add(info);
        }
        return linfo;
    }
    
    //获取商户详细信息
    public static List<MerchantInfo> Merchantjson(String json) throws JSONException {
        // Here result is a single object, not an array. getJSONObject throws when it is missing or
        // is an array, and the returned list always holds exactly one MerchantInfo.
        List<MerchantInfo> linfo = new ArrayList<MerchantInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONObject resultobject = newsObject.getJSONObject(JsonTag.result);
                MerchantInfo info = new MerchantInfo();                     
                info.setshopname(resultobject.isNull(JsonTag.shopname) ? "" : resultobject.getString(JsonTag.shopname));
                info.setmsg(resultobject.isNull(JsonTag.tword) ? "" : resultobject.getString(JsonTag.tword));
                info.setdownnumber(resultobject.isNull(JsonTag.dtimes) ? "" : resultobject.getString(JsonTag.dtimes));
                info.setlikenumber(resultobject.isNull(JsonTag.ltimes) ? "" : resultobject.getString(JsonTag.ltimes));
                // Unlike the list parsers, a missing shopicon or img stores null instead of "", so
                // callers must null-check these two URLs. Values that are present are prefixed
                // with Profile.srvHost.
                info.setimgurl(resultobject.isNull(JsonTag.shopicon) ? null : Profile.srvHost + resultobject.getString(JsonTag.shopicon));
                info.setlogourl(resultobject.isNull(JsonTag.img) ? null : Profile.srvHost + resultobject.getString(JsonTag.img));
                // drate defaults to "0" here, while the list parsers use "" for the same key.
                info.setdiscountrate(resultobject.isNull(JsonTag.drate) ? "0" : resultobject.getString(JsonTag.drate));
                info.setdiscounttype(resultobject.isNull(JsonTag.dstyle) ? "" : resultobject.getString(JsonTag.dstyle));
                info.setdiscountInfo(resultobject.isNull(JsonTag.dinfo) ? "" : resultobject.getString(JsonTag.dinfo));
                info.setaddress(resultobject.isNull(JsonTag.addr) ? "" : resultobject.getString(JsonTag.addr));
                info.setaroundTraffic(resultobject.isNull(JsonTag.traffic) ? "" : resultobject.getString(JsonTag.traffic));
                info.sethasCoupon(resultobject.isNull(JsonTag.iscoupon) ? "false" : resultobject.getString(JsonTag.iscoupon));
                // ismoreshop and ismorediscount default to "", not "false". A reader that compares
                // against "true" still treats absence as no, but one that compares against "false"
                // does not.
                info.sethasMoreShop(resultobject.isNull(JsonTag.ismoreshop) ? "" : resultobject.getString(JsonTag.ismoreshop));
                info.sethasMoreDiscount(resultobject.isNull(JsonTag.ismorediscount) ? "" : resultobject.getString(JsonTag.ismorediscount));
                info.setlatitude(resultobject.isNull(JsonTag.lat) ? "" : resultobject.getString(JsonTag.lat));
                info.setlongitude(resultobject.isNull(JsonTag.lon) ? "" : resultobject.getString(JsonTag.lon));
                info.setmerchantDescription(resultobject.isNull(JsonTag.mdes) ? "" : resultobject.getString(JsonTag.mdes));
                info.setphone(resultobject.isNull(JsonTag.phone) ? "" : resultobject.getString(JsonTag.phone));
                info.setperiod(resultobject.isNull(JsonTag.period) ? "" : resultobject.getString(JsonTag.period));
                info.setdirect(resultobject.isNull(JsonTag.direct) ? "" : resultobject.getString(JsonTag.direct));
                info.setforsale(resultobject.isNull(JsonTag.forsale) ? "" : resultobject.getString(JsonTag.forsale));
                // The price and exchange fields are read for every merchant, with no providerid or
                // forsale check as in Mainjson. The rate, face value and per-time maximum use the
                // same "0" defaults.
                info.setprice(resultobject.isNull(JsonTag.price) ? "" : resultobject.getString(JsonTag.price));
                info.setthirdqrcode(resultobject.isNull(JsonTag.thirdqrcode) ? "" : resultobject.getString(JsonTag.thirdqrcode));
                info.setsupportpart(resultobject.isNull(JsonTag.supportpart) ? "false" : resultobject.getString(JsonTag.supportpart));
                info.setprovider(resultobject.isNull(JsonTag.provider) ? "" : resultobject.getString(JsonTag.provider));
                info.setexchagerate(resultobject.isNull(JsonTag.exchagerate) ? "0" : resultobject.getString(JsonTag.exchagerate));
                info.setparvalue(resultobject.isNull(JsonTag.parvalue) ? "0" : resultobject.getString(JsonTag.parvalue));
                info.setmaxnumpertime(resultobject.isNull(JsonTag.maxnumpertime) ? "0" : resultobject.getString(JsonTag.maxnumpertime));
                linfo.add(info);
        return linfo;
    }
    
    //获取资讯中心信息
    public static List<NewsInfo> Newsjson(String json) throws JSONException {
        // One NewsInfo per element, with the same base fields as NewsDetailjson plus the web-view
        // choice made below.
        List<NewsInfo> linfo = new ArrayList<NewsInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	NewsInfo    info = new NewsInfo();
            JSONObject resultobject = ja.getJSONObject(i);                                 
                 info.settitle(resultobject.isNull(JsonTag.title) ? "" : resultobject.getString(JsonTag.title));
                 info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
                 info.setcontent(resultobject.isNull(JsonTag.content) ? "" : resultobject.getString(JsonTag.content));
                 info.setphonenumber(resultobject.isNull(JsonTag.phonenumber) ? "" : resultobject.getString(JsonTag.phonenumber));
                 info.setposttime(resultobject.isNull(JsonTag.posttime) ? "" : resultobject.getString(JsonTag.posttime));
                 /*如果为“是”就按照iswebview做处理；否则就按照content展示*/
                 if ((!resultobject.isNull(JsonTag.isweb))){
                 // getBoolean accepts a JSON boolean or the strings "true" and "false" in any
                 // case. For anything else it throws JSONException, which aborts the whole list
                 // rather than skipping one item.
                 if (resultobject.getBoolean(JsonTag.isweb)){
                  info.setiswebview(true);
                  info.setweburl(resultobject.isNull(JsonTag.weburl) ? "" : resultobject.getString(JsonTag.weburl));
                 }
                 }
                linfo.add(info);
        }
        return linfo;
    }
    
    //获取资讯中心信息
    public static List<NewsInfoII> NewsIIjson(String json) throws JSONException {
        // A lighter news list: title, id and host-prefixed image per element. It has none of the
        // content, phone, time or web fields that Newsjson reads.
        List<NewsInfoII> linfo = new ArrayList<NewsInfoII>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	NewsInfoII    info = new NewsInfoII();
            JSONObject resultobject = ja.getJSONObject(i);                                 
                 info.settitle(resultobject.isNull(JsonTag.title) ? "" : resultobject.getString(JsonTag.title));
                 info.setimgurl(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));                                 
                 info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));                                 
                linfo.add(info);
        }
        return linfo;
    }
    
    //获取资讯中心详细信息
    public static NewsInfo NewsDetailjson(String json) throws JSONException {
        // Reads a single object under result and returns one NewsInfo, not a list. The isweb and
        // weburl keys that Newsjson handles are not read, so the web-view fields keep their
        // initial values.
        NewsInfo info = new NewsInfo();
        JSONObject newsObject = new JSONObject(json);
        JSONObject resultobject = newsObject.getJSONObject(JsonTag.result);                              
        info.settitle(resultobject.isNull(JsonTag.title) ? "" : resultobject.getString(JsonTag.title));
        info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
        info.setcontent(resultobject.isNull(JsonTag.content) ? "" : resultobject.getString(JsonTag.content));
        info.setphonenumber(resultobject.isNull(JsonTag.phonenumber) ? "" : resultobject.getString(JsonTag.phonenumber));
        info.setposttime(resultobject.isNull(JsonTag.posttime) ? "" : resultobject.getString(JsonTag.posttime));
        return info;
    }
    
    //获取附近商户信息
    public static List<NearMerchantInfo> NearMerchantjson(String json) throws JSONException {
        // One NearMerchantInfo per element. distance, lat and lon are kept as text exactly as
        // sent, with "" when missing, so any numeric parsing done later must cope with "".
        List<NearMerchantInfo> linfo = new ArrayList<NearMerchantInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	NearMerchantInfo    info = new NearMerchantInfo();
            JSONObject resultobject = ja.getJSONObject(i);                                 
            info.setshopname(resultobject.isNull(JsonTag.shopname) ? "" : resultobject.getString(JsonTag.shopname));
            info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
            info.setmsg(resultobject.isNull(JsonTag.tword) ? "" : resultobject.getString(JsonTag.tword));
            info.setimgurl(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
            info.setdiscounttype(resultobject.isNull(JsonTag.dstyle) ? "" : resultobject.getString(JsonTag.dstyle));
            info.setdiscountrate(resultobject.isNull(JsonTag.drate) ? "" : resultobject.getString(JsonTag.drate));
            info.setdiscountInfo(resultobject.isNull(JsonTag.dinfo) ? "" : resultobject.getString(JsonTag.dinfo));
            info.setdownnumber(resultobject.isNull(JsonTag.dtimes) ? "" : resultobject.getString(JsonTag.dtimes));
            info.setlikenumber(resultobject.isNull(JsonTag.ltimes) ? "" : resultobject.getString(JsonTag.ltimes));
            info.setdistance(resultobject.isNull(JsonTag.distance) ? "" : resultobject.getString(JsonTag.distance));
            info.sethasCoupon(resultobject.isNull(JsonTag.iscoupon) ? "false" : resultobject.getString(JsonTag.iscoupon));
            info.setlatitude(resultobject.isNull(JsonTag.lat) ? "" : resultobject.getString(JsonTag.lat));
            info.setlongitude(resultobject.isNull(JsonTag.lon) ? "" : resultobject.getString(JsonTag.lon));
            linfo.add(info);
        }
        return linfo;
    }
    
    //排行榜信息
    public static List<RankingInfo> Rankingjson(String json) throws JSONException {
        // img fills the image URL and shoppic the logo URL, both prefixed with Profile.srvHost. A
        // missing key leaves "" rather than the bare host.
        List<RankingInfo> linfo = new ArrayList<RankingInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        for (int i = 0; i < ja.length(); i++) {
        	RankingInfo    info = new RankingInfo();
            JSONObject resultobject = ja.getJSONObject(i);                                 
                 info.setshopname(resultobject.isNull(JsonTag.shopname) ? "" : resultobject.getString(JsonTag.shopname));
                 info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
                 info.setmsg(resultobject.isNull(JsonTag.tword) ? "" : resultobject.getString(JsonTag.tword));
                 info.setimgurl(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
                 info.setlogourl(resultobject.isNull(JsonTag.shoppic) ? "" : Profile.srvHost+resultobject.getString(JsonTag.shoppic));
                 info.setdownnumber(resultobject.isNull(JsonTag.dtimes) ? "" : resultobject.getString(JsonTag.dtimes));
                 info.setlikenumber(resultobject.isNull(JsonTag.ltimes) ? "" : resultobject.getString(JsonTag.ltimes));
                linfo.add(info);
        }
        return linfo;
    }
    
    //优惠券信息
	 public static List<CouponInfo> Couponjson(String json) throws JSONException {
 	// The list is created first and then replaced by null when the array is empty, so callers get
 	// null for no coupons and must check before iterating. A missing result still throws from
 	// getJSONArray.
 	List<CouponInfo> linfo = new ArrayList<CouponInfo>();
 	JSONObject newsObject = new JSONObject(json);
 	JSONArray ja = newsObject.getJSONArray(JsonTag.result);            
 	if (ja.length() == 0) {
 		linfo = null;
 	}else{
 	   for (int i = 0; i < ja.length(); i++) {
 		    CouponInfo    info = new CouponInfo();
 		  JSONObject resultobject = ja.getJSONObject(i);    
 		  info.setshopname(resultobject.isNull(JsonTag.shopname) ? "" : resultobject.getString(JsonTag.shopname));
 		  info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
 		  info.setmsg(resultobject.isNull(JsonTag.tword) ? "" : resultobject.getString(JsonTag.tword));
 		 info.setimgurl(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
 		  info.setdownnumber(resultobject.isNull(JsonTag.dtimes) ? "" : resultobject.getString(JsonTag.dtimes));
 		  info.setlikenumber(resultobject.isNull(JsonTag.ltimes) ? "" : resultobject.getString(JsonTag.ltimes));
 		  info.setdiscounttype(resultobject.isNull(JsonTag.dstyle) ? "" : resultobject.getString(JsonTag.dstyle));
 		  info.setdiscountrate(resultobject.isNull(JsonTag.drate) ? "" : resultobject.getString(JsonTag.drate));
 		  info.setdiscountInfo(resultobject.isNull(JsonTag.dinfo) ? "" : resultobject.getString(JsonTag.dinfo));
 		  info.setperiod(resultobject.isNull(JsonTag.period) ? "" : resultobject.getString(JsonTag.period));
 		  // thirdqrcode and qrcode are separate keys stored in separate fields. Each defaults to
 		  // "" independently, so a coupon can carry either one, both or neither.
 		  info.setthirdqrcode(resultobject.isNull(JsonTag.thirdqrcode) ? "" :
 		      resultobject.getString(JsonTag.thirdqrcode));
 		  info.setqrcode(resultobject.isNull(JsonTag.qrcode) ? "" : resultobject.getString(JsonTag.qrcode));
 		  info.setorderid(resultobject.isNull(JsonTag.orderid) ? "" : resultobject.getString(JsonTag.orderid));
 		  info.setamount(resultobject.isNull(JsonTag.amount) ? "" : resultobject.getString(JsonTag.amount));
 		  info.setshopid(resultobject.isNull(JsonTag.shopid) ? "" : resultobject.getString(JsonTag.shopid));
 		  info.setsource(resultobject.isNull(JsonTag.source) ? "" : resultobject.getString(JsonTag.source));
 		  // needtimelimit defaults to "false", while leftdays and status default to "". A reader
 		  // must treat "" as an unknown count or state.
 		  info.setneedtimelimit(resultobject.isNull(JsonTag.needtimelimit) ? "false" : resultobject.getString(JsonTag.needtimelimit));
 		  info.setproviderid(resultobject.isNull(JsonTag.providerid) ? "" : resultobject.getString(JsonTag.providerid));
 		  info.setprovider(resultobject.isNull(JsonTag.provider) ? "" : resultobject.getString(JsonTag.provider));
 		  info.setleftdays(resultobject.isNull(JsonTag.leftdays) ? "" : resultobject.getString(JsonTag.leftdays));
 		  info.setstatus(resultobject.isNull(JsonTag.status) ? "" : resultobject.getString(JsonTag.status));
 		  linfo.add(info);
 	   }  
 	}
        return linfo;
    }
	   
	//下载优惠券信息
    public static DownCouponInfo DownCouponjson(String json) throws JSONException {
        // fault and message are read from the top level of the response, and every other field
        // from the result object.
        JSONObject newsObject = new JSONObject(json);
        // result is fetched with getString and then parsed a second time as an object, so
        // getString must give back text holding a JSON object. A missing result throws here before
        // any field is read.
        JSONObject resultobject = new JSONObject(newsObject.getString(JsonTag.result));            
        DownCouponInfo info = new DownCouponInfo();   
        // success holds the text of fault as sent, or "true" when fault is absent or null.
        info.setsuccess(newsObject.isNull(JsonTag.fault) ? "true" : newsObject.getString(JsonTag.fault));
        // message is left null, not "", when absent, which differs from the "" default used by the
        // other status parsers.
        info.setmessage(newsObject.isNull(JsonTag.message) ? null : newsObject.getString(JsonTag.message)); 
            
        info.setshopname(resultobject.isNull(JsonTag.shopname) ? "" : resultobject.getString(JsonTag.shopname));
        info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
        info.setmsg(resultobject.isNull(JsonTag.tword) ? "" : resultobject.getString(JsonTag.tword));
        info.setimgurl(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
        info.setdownnumber(resultobject.isNull(JsonTag.dtimes) ? "" : resultobject.getString(JsonTag.dtimes));
        info.setlikenumber(resultobject.isNull(JsonTag.ltimes) ? "" : resultobject.getString(JsonTag.ltimes));
        info.setdiscounttype(resultobject.isNull(JsonTag.dstyle) ? "" : resultobject.getString(JsonTag.dstyle));
        info.setdiscountrate(resultobject.isNull(JsonTag.drate) ? "" : resultobject.getString(JsonTag.drate));
        info.setdiscountInfo(resultobject.isNull(JsonTag.dinfo) ? "" : resultobject.getString(JsonTag.dinfo));
        info.setperiod(resultobject.isNull(JsonTag.period) ? "" : resultobject.getString(JsonTag.period));
        info.setthirdqrcode(resultobject.isNull(JsonTag.thirdqrcode) ? "" : resultobject.getString(JsonTag.thirdqrcode));
        info.setqrcode(resultobject.isNull(JsonTag.qrcode) ? "" : resultobject.getString(JsonTag.qrcode));
        info.setorderid(resultobject.isNull(JsonTag.orderid) ? "" : resultobject.getString(JsonTag.orderid));
        info.setamount(resultobject.isNull(JsonTag.amount) ? "" : resultobject.getString(JsonTag.amount));
        info.setshopid(resultobject.isNull(JsonTag.shopid) ? "" : resultobject.getString(JsonTag.shopid));
        info.setsource(resultobject.isNull(JsonTag.source) ? "" : resultobject.getString(JsonTag.source));
        // Unlike Couponjson, the providerid, provider, leftdays and status keys are not read here.
        info.setneedtimelimit(resultobject.isNull(JsonTag.needtimelimit) ? "false" : resultobject.getString(JsonTag.needtimelimit));
   
        return info;
    }
    
    //积分列表{history}
    public static List<MarksInfo> Markslistjson(String json) throws JSONException {
        // Each history entry carries point, point name, merchant, transaction time and status,
        // final amount and point amount. An empty array returns null instead of a list.
        List<MarksInfo> linfo = new ArrayList<MarksInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        if (ja.length() == 0){
        	linfo = null;
        }else{
        	for (int i = 0; i < ja.length(); i++) {
        		MarksInfo    info = new MarksInfo();
        		JSONObject resultobject = ja.getJSONObject(i);                                 
        		info.setpoint(resultobject.isNull(JsonTag.point) ? "" : resultobject.getString(JsonTag.point));
        		info.setpointname(resultobject.isNull(JsonTag.pointname) ? "" : resultobject.getString(JsonTag.pointname));
        		info.setmerchantname(resultobject.isNull(JsonTag.merchantname) ? "" : resultobject.getString(JsonTag.merchantname));
        		info.settxntime(resultobject.isNull(JsonTag.txntime) ? "" : resultobject.getString(JsonTag.txntime));
        		info.settxnstatus(resultobject.isNull(JsonTag.txnstatus) ? "" : resultobject.getString(JsonTag.txnstatus));
        		info.setfinalamount(resultobject.isNull(JsonTag.finalamount) ? "" : resultobject.getString(JsonTag.finalamount));
        		info.setpointamount(resultobject.isNull(JsonTag.pointamount) ? "" : resultobject.getString(JsonTag.pointamount));
        		linfo.add(info);
        	}
        }
        return linfo;
    }
    
    //积分{status}
    public static List<MarksInfo> Transactionjson(String json) throws JSONException {
        // Same handling as Markslistjson but with only five fields: pointname and pointamount are
        // not read, so those bean fields keep their initial values. An empty array gives null.
        List<MarksInfo> linfo = new ArrayList<MarksInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        if (ja.length() == 0){
        	linfo = null;
        }else{
        	for (int i = 0; i < ja.length(); i++) {
        		MarksInfo    info = new MarksInfo();
        		JSONObject resultobject = ja.getJSONObject(i);                                 
        		info.setpoint(resultobject.isNull(JsonTag.point) ? "" : resultobject.getString(JsonTag.point));
        		info.setmerchantname(resultobject.isNull(JsonTag.merchantname) ? "" : resultobject.getString(JsonTag.merchantname));
        		info.setfinalamount(resultobject.isNull(JsonTag.finalamount) ? "" : resultobject.getString(JsonTag.finalamount));
        		info.settxnstatus(resultobject.isNull(JsonTag.txnstatus) ? "" : resultobject.getString(JsonTag.txnstatus));
        		info.settxntime(resultobject.isNull(JsonTag.txntime) ? "" : resultobject.getString(JsonTag.txntime));
        		linfo.add(info);
        	}
        }
        return linfo;
    }
    
    //兑换记录
    public static List<MarksInfo> Reedeemjson(String json) throws JSONException {
        // Exchange records reuse MarksInfo, adding discount, id, image and period fields on top of
        // point data. The image is host-prefixed, and an empty array returns null.
        List<MarksInfo> linfo = new ArrayList<MarksInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        if (ja.length() == 0){
        	linfo = null;
        }else{
        	for (int i = 0; i < ja.length(); i++) {
        		MarksInfo    info = new MarksInfo();
        		JSONObject resultobject = ja.getJSONObject(i);                                 
        		info.setmerchantname(resultobject.isNull(JsonTag.merchantname) ? "" : resultobject.getString(JsonTag.merchantname));
        		info.setpoint(resultobject.isNull(JsonTag.point) ? "" : resultobject.getString(JsonTag.point));
        		info.setpointname(resultobject.isNull(JsonTag.pointname) ? "" : resultobject.getString(JsonTag.pointname));
        		info.setdiscountInfo(resultobject.isNull(JsonTag.dinfo) ? "" : resultobject.getString(JsonTag.dinfo));
        		info.setdiscountrate(resultobject.isNull(JsonTag.drate) ? "" : resultobject.getString(JsonTag.drate));
        		info.setdiscounttype(resultobject.isNull(JsonTag.dstyle) ? "" : resultobject.getString(JsonTag.dstyle));
        		info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
        		info.setimgurl(resultobject.isNull(JsonTag.img) ? "" :Profile.srvHost+ resultobject.getString(JsonTag.img));
        		info.setperiod(resultobject.isNull(JsonTag.period) ? "" : resultobject.getString(JsonTag.period));
        		linfo.add(info);
        	}
        }
        return linfo;
    }
    
    //更多
    public static MoreShopInfo Moreshopjson(String json) throws JSONException {
    	// info stays null in two cases: result is missing or null, or result is an empty object.
    	// For example, {"result":{}} returns null, while {"result":{"list":[]}} returns a bean
    	// whose list text is "[]".
    	MoreShopInfo info = null;
    	 JSONObject newsObject = new JSONObject(json);
    	 if (!newsObject.isNull(JsonTag.result)){
    	 JSONObject newsObject2 = newsObject.getJSONObject(JsonTag.result);  
    	 // The re-serialised object equals "{}" only when it has no keys at all. Any key, even one
    	 // holding null, makes it differ and creates a bean.
    	 if(!newsObject2.toString().equals("{}"))
    	 {
    		 info = new MoreShopInfo();	
    		 info.setmerchantname(newsObject2.isNull(JsonTag.merchantname) ? "" : newsObject2.getString(JsonTag.merchantname));
             info.setimgurl(newsObject2.isNull(JsonTag.img) ? "" : Profile.srvHost+newsObject2.getString(JsonTag.img));
             // The list member is stored as unparsed text via getString rather than turned into
             // beans here.
             info.setlist(newsObject2.isNull(JsonTag.list) ? "" : newsObject2.getString(JsonTag.list));
    	 
    	 }
    	 }
         return info;    	    	
    
    }
    
    //更多列表，附近商户
    public static List<MoreShopListInfo> MoreshopListjson(String json) throws JSONException {
        // The input must be a bare JSON array, not an object wrapped in result. Text that is an
        // object makes new JSONArray throw JSONException, and an empty array returns null.
        List<MoreShopListInfo> linfo = new ArrayList<MoreShopListInfo>();
        JSONArray ja = new JSONArray(json);   
        if (ja.length() == 0){
        	linfo = null;
        }else{
        	for (int i = 0; i < ja.length(); i++) {
        		 JSONObject resultobject = ja.getJSONObject(i);    
        		 MoreShopListInfo    info = new MoreShopListInfo();                                                    
        		 info.setaddress(resultobject.isNull(JsonTag.addr) ? "" : resultobject.getString(JsonTag.addr));
                 info.setlatitude(resultobject.isNull(JsonTag.lat) ? "" : resultobject.getString(JsonTag.lat));
                 info.setlongitude(resultobject.isNull(JsonTag.lon) ? "" : resultobject.getString(JsonTag.lon));
                 info.setphonenumber(resultobject.isNull(JsonTag.phonenumber) ? "" : resultobject.getString(JsonTag.phonenumber));
            	 linfo.add(info);
        	}
        }
        return linfo;
    }
    
    //我的关注
    public static List<MerchantInfo> Focusjson(String json) throws JSONException {
        // result is tested with isNull before getJSONArray. A missing or null result gives null
        // instead of an exception, and so does an empty array.
        List<MerchantInfo> linfo = new ArrayList<MerchantInfo>();
        JSONObject newsObject = new JSONObject(json);
        if (newsObject.isNull(JsonTag.result)){
            linfo = null;
        }else{
        	JSONArray ja = newsObject.getJSONArray(JsonTag.result);  
        	if (ja.length() == 0){
        		linfo = null;
        	}else{
        		 for (int i = 0; i < ja.length(); i++) {
        			 MerchantInfo    info = new  MerchantInfo();
        			 JSONObject resultobject = ja.getJSONObject(i);                                 
        			 info.setshopname(resultobject.isNull(JsonTag.shopname) ? "" : resultobject.getString(JsonTag.shopname));
        			 info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
        			 info.setmsg(resultobject.isNull(JsonTag.tword) ? "" : resultobject.getString(JsonTag.tword));
        			 info.setimgurl(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
        			 info.setdownnumber(resultobject.isNull(JsonTag.dtimes) ? "" : resultobject.getString(JsonTag.dtimes));
        			 info.setlikenumber(resultobject.isNull(JsonTag.ltimes) ? "" : resultobject.getString(JsonTag.ltimes));
        			 info.setdiscounttype(resultobject.isNull(JsonTag.dstyle) ? "" : resultobject.getString(JsonTag.dstyle));
        			 info.setdiscountrate(resultobject.isNull(JsonTag.drate) ? "" : resultobject.getString(JsonTag.drate));
        			 info.setperiod(resultobject.isNull(JsonTag.period) ? "" : resultobject.getString(JsonTag.period));
        			 // iscoupon defaults to "false", matching Mainjson, so followed merchants
        			 // without the key read as having no coupon.
        			 info.sethasCoupon(resultobject.isNull(JsonTag.iscoupon) ? "false" : resultobject.getString(JsonTag.iscoupon));
        			 info.setproviderid(resultobject.isNull(JsonTag.providerid) ? "" : resultobject.getString(JsonTag.providerid));
        			 info.setprovider(resultobject.isNull(JsonTag.provider) ? "" : resultobject.getString(JsonTag.provider));
        			 linfo.add(info);
        		 }
        	} 
        }
        return linfo;
    }
    
    //其它推荐
     public static List<PartnerInfo> otherrecommendjson(String json) throws JSONException {
        // Each recommendation carries operate, module name, id, host-prefixed image and provider
        // id plus two real booleans. An empty array returns null, while a missing result throws.
        List<PartnerInfo> linfo = new ArrayList<PartnerInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        if (ja.length() == 0){
        	linfo = null;
        }else{
		 for (int i = 0; i < ja.length(); i++) {
			 PartnerInfo    info = new  PartnerInfo();
	         JSONObject resultobject = ja.getJSONObject(i);                                 
	         info.setoperate(resultobject.isNull(JsonTag.operate) ? "" : resultobject.getString(JsonTag.operate));
	         info.setmodulename(resultobject.isNull(JsonTag.modulename) ? "" : resultobject.getString(JsonTag.modulename));
	         info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
	         info.setimg(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
	         info.setproviderid(resultobject.isNull(JsonTag.providerid) ? "" : resultobject.getString(JsonTag.providerid));
	         // showmerchanttypeui and needbandsc are read with getBoolean, not getString, and
	         // default to false when absent. A present value that is not boolean-like throws and
	         // aborts the list.
	         info.setshowMerchantTypeUI(resultobject.isNull(JsonTag.showmerchanttypeui) ? false : resultobject.getBoolean(JsonTag.showmerchanttypeui));
	         info.setneedbandsc(resultobject.isNull(JsonTag.needbandsc) ? false : resultobject.getBoolean(JsonTag.needbandsc));
	         linfo.add(info);
		 	}
        
        }
        return linfo;
    }
    
    //商户通详细内容
    public static List<PartnerInfo> Partnerjson(String json) throws JSONException {
        // Reads provider name, id, host-prefixed image and provider module for each element. An
        // empty array returns null.
        List<PartnerInfo> linfo = new ArrayList<PartnerInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        if (ja.length() == 0){
        	linfo = null;
        }else{
		 for (int i = 0; i < ja.length(); i++) {
			 PartnerInfo    info = new  PartnerInfo();
	         JSONObject resultobject = ja.getJSONObject(i);                                 
	         info.setproviderName(resultobject.isNull(JsonTag.providername) ? "" : resultobject.getString(JsonTag.providername));
	         info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
	         info.setimg(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
	         info.setproviderModule(resultobject.isNull(JsonTag.providermodule) ? "" : resultobject.getString(JsonTag.providermodule));
	         linfo.add(info);
		 }
        
        }
        return linfo;
    }
    
    //更多推荐json
     public static List<PartnerInfo> PartnerSubjson(String json) throws JSONException {
        // Same fields and boolean handling as otherrecommendjson, but from a bare JSON array. An
        // empty array here gives an empty list, not null.
        List<PartnerInfo> linfo = new ArrayList<PartnerInfo>();
        JSONArray newsArray= new JSONArray(json);  
		 for (int i = 0; i < newsArray.length(); i++) {
			 PartnerInfo    info = new  PartnerInfo();         
			 JSONObject resultobject = newsArray.getJSONObject(i);  
		     info.setoperate(resultobject.isNull(JsonTag.operate) ? "" : resultobject.getString(JsonTag.operate));
	         info.setmodulename(resultobject.isNull(JsonTag.modulename) ? "" : resultobject.getString(JsonTag.modulename));
	         info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
	         info.setimg(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
	         info.setproviderid(resultobject.isNull(JsonTag.providerid) ? "" : resultobject.getString(JsonTag.providerid));
	         info.setshowMerchantTypeUI(resultobject.isNull(JsonTag.showmerchanttypeui) ? false : resultobject.getBoolean(JsonTag.showmerchanttypeui));
	         info.setneedbandsc(resultobject.isNull(JsonTag.needbandsc) ? false : resultobject.getBoolean(JsonTag.needbandsc));
	         linfo.add(info);
	         } 
        return linfo;
    }
     
     //商户通II
     public static List<PartnerIIInfo> Partneriijson(String json) throws JSONException {
         // shoplist is stored as raw text through getString rather than parsed into nested beans.
         // An empty result array returns null.
         List<PartnerIIInfo> linfo = new ArrayList<PartnerIIInfo>();
         JSONObject newsObject = new JSONObject(json);
         JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
         if (ja.length() == 0){
         	linfo = null;
         }else{
 		 for (int i = 0; i < ja.length(); i++) {
 			PartnerIIInfo    info = new  PartnerIIInfo();
 	         JSONObject resultobject = ja.getJSONObject(i);                                 
 	         info.setmerchantName(resultobject.isNull(JsonTag.merchantname) ? "" : resultobject.getString(JsonTag.merchantname));
 	         info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
 	         info.setimg(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
 	         info.setshopList(resultobject.isNull(JsonTag.shoplist) ? "" : resultobject.getString(JsonTag.shoplist));
 	         linfo.add(info);
 		 }
         
         }
         return linfo;
     }
     
     //商户通III
     public static List<PartnerI> Partnerijson(String json) throws JSONException {
         // Here a missing fault counts as failure. The method returns null when fault is absent,
         // null or true, and only fault false goes on to read result. For example,
         // {"fault":false,"result":[]} still returns null because the array is empty.
         List<PartnerI> linfo = new ArrayList<PartnerI>();
         JSONObject newsObject = new JSONObject(json);
         // The || short-circuits, so getBoolean runs only when fault is present. A fault value
         // that is not boolean-like then throws JSONException.
         if (newsObject.isNull(JsonTag.fault) || newsObject.getBoolean(JsonTag.fault) ){
         	linfo = null;
         }
         else {
         JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
         if (ja.length() == 0){
          	linfo = null;
          }else{
 		 for (int i = 0; i < ja.length(); i++) {
 			PartnerI    info = new  PartnerI();
 	         JSONObject resultobject = ja.getJSONObject(i);                                 
 	         info.setclickable(resultobject.isNull(JsonTag.clickable) ? "false" : resultobject.getString(JsonTag.clickable));
 	         // The key JsonTag.provierId and the setter setprovierId are used exactly as named.
 	         // The image comes from photo and is host-prefixed.
 	         info.setprovierId(resultobject.isNull(JsonTag.provierId) ? "" : resultobject.getString(JsonTag.provierId));
 	         info.setphoto(resultobject.isNull(JsonTag.photo) ? "" : Profile.srvHost+resultobject.getString(JsonTag.photo));
 	         linfo.add(info);
 		 }
         
          }
         }
         return linfo;
     }
     
    //优惠券种类  
    public static List<MerchantTypeIdInfo> MerTypeIdjson(String json) throws JSONException {
        // Each type carries name, id, sub-type text and host-prefixed image. merchantsubtype is
        // kept as text, not parsed, and an empty array returns null.
        List<MerchantTypeIdInfo> linfo = new ArrayList<MerchantTypeIdInfo>();
        JSONObject newsObject = new JSONObject(json);
        JSONArray ja = newsObject.getJSONArray(JsonTag.result);   
        if (ja.length() == 0){
        	linfo = null;
        }else{
        	for (int i = 0; i < ja.length(); i++) {
        		MerchantTypeIdInfo    info = new MerchantTypeIdInfo();
        		JSONObject resultobject = ja.getJSONObject(i);                                 
        		info.setmerchantTypeName(resultobject.isNull(JsonTag.merchanttypename) ? "" : resultobject.getString(JsonTag.merchanttypename));
        		info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
        		info.setmerchantSubType(resultobject.isNull(JsonTag.merchantsubtype) ? "" : resultobject.getString(JsonTag.merchantsubtype));
        		info.setimg(resultobject.isNull(JsonTag.img) ? "" : Profile.srvHost+resultobject.getString(JsonTag.img));
        		linfo.add(info);        		
        	}
        }
        return linfo;
    }
    
    //优惠券种子类型
    public static List<MerchantTypeIdInfo> SubMerTypeIdjson(String json) throws JSONException {
        List<MerchantTypeIdInfo> linfo = new ArrayList<MerchantTypeIdInfo>();  
        // Parses a bare JSON array of name and id pairs. An empty array returns an empty list.
        JSONArray newsArray= new JSONArray(json); 
        for (int i = 0; i < newsArray.length(); i++) {
        		MerchantTypeIdInfo    info = new MerchantTypeIdInfo();
        		JSONObject resultobject = newsArray.getJSONObject(i);                                 
        		info.setmerchantTypeName(resultobject.isNull(JsonTag.merchanttypename) ? "" : resultobject.getString(JsonTag.merchanttypename));
        		info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
        		linfo.add(info);        		
        	}        
        return linfo;
    }
    
    //登录
    public static LoginInfo  Loginjson(String json) throws JSONException {
        // Login success is decided only by whether result is present and non-null; fault is not
        // consulted. sessionid and message come from the top level, and the user fields come from
        // inside result.
        JSONObject newsObject = new JSONObject(json);           
        LoginInfo    info = new LoginInfo();              
        if (!newsObject.isNull(JsonTag.result)){
        info.setislogin(true);
        info.setsessionid(newsObject.isNull(JsonTag.sessionid) ? "" : newsObject.getString(JsonTag.sessionid));
        JSONObject resultobject = newsObject.getJSONObject(JsonTag.result);      
        info.setemail(resultobject.isNull(JsonTag.email) ? "" : resultobject.getString(JsonTag.email));
        info.setid(resultobject.isNull(JsonTag.id) ? "" : resultobject.getString(JsonTag.id));
        info.setloginname(resultobject.isNull(JsonTag.loginname) ? "" : resultobject.getString(JsonTag.loginname));
        info.setnickname(resultobject.isNull(JsonTag.nickname) ? "" : resultobject.getString(JsonTag.nickname));
		// On success a missing message is stored as null. On failure, below, it is stored as "",
		// so a caller must handle both values depending on islogin.
		info.setmessage(newsObject.isNull(JsonTag.message) ? null : newsObject.getString(JsonTag.message));
        }else{
        	info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
        	info.setislogin(false);        	
        }
        return info;
    }
    
    //获取手机验证码   
    public static List<LoginInfo> GetCaptcha(String json) throws JSONException {
    	 // Both branches store the top-level message the same way, so the list always holds
    	 // exactly one LoginInfo. fault is still read with getBoolean when present, which throws
    	 // if its value is not boolean-like.
    	 List<LoginInfo> linfo = new ArrayList<LoginInfo>();
         JSONObject newsObject = new JSONObject(json);
         LoginInfo    info = new LoginInfo();                 
         if (newsObject.isNull(JsonTag.fault) || !newsObject.getBoolean(JsonTag.fault)){
         info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
         linfo.add(info);
         }   
         else{
        	 info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
             linfo.add(info);                      
         }
         return linfo;
    }
    
    //重置密码   
    public static List<LoginInfo> ResetPassw(String json) throws JSONException {
    	 // Same handling as GetCaptcha: one LoginInfo holding the top-level message, and a
    	 // JSONException if fault is present but not boolean-like.
    	 List<LoginInfo> linfo = new ArrayList<LoginInfo>();
         JSONObject newsObject = new JSONObject(json);
         LoginInfo    info = new LoginInfo();                 
         if (newsObject.isNull(JsonTag.fault) || !newsObject.getBoolean(JsonTag.fault)){
         info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
         linfo.add(info);
         }   
         else{
        	 info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
             linfo.add(info);                      
         }
         return linfo;
    }
    
    //反馈
    public static List<LoginInfo> Recommend(String json) throws JSONException {
    	 // Same handling as GetCaptcha and ResetPassw: a single-element list holding the top-level
    	 // message.
    	 List<LoginInfo> linfo = new ArrayList<LoginInfo>();
         JSONObject newsObject = new JSONObject(json);
         LoginInfo    info = new LoginInfo();                 
         if (newsObject.isNull(JsonTag.fault) || !newsObject.getBoolean(JsonTag.fault)){
         info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
         linfo.add(info);
         }   
         else{
        	 info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
             linfo.add(info);                      
         }
         return linfo;
    }
    
    //个人中心
    public static CenterInfo  Centerjson(String json) throws JSONException {
    	// Reads only top-level members. message and msg are separate keys stored in separate
    	// fields, each defaulting to "". success holds fault's text, or "true" when fault is
    	// absent.
    	CenterInfo    info = new CenterInfo(); 
    	JSONObject newsObject = new JSONObject(json);    
        info.setsuccess(newsObject.isNull(JsonTag.fault) ? "true" : newsObject.getString(JsonTag.fault));
        info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
        info.setmsg(newsObject.isNull(JsonTag.msg) ? "" : newsObject.getString(JsonTag.msg));
        return info;
    }
    
     //注册
    public static RegisterInfo Registerjson(String json) throws JSONException {
    	// Same three top-level keys and defaults as Centerjson, stored into a RegisterInfo.
    	RegisterInfo   info = new RegisterInfo(); 
    	JSONObject newsObject = new JSONObject(json);    
        info.setsuccess(newsObject.isNull(JsonTag.fault) ? "true" : newsObject.getString(JsonTag.fault));
        info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
        info.setmsg(newsObject.isNull(JsonTag.msg) ? "" : newsObject.getString(JsonTag.msg));
    	return info;
    }
    
    //消息
    public static MessageInfo Messagejson(String json) throws JSONException {
        // Only fault and message are read, with the same defaults as Centerjson: "true" for a
        // missing fault and "" for a missing message.
        MessageInfo  info = new MessageInfo(); 
        JSONObject newsObject = new JSONObject(json);    
        info.setsuccess(newsObject.isNull(JsonTag.fault) ? "true" : newsObject.getString(JsonTag.fault));
        info.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
    	return info;
    }
    
    //我的积分
    public static String getMarksMessage(String json) throws JSONException {
    	// fault and message are both required: getBoolean and getString throw JSONException when
    	// either is missing. The message is returned only when fault is false. For example,
    	// {"fault":false,"message":"a"} gives "a", while {"fault":true,"message":"a"} gives null.
    	String message ;
    	JSONObject newsObject = new JSONObject(json);    
        boolean isfault=newsObject.getBoolean(JsonTag.fault);
        message=newsObject.getString(JsonTag.message);
        if(isfault)
        	message=null;

    	return message;
    }
    
    //获取信息
    public static String Message(String json) throws JSONException {
    	// No fault check at all. Returns the top-level message, or null when it is missing or JSON
    	// null.
    	JSONObject newsObject = new JSONObject(json);    
    	return newsObject.isNull(JsonTag.message) ? null : newsObject.getString(JsonTag.message);
    }
    
    //获取信息2
    public static String getMessage(String json) throws JSONException {
    	// Both keys are required, as in getMarksMessage, but the result is reversed: the message
    	// is returned only when fault is true. For example, {"fault":true,"message":"a"} gives
    	// "a", and fault false gives null.
    	String message ;
    	JSONObject newsObject = new JSONObject(json);    
    	boolean isfault=newsObject.getBoolean(JsonTag.fault);
    	message=newsObject.getString(JsonTag.message);
    	if(!isfault)
    		message=null;
    	
    	return message;
    }
    
    //下载优惠券
    public static CouponDownInfo getCouponMessage(String json) throws JSONException {
    	// Same handling as Messagejson, stored into a CouponDownInfo: "true" for a missing fault
    	// and "" for a missing message.
    	CouponDownInfo  cinfo = new CouponDownInfo(); 
    	JSONObject newsObject = new JSONObject(json);    
    	cinfo.setsuccess(newsObject.isNull(JsonTag.fault) ? "true" : newsObject.getString(JsonTag.fault));
    	cinfo.setmessage(newsObject.isNull(JsonTag.message) ? "" : newsObject.getString(JsonTag.message));
    	return cinfo;
    }
    
    //版本信息
    public static VersionInfo getVersion(String json) throws JSONException {
    	// Returns null when result is missing or null, replacing the VersionInfo created first.
    	// Otherwise versionno and message are read from inside result, not from the top level as
    	// in the other message parsers.
    	VersionInfo   linfo = new VersionInfo();
    	JSONObject newsObject = new JSONObject(json);    
    	if (!newsObject.isNull(JsonTag.result)){
    	JSONObject resultobject = newsObject.getJSONObject(JsonTag.result);
    	linfo.setversion(resultobject.isNull(JsonTag.versionno) ? "" : resultobject.getString(JsonTag.versionno));
    	linfo.setmessage(resultobject.isNull(JsonTag.message) ? "" : resultobject.getString(JsonTag.message));
    	}
    	else
    	      linfo=null;   	
    	return linfo;
    }
}
