package valsavel.coupon.ti.tiactivity.mynews;

/**
 * Fields start as empty strings, so getters return "" rather than null until a setter stores a
 * value. A setter can still store null.
 */
public class NewsInfoII {
	private String title = "";
	private String imgurl = "";
	private String id = "";

	/**
	 * 设置标题
	 * @param name
	 */
	public void settitle(String name) {
		title = name;
	}
	/**
	 * 获取标题
	 * @return
	 */
	public String gettitle() {
		return title;
	}
	/**
	 * 设置图片链接
	 * @param name
	 */
	public void setimgurl(String name) {
		imgurl = name;
	}
	/**
	 * 获取图片链接
	 * @return
	 */
	public String getimgurl() {
		return imgurl;
	}
	/**
	 * 设置编号
	 * @param name
	 */
	public void setid(String name) {
		id = name;
	}
	/**
	 * 获取编号
	 * @return
	 */
	public String getid() {
		return id;
	}
}
