/*
 * Mutable record for one partner merchant entry, grouping image data (id, picture, name, shop
 * list), display details (tier flag, discount text, period, listing state) and purchase and QR
 * related strings such as price, orderid, exchagerate and maxnumpertime. Every field is read and
 * written only through a matching get and set pair, with no validation or conversion.
 */
package valsavel.coupon.ti.tiactivity.partnersii;

/*
 * partnersI的物件模組
 */
public class PartnerIIInfo {
	// image
	private String id = "";
	private String img = "";
	private String merchantName = ""; // 商家名稱
	/**
	 * The shop list is held as one string; any splitting into separate shops happens outside this
	 * class.
	 */
	private String shopList = "";
	// part
	private boolean subtype = false; // 低階or高階 false 低(4pic) true 高(4pic+動畫)
	private String discountcontent = ""; // 優惠資訊
	private String period = ""; // 適用期間
	private String operate = ""; //透過operate跟後台得知商家目前上架下架
	
	/**
	 * Unlike the fields above, these have no initializer and stay null until their setter runs, so
	 * a reader must allow for null here while the earlier getters return an empty string by
	 * default.
	 */
	private String providerid;
	private String forsale;
	/**
	 * price, parvalue, exchagerate and maxnumpertime are stored as text with no parsing, so any
	 * numeric check or conversion is left to the code that reads them.
	 */
	private String price;
	private String thirdqrcode;
	private String qrcode;
	private String supportpart;
	private String orderid;
	private String provider;
	private String exchagerate;
	private String parvalue;
	private String maxnumpertime;
	private String tagkeyword;
	
	public void setid(String value) {
		id = value;
	}

	public String getid() {
		return id;
	}

	public void setmerchantName(String value) {
		merchantName = value;
	}

	public String getmerchantName() {
		return merchantName;
	}

	public void setimg(String value) {
		img = value;
	}

	public String getimg() {
		return img;
	}

	public void setshopList(String value) {
		shopList = value;
	}

	public String getshopList() {
		return shopList;
	}

	// part
	public void setsubtype(boolean value) {
		subtype = value;
	}

	/**
	 * Stays false unless setsubtype is called, so an entry counts as the lower tier by default.
	 */
	public boolean getsubtype() {
		return subtype;
	}

	public void setdiscountcontent(String value) {
		discountcontent = value;
	}

	public String getdiscountcontent() {
		return discountcontent;
	}

	public void setperiod(String value) {
		period = value;
	}

	public String getperiod() {
		return period;
	}
	
	public void setoperate(String value){
		operate = value;
	}
	
	public String getoperate(){
		return operate;
	}
	
	public void setproviderid(String value){
		providerid = value;
	}
	
	public String getproviderid(){
		return providerid;
	}
	
	public void setforsale(String value){
		forsale = value;
	}
	
	public String getforsale(){
		return forsale;
	}
	
	public void setprice(String value){
		price = value;
	}
	
	public String getprice(){
		return price;
	}
	
	public void setthirdqrcode(String value){
		thirdqrcode = value;
	}
	
	public String getthirdqrcode(){
		return thirdqrcode;
	}
	
	public void setqrcode(String value){
		qrcode = value;
	}
	
	public String getqrcode(){
		return qrcode;
	}
	
	public void setsupportpart(String value){
		supportpart = value;
	}
	
	public String getsupportpart(){
		return supportpart;
	}
	
	public void setorderid(String value){
		orderid = value;
	}
	
	public String getorderid(){
		return orderid;
	}
	
	public void setprovider(String value){
		provider = value;
	}
	
	public String getprovider(){
		return provider;
	}
	
	public void setexchagerate(String value){
		exchagerate = value;
	}
	
	public String getexchagerate(){
		return exchagerate;
	}
	
	public void setparvalue(String value){
		parvalue = value;
	}
	
	public String getparvalue(){
		return parvalue;
	}
	
	public void setmaxnumpertime(String value){
		maxnumpertime = value;
	}
	
	public String getmaxnumpertime(){
		return maxnumpertime;
	}
	
	public void settagkeyword(String value){
		tagkeyword = value;
	}
	
	public String gettagkeyword(){
		return tagkeyword;
	}

}
