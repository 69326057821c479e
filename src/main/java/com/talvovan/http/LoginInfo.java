/*
 * Holds the result of a login: email, id, login name, nickname, session id and message strings,
 * each empty until set, and an islogin flag that starts false.
 */
package com.talvovan.http;

public class LoginInfo{
	private String 
	email="",
	id="",
	loginname="",
	nickname="",
	sessionid="",
	message="";
	
	/**
	 * islogin is independent of the strings, so setting a session id does not change it and
	 * callers must set it themselves.
	 */
	private boolean islogin=false;
	public void setemail(String email){
		this.email=email;
	}
	public String getemail(){
		return email;
	}
	public void setid(String id){
		this.id=id;
	}
	public String getid(){
		return id;
	}
	public void setloginname(String loginname){
		this.loginname=loginname;
	}
	public String getloginname(){
		return loginname;
	}
	public void setnickname(String nickname){
		this.nickname=nickname;
	}
	public String getnickname(){
		return nickname;
	}
	public void setsessionid(String sessionid){
		this.sessionid=sessionid;
	}
	public String getsessionid(){
		return sessionid;
	}
	public void setislogin(boolean islogin){
		this.islogin=islogin;
	}
	public boolean getislogin(){
		return islogin;
	}
	public void setmessage(String message){
		this.message=message;
	}
	public String getmessage(){
		return message;
	}
}
