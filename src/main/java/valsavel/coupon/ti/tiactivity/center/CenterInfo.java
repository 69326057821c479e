package valsavel.coupon.ti.tiactivity.center;

import com.talvovan.http.CouponInfo;

/**
 * Holds the success flag and message text parsed from a reply, both starting as empty strings, on
 * top of what CouponInfo carries.
 */
public class CenterInfo extends CouponInfo {

	private String success = "";
	private String message = "";

	public void setmessage(String message) {
		this.message = message;
	}

	public String getmessage() {

		return message;

	}

	public void setsuccess(String success) {
		this.success = success;
	}

	public String getsuccess() {

		return success;

	}

}
