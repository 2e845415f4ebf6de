/*
 * Looks up where a mobile number is registered through an HTTP service, all during construction.
 * The constructor stores the number and calls getMobileInfo, which first fills the static
 * interfacename from the service's script when it is empty, then requests the JSON result for the
 * number and copies its fields. The interface name is shared by all instances and is cleared
 * whenever a lookup does not report success, so the next instance fetches it again.
 */
package com.framework.util;

import java.net.URLEncoder;

import com.framework.http.HttpRequester;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * 获取手机号码归属地信息
 */
public  class MobileInfo {
	private  String INTERFACE_URL="http://api.showji.com/Locating/Query.js";
	private  String URL="http://api.showji.com/Locating/{$interface}.aspx?output=json&m={$mobile}";
	
	private  String mobile;
	
	private  String province;
	private  String city;
	private  String areacode;
	private  String postcode;
	private  String corp;
	private  String card;
	public  static String interfacename;
	private  boolean issuccess;
	
	static{
		interfacename="";
	}
	
	/**
	 * Empty numbers are rejected before any request; network and parse errors from the lookup
	 * propagate out of the constructor.
	 */
	public MobileInfo(String m)throws Exception{
		if(StringEx.isEmpty(m))
			throw new Exception("手机号为空");
		this.mobile=m;
		getMobileInfo();
	}
	
	private  void getMobileInfo() throws Exception{
		 if(StringEx.isEmpty(interfacename))
			 interfacename=getInterfaceResult();
		 String result=getUrlResult();
		 analysisResult(result);
	}
	
	/**
	 * 获取接口名字
	 * @return
	 * @throws Exception 
	 */
	private  String getInterfaceResult() throws Exception{
		 HttpRequester request =new HttpRequester();
	     HttpRequester.HttpResponse hr=request.sendGet(INTERFACE_URL);
	     String httptext=hr.getContent();
	     // Keeps the script text from "oScript.src" onward, then takes what lies between
	     // "Locating/" (9 characters, hence +9) and ".aspx?" as the interface name.
	     httptext=httptext.substring(httptext.indexOf("oScript.src"),httptext.length());
	     return httptext.substring(httptext.indexOf("Locating/")+9,httptext.indexOf(".aspx?"));
	}
	
	
	/**
	 * 获取接口结果
	 * @return
	 * @throws Exception 
	 */
	private  String getUrlResult() throws Exception{
	     // Fills both placeholders of URL; the number is URL-encoded as UTF-8 before it is
	     // inserted.
	     String url=URL.replaceAll("\\{\\$interface\\}",interfacename).replaceAll("\\{\\$mobile\\}",URLEncoder.encode(mobile, "UTF-8"));
		 HttpRequester request =new HttpRequester();
	     HttpRequester.HttpResponse hr=request.sendGet(url);
	     return hr.getContent();
	}
	
	/**
	 * {
		"QueryResult":"True",
		"QueryCode":200,
		"QueryResultMsg":"",
		"QueryCount":6800,
		"Province":"广东",
		"City":"深圳",
		"AreaCode":"0755",
		"PostCode":"518000",
		"Corp":"中国联通",
		"Card":"北京联通（日租卡)",
		"Homeplace":"广东,深圳,0755,518000"
		}
	 * @param content
	 * @throws Exception 
	 */
	private  void analysisResult(String content) throws Exception{
		  JSONObject json = (JSONObject)JSONSerializer.toJSON(content);
		  // Reset first, so a response whose QueryResult is not "True" leaves issuccess false and
		  // the location fields as they were, null on a new instance.
		  this.issuccess=false;
		  if(json.get("QueryResult").toString().equals("True")){
			  issuccess=true;
			  this.province=json.get("Province").toString();
			  this.city=json.get("City").toString();
			  this.areacode=json.get("AreaCode").toString();
			  this.postcode=json.get("PostCode").toString();
			  this.corp=json.get("Corp").toString();
			  this.card=json.get("Card").toString();
		  }
		  if(!issuccess)
			  interfacename="";
	}
	
	

	
	/**
	 * @return the uRL
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return the areacode
	 */
	public String getAreacode() {
		return areacode;
	}

	/**
	 * @return the postcode
	 */
	public String getPostcode() {
		return postcode;
	}

	/**
	 * @return the corp
	 */
	public String getCorp() {
		return corp;
	}

	/**
	 * @return the card
	 */
	public String getCard() {
		return card;
	}

	/**
	 * @return the issuccess
	 */
	public boolean isIssuccess() {
		return issuccess;
	}

	/**
	 * @param issuccess the issuccess to set
	 */
	public void setIssuccess(boolean issuccess) {
		this.issuccess = issuccess;
	}

}
