/*
 * Plain holder for a partner's clickable flag, photo and provider id, all kept as strings that
 * start empty rather than null.
 */
package valsavel.coupon.ti.tiactivity.partnersii;

public class PartnerI {
	private String clickable = "";
	private String photo = "";
	private String provierId = "";

	public void setclickable(String value) {
		clickable = value;
	}

	public String getclickable() {
		return clickable;
	}

	public void setphoto(String value) {
		photo = value;
	}

	public String getphoto() {
		return photo;
	}

	public void setprovierId(String value) {
		provierId = value;
	}

	public String getprovierId() {
		return provierId;
	}

}
