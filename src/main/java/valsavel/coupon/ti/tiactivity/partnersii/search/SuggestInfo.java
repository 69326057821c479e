/*
 * Plain holder pairing a description with a distance type, both empty strings until set; unlike
 * PositionInfo it carries no chosen flag.
 */
package valsavel.coupon.ti.tiactivity.partnersii.search;

public class SuggestInfo {
	private String desc = "";
	private String distanceType = "";

	public void setdesc(String desc) {
		this.desc = desc;
	}

	public String getdesc() {
		return this.desc;
	}

	public void setdistanceType(String distanceType) {
		this.distanceType = distanceType;
	}

	public String getdistanceType() {
		return this.distanceType;
	}
}
