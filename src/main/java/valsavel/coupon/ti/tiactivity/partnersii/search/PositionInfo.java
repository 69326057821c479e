/*
 * One position choice: a label shown in the row, a distance type handed to searchMenu, and a flag
 * that sets the row's check box, starting as empty strings and false.
 */
package valsavel.coupon.ti.tiactivity.partnersii.search;

public class PositionInfo {
	private String desc = "";
	private String distanceType = "";
	private boolean choose = false;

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

	public void setchoose(boolean choose) {
		this.choose = choose;
	}

	public boolean getchoose() {
		return this.choose;
	}
}
