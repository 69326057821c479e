/*
 * Holds one points or transaction record as strings: point, point name, final amount, merchant
 * name, transaction status, time and point amount, each read back empty until set. It extends
 * MerchantInfo, so a record also carries every merchant and listing field, which keep their own
 * defaults when only these are filled.
 */
package com.talvovan.http;

public class MarksInfo extends MerchantInfo {
	
	private String point="";
	private String pointname="";
	private String finalamount="";
	private String merchantname="";
	private String txnstatus="";
	private String txntime="";
	private String pointamount="";
	
	public void setpoint(String point){
		this.point=point;
	}
	public String getpoint(){
		return point;
	}
	public void setpointname(String pointname){
		this.pointname=pointname;
	}
	public String getpointname(){
		return pointname;
	}
	public void setfinalamount(String finalamount){
		this.finalamount=finalamount;
	}
	public String getfinalamount(){
		return finalamount;
	}
	public void setmerchantname(String merchantname){
		this.merchantname=merchantname;
	}
	public String getmerchantname(){
		return merchantname;
	}
	public void settxnstatus(String txnstatus){
		this.txnstatus=txnstatus;
	}
	public String gettxnstatus(){
		return txnstatus;
	}
	public void settxntime(String txntime){
		this.txntime=txntime;
	}
	public String gettxntime(){
		return txntime;
	}
	public void setpointamount(String pointamount){
		this.pointamount=pointamount;
	}
	public String getpointamount(){
		return pointamount;
	}

}
