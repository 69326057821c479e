/*
 * Holds one news item: content, title, id, phone number and post time as strings that are empty
 * until set, plus an iswebview flag and a web URL. NewsActivity reads title, content, post time
 * and phone number from it.
 */
package com.talvovan.http;

public class NewsInfo{
	private String content="";
	private String title="";
	private String id="";
	private String phonenumber="";
	private String posttime="";
	private boolean iswebview=false;
	/**
	 * Unlike the other strings, weburl starts with a fixed non-empty default. getweburl returns it
	 * until setweburl replaces it.
	 */
	private String weburl="http://www.yahoo.com.hk";
	public void setcontent(String content){
		this.content=content;
	}
	public String getcontent(){
		return content;
	}
	public void settitle(String title){
		this.title=title;
	}
	public String gettitle(){
		return title;
	}
	public void setid(String id){
		this.id=id;
	}
	public String getid(){
		return id;
	}
	public void setphonenumber(String phonenumber){
		this.phonenumber=phonenumber;
	}
	public String getphonenumber(){
		return phonenumber;
	}
	public void setposttime(String posttime){
		this.posttime=posttime;
	}
	public String getposttime(){
		return posttime;
	}
	public void setiswebview(boolean iswebview){
		this.iswebview=iswebview;
	}
	public boolean getiswebview(){
		return iswebview;
	}
	public void setweburl(String weburl){
		this.weburl=weburl;
	}
	public String getweburl(){
		return weburl;
	}
}
