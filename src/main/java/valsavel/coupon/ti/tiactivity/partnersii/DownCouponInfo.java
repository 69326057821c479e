/*
 * Adds string success and message fields to CouponInfo, each starting empty, and overrides both
 * msg accessors so msg is kept in this class's own field.
 */
package valsavel.coupon.ti.tiactivity.partnersii;

import com.talvovan.http.CouponInfo;

/*
 * DownCoupon上傳物件 
 */
public class DownCouponInfo extends CouponInfo {
	private String success = ""; //會回傳給前端用,用來簡易判斷該項動作是否成功 0否 1是
	private String message = ""; //錯誤訊息message
	private String msg = "";

	public void setmessage(String value) {
		message = value;
	}

	public String getmessage() {
		return message;
	}

	public void setsuccess(String value) {
		success = value;
	}

	public String getsuccess() {
		return success;
	}

	@Override
	public void setmsg(String value) {
		msg = value;
	}

	@Override
	public String getmsg() {
		return msg;
	}

}
