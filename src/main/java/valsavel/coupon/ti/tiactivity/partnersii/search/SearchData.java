/*
 * Static lists shared by the search screens; each is null until assigned elsewhere, so readers
 * must check before use.
 */
package valsavel.coupon.ti.tiactivity.partnersii.search;

import com.talvovan.http.CityInfo;
import com.talvovan.http.MerchantTypeIdInfo;
import com.talvovan.http.PartnerInfo;

import java.util.List;

public class SearchData {
	public static List<PartnerInfo> sinfo = null;
	public static List<PositionInfo> pinfo = null;
	public static List<CityInfo> cinfo = null;
	public static List<MerchantTypeIdInfo> mtinfo = null;
}
