/*
 * Normalises phone numbers and looks up where a number belongs, using comma-separated UTF-8 text
 * files in the class's directory. Input is trimmed, stripped of extra leading zeros and checked
 * for digits, and then the mobile pattern picks one of two paths. Mobiles are cut to their last 11
 * digits and matched by 7-digit segment, then joined to an area row through the segment's
 * areacodeid. Landlines get a leading zero and are matched by telcode. Area rows link upward
 * through pid, which getPhoneInfoMap follows to level 1.
 */
package com.framework.phone;

import com.framework.util.AbsolutePath;
import com.framework.util.StringEx;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

public class PhoneInfo {
	/**
	 * 格式化电话号码
	 * 如果电话号码符合规则，则返回标准电话号码
	 * 否则返回空字符串
	 * @param phone 原始号码
	 */
	public static String formatPhone(String phone){
		if(StringEx.isEmpty(phone)){
			return "";
		}
		phone = phone.trim();
		// Each pass drops one character, so a run of leading zeros shrinks to one:
		// "008613812345678" becomes "08613812345678".
		while(phone.startsWith("00")){
			phone = phone.substring(1);
		}
		if(phone.length()<4){
			return "";
		}
		if(!isNum(phone)){
			return "";
		}
		// For "08613812345678" the optional 0 and digit group absorb "086", so it counts as a
		// mobile and getMobile yields "13812345678".
		if(isMobile(phone)){
			//手机号码
			return getMobile(phone);
		}else{
			//固定电话号码
			return getPhone(phone);
		}
	}
	
	/**
	 * Keys the lookup result and its ancestors by level, in order from the result upward. The walk
	 * stops at level "1" or when no parent row is found. Unusable input gives an empty map, and a
	 * repeated level overwrites the earlier entry.
	 */
	public static Map<String, DynaBean> getPhoneInfoMap(String phone){
		Map<String, DynaBean> beanM = new LinkedHashMap<String, DynaBean>();
		DynaBean bean = getPhoneInfo(phone);
		while(bean!=null){
			String level = bean.get("level").toString();
			beanM.put(level, bean);
			if(level.equals("1")){
				break;
			}
			bean = getPrePhoneInfo(bean);
		}
		return beanM;
	}
	
	/**
	 * Returns null for empty, short or non-numeric input and when no row matches. Mobile results
	 * also carry carrier, segment, cardtype and nettype.
	 */
	public static DynaBean getPhoneInfo(String phone){
		if(StringEx.isEmpty(phone)){
			return null;
		}
		phone = phone.trim();
		while(phone.startsWith("00")){
			phone = phone.substring(1);
		}
		if(phone.length()<4){
			return null;
		}
		if(!isNum(phone)){
			return null;
		}
		DynaBean info = null;
		try {
			if(!isMobile(phone)){
				//固定电话号码
				phone = getPhone(phone);
		
				// Landlines use the file with an empty suffix, and the 4-character code is tried
				// before the 3-character one: for "02112345678", "0211" is tried first, then
				// "021".
				String filepath = getAreaCodeFilePath("");
				String telcode = phone.substring(0, 4);
				info = getAreaCodeInfoByTelcode(telcode, filepath);
				if(info==null){
					telcode = phone.substring(0, 3);
					info = getAreaCodeInfoByTelcode(telcode, filepath);
				}
				if(info!=null){
					info.set("ismobile", "false");
				}
				return info;
			}else{
				//手机号码
				phone = getMobile(phone);
				
				// For example, "13812345678" reads segment138.txt and searches it for "1381234".
				String perfix = phone.substring(0, 3);
				String filepath = getSegmentFilePath(perfix);
				String segment = phone.substring(0, 7);
				info = getSegmentInfoBySegment(segment, filepath);
				if(info==null){
					return info;
				}
				// Segment fields are saved here because info is replaced by the area bean.
				String carrier = info.get("carrier").toString();
				segment = info.get("segment").toString();
				String cardtype = info.get("cardtype").toString();
				String nettype = info.get("nettype").toString();
				String areacodeid = info.get("areacodeid").toString();
				
				perfix = areacodeid.substring(0, 2);
				filepath = getAreaCodeFilePath(perfix);
				info = getAreaCodeInfoByUuid(areacodeid, filepath);
				if(info!=null){
					info.set("carrier", carrier);
					info.set("segment", segment);
					info.set("cardtype", cardtype);
					info.set("nettype", nettype);
					info.set("ismobile", "true");
					return info;
				}
			}		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Loads the parent row named by pid from the file chosen by pid's first two characters, and
	 * copies the mobile fields across so each bean in the chain keeps them.
	 */
	private static DynaBean getPrePhoneInfo(DynaBean bean){
		if(StringEx.isEmpty(bean)){
			return null;
		}
		DynaBean info = null;
		try {
			String preuuid = bean.get("pid").toString();
			String perfix = preuuid.substring(0, 2);
			String filepath = getAreaCodeFilePath(perfix);
			info = getAreaCodeInfoByUuid(preuuid, filepath);
			if(info==null){
				return null;
			}
			String ismobile = bean.get("ismobile").toString();
			if("true".equals(ismobile)){
				info.set("segment", bean.get("segment").toString());
				info.set("carrier", bean.get("carrier").toString());
				info.set("nettype", bean.get("nettype").toString());
				info.set("cardtype", bean.get("cardtype").toString());
				info.set("ismobile", "true");
			}else{
				info.set("ismobile", "false");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Accepts digits with at most one '*' between them and at least two digits in all, e.g.
	 * "12*34". The anchors make find plus the equality check a full match.
	 */
	private static boolean isNum(String phone){
		String regex = "^\\d+\\*?\\d+$";
		Pattern pattern = Pattern.compile(regex);
		String result = "";
		Matcher matcher = pattern.matcher(phone);
		if(matcher.find()){
			result = matcher.group(0);
		}
		if(result.equals(phone)){
			return true;
		}
		return false;
	}
	
	private static boolean isMobile(String phone){
		String regex = "^0?(\\d{2,3})?(13|14|15|18)\\d{9}$";
		Pattern pattern = Pattern.compile(regex);
		String result = "";
		Matcher matcher = pattern.matcher(phone);
		if(matcher.find()){
			result = matcher.group(0);
		}
		if(result.equals(phone)){
			return true;
		}
		return false;
	}
	
	private static String getMobile(String phone){
		// The mobile pattern guarantees at least 11 characters, so this drops only the leading
		// prefix.
		return phone.substring(phone.length()-11, phone.length());
	}
	
	private static String getPhone(String phone){
		// Numbers already starting with 0 or one of the listed prefixes are kept. Others gain a 0,
		// so "2112345678" becomes "02112345678".
		if(!(phone.startsWith("0")|| 
				phone.startsWith("886") ||
				phone.startsWith("852")||
				phone.startsWith("853"))){
			phone = "0"+phone;
		}
		return phone;
	}
	
	/**
	 * Uses the first line that begins with uuid. If that line does not split into exactly seven
	 * fields, the method returns null without scanning further. The reader is closed in finally on
	 * every path.
	 */
	private static DynaBean getAreaCodeInfoByUuid(String uuid, String filepath) throws IOException{
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					filepath), "utf8"));
			String info;
			while ((info = br.readLine()) != null) {
				if(!info.startsWith(uuid)){
					continue;
				}
				String[] infoA = info.split(",");
				if(infoA.length!=7){
					return null;
				}
				DynaBean bean = new LazyDynaBean();
				bean.set("uuid", infoA[0]);
				bean.set("zipcode", infoA[1]);
				bean.set("telcode", infoA[2]);
				bean.set("level", infoA[3]);
				bean.set("name", infoA[4]);
				bean.set("pid", infoA[5]);
				bean.set("tid", infoA[6]);
				return bean;
			}	
		} finally {
			if(br!=null){
				br.close();
			}
		}
			
		return null;
	}
	
	private static DynaBean getAreaCodeInfoByTelcode(String telcode, String filepath) throws IOException{
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					filepath), "utf8"));
			String info;
			while ((info = br.readLine()) != null) {
				// Compares telcode at character offset 14 of the line, not at its start.
				if(!info.startsWith(telcode, 14)){
					continue;
				}
				String[] infoA = info.split(",");
				if(infoA.length!=7){
					return null;
				}
				DynaBean bean = new LazyDynaBean();
				bean.set("uuid", infoA[0]);
				bean.set("zipcode", infoA[1]);
				bean.set("telcode", infoA[2]);
				bean.set("level", infoA[3]);
				bean.set("name", infoA[4]);
				bean.set("pid", infoA[5]);
				bean.set("tid", infoA[6]);
				return bean;
			}	
		} finally {
			if(br!=null){
				br.close();
			}
		}
			
		return null;
	}
	
	/**
	 * A segment row whose sixth field equals this value is treated as not found.
	 */
	private static String STATUS_ERROR = "1";
	private static DynaBean getSegmentInfoBySegment(String segment, String filepath) throws IOException{
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					filepath), "utf8"));
			String info;
			while ((info = br.readLine()) != null) {
				if(!info.startsWith(segment)){
					continue;
				}
				String[] infoA = info.split(",");
				if(infoA.length!=6){
					return null;
				}
				String status = infoA[5];
				if(STATUS_ERROR.equals(status)){
					return null;
				}
				DynaBean bean = new LazyDynaBean();
				bean.set("segment", infoA[0]);
				bean.set("areacodeid", infoA[1]);
				bean.set("carrier", infoA[2]);
				bean.set("cardtype", infoA[3]);
				bean.set("nettype", infoA[4]);
				return bean;
			}	
		} finally {
			if(br!=null){
				br.close();
			}
		}
			
		return null;
	}
	
	private static String getAreaCodeFilePath(String perfix){
		String path = AbsolutePath.getAbsolutePath(PhoneInfo.class);
		// An empty prefix yields areacode.txt, and "11" yields areacode11.txt.
		return path+"/areacode"+perfix+".txt";
	}
	
	private static String getSegmentFilePath(String perfix){
		String path = AbsolutePath.getAbsolutePath(PhoneInfo.class);
		return path+"/segment"+perfix+".txt";
	}
	
	public static void main(String[] args) throws IOException {
		String phone = "15642367660";
	    System.out.println(formatPhone(phone));
	    DynaBean bean = getPhoneInfo(phone);
	    if(bean!=null){
	    	System.out.println(bean.get("name"));
	    }
	    Map<String, DynaBean> map = getPhoneInfoMap(phone);
	    Iterator<String> it = map.keySet().iterator();
	    while(it.hasNext()){
	    	bean = map.get(it.next());
			System.out.println(bean.get("name"));
	    }
	}

}
