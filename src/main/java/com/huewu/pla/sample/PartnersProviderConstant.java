package com.huewu.pla.sample;

/**
 * Distinct int codes 0 to 8. Keep new values unique so comparisons against them stay unambiguous.
 */
public class PartnersProviderConstant {
	public static final int login=0;//登录／注册
	public static final int marks=1;//积分管理菜单(merchant,点击Tab children1)
	public static final int listdetail=2;//Live List Details Page(merchant,点击shoplist,或他)
	public static final int detail=3;//(亮点)Details Page(merchant,点击shoplist,点击detail,或coupon details)
	public static final int choosemethod=4;//选购方式(merchant,点击shoplist,点击redeem)
	public static final int qrcord=5;
	public static final int checkmarks=6;//交易记录(merchant,点击Tab children2或discount,点击载入更多)
	public static final int choosemethodcoupon=7;//选购方式(coupon,点击shoplist,点击redeem)
	public static final int downloadcoupon=8;//coupon download
}
