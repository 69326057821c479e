/*
 * Holds a flat set of public static String fields that other code reads by name, with no methods
 * and no instances. Most values are camelCase names such as "discountRate" or "shopList". A few
 * hold plain words or the literal codes at the bottom. Fields are grouped loosely under short
 * Chinese and English headings. Where two fields share one string they match the same name, so
 * changing one without the other splits them.
 */
package com.oblavo;

public class JsonTag {
	
	public static String message="message";
	/**
	 * message and msg are two distinct strings, so code looking for one will not find text stored
	 * under the other.
	 */
	public static String msg="msg";
	public static String fault="fault";
	public static String sessionid="sessionId";
	public static String id="id";
	public static String result="result";
	public static String drate="discountRate";  //折扣
	public static String dstyle="discountStyle"; //类型 固定金额 固定折扣 固定积分
	public static String shopname="shopName";
	public static String tword="tagKeyword";
	public static String dtimes="downloadTimes"; //下载次数
	public static String ltimes="likeTimes"; //喜欢次数
	public static String img="path";  //大图标src
	public static String icon="recommendPathLogo";   //图标src
	public static String repath="recommendPath";   //大图标src
	public static String shoppic="shopPicturePath";  //店家
	public static String width="width";
	public static String height="height";
	public static String direct="direct";  //1展示 0不展示
	/**
	 * Same string as shoppic above, so code using either field matches the same name; keep the two
	 * equal if one of them changes.
	 */
	public static String shopicon="shopPicturePath";  //店铺的图片路径

	public static String dinfo="discountInfo";
	public static String addr="address";  //具体地址
	public static String traffic="aroundTraffic";  //周边交通
	public static String iscoupon="hasCoupon";  //是否有小优惠
	public static String ismoreshop="hasMoreShop";
	public static String ismorediscount="hasMoreDiscount";
	public static String lat="latitude";  //纬度
	public static String lon="longitude";  //经度
	public static String mdes="merchantDescription";  //商家详述
	public static String phone="phone";
	public static String period="period";
	public static String source="source";
	public static String needtimelimit="needTimeLimit";
	public static String leftdays="leftDays";
	public static String status="status";
	/**
	 * status1 and status2 hold plain lowercase words rather than camelCase names; the notes label
	 * them as the expired and used states.
	 */
	public static String status1="expired"; //状态过期
	public static String status2="used"; //状态已经使用
  //站内消息
	public static String recommendmodule="recommendModule"; //推荐
	public static String content="content";  //内容
	
	///新闻
	public static String title="title";  //新闻标题
	
	///在线注册
	public static String phonenumber="phoneNumber"; //手机
	
	//历史交易记录
	public static String posttime="postTime";
	
	public static String isweb="isWeb";//是否是web信息
	public static String weburl="webUrl";
	
	public static String email="email";
	public static String loginname="loginName";
	public static String nickname="nickName";
	public static String point="point";
	public static String pointname="pointName";
	public static String pointamount="pointAmount";//积分交易额
	
	public static String finalamount="finalAmount"; //最终金额
	
	public static String merchantname="merchantName";
	public static String txnstatus="txnStatus";
	public static String txntime="txnTime";
	
	public static String providername="providerName";
	
	public static String providermodule="providerModule";
	public static String providerid="providerId";
	public static String modulename="moduleName";
	
	public static String  showmerchanttypeui="showMerchantTypeUI";
	public static String operate="operate";
	public static String merchanttypename="merchantTypeName";
	public static String merchantsubtype="merchantSubType";
	public static String needbandsc="needBandSC";
	public static String shoplist="shopList";
	public static String clickable="clickable"; 
	public static String photo="photo";
	/**
	 * The string is "provierId", one letter away from providerid's "providerId", so the two match
	 * different names and cannot stand in for each other.
	 */
	public static String provierId="provierId";
	public static String forsale="forSale";
	public static String price="price";
	
	public static String thirdqrcode="thirdQRCode";
	public static String qrcode="qrcode";
	public static String supportpart="supportPart";
	public static String orderid="orderId";
	public static String provider="provider";
	public static String amount="amount";
	
	//shopDetails
	public static String shopid="shopId";
	
	//dcardpoint
	public static String exchagerate="exchageRate";
	public static String parvalue="parValue";
	
	public static String maxnumpertime="maxNumPerTime";
	
	//coupons
	public static String discountcontent="discountContent";
	/**
	 * Same string as tword near the top; the two fields are interchangeable only while they stay
	 * equal.
	 */
	public static String tagkeyword="tagKeyword";
	
	public static String versionno="versionNo";
	
	//GPS
	
	public static String distance="distance";
	public static String cityname="cityName";
	public static String desc="desc";
	public static String distancetype="distanceType";
	
	public static String list="list";
	
	/**
	 * These three hold code values rather than camelCase names and differ only in the final digit;
	 * the English note on each gives its meaning.
	 */
	public static String discountstyle1="ST000001";//Fixed discount percent
	public static String discountstyle2="ST000002";//Fixed amount
	public static String discountstyle3="ST000003";//Limited time free goods

}
