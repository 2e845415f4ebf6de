/*
 * Builds SQL text fragments: quoted literals, between ranges, comma-separated value lists, LIKE
 * patterns, backtick-quoted column names, order by clauses, and concat and convert calls. Most of
 * them funnel into toSqlString(Object, DataBaseType), which renders a value by its runtime type
 * and passes strings through escapeLiteral. Whenever no database type, or a null one, is given,
 * the shared static DEFAULT_DATABASE_TYPE decides between MYSQL and ORACLE output. Fragments
 * marked in their docs begin with a space so they can be appended straight onto a query.
 */
package com.framework.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * sql工具类
 */
public class SqlStringEx {
	/**
	 * 数据库类型
	 */
	public enum DataBaseType{
		MYSQL,
		ORACLE,
	}
	
	/**
	 * Public and not final, so reassigning it changes the output of every overload without a type
	 * argument for all callers in the JVM.
	 */
	static public DataBaseType DEFAULT_DATABASE_TYPE = DataBaseType.MYSQL;
	
	/**
	 * 排序类型
	 */
	public enum DataBaseOrderType{
		DESC,
		ASC
	}
	/**
	 * 得到sql类型的时间
	 * @param date Date  java时间
	 */
	public static java.sql.Date toSqlDate(java.util.Date date) {
		// date must not be null; only its millisecond instant is carried over.
		return new java.sql.Date(date.getTime());
	}
	/**
	 * between                                  需要空格开
	 */
	public static String toSqlStringByBetween(String start,String end) {
 		StringBuffer str = new StringBuffer();
 		str.append(" between ");
 	    // Each bound is quoted as a string literal: ("a","b") gives " between 'a' and 'b'".
 	    str.append(toSqlString(start));
 	    str.append(" and ");
 	    str.append(toSqlString(end));
		return str.toString();
	}
	public static String toSqlStringByDateBetween(String startTime,String endTime) {
		startTime=startTime.trim();
		endTime=endTime.trim();
		// Trimmed values longer than ten characters, the length of the yyyy-MM-dd pattern, keep
		// only their first ten, which drops any time part.
		if(startTime.length()>"yyyy-MM-dd".length()){
			startTime=startTime.substring(0, "yyyy-MM-dd".length());
		}
		if(endTime.length()>"yyyy-MM-dd".length()){
			endTime=endTime.substring(0, "yyyy-MM-dd".length());
		}
		
 		StringBuffer str = new StringBuffer();
 		str.append(" between ");
 		str.append(toSqlString(startTime));
 		str.append(" and ");
 		str.append(toSqlString(endTime));
		return str.toString();
	}
	public static String toSqlStringByTimeBetween(String startTime,String endTime) {
		startTime=startTime.trim();
		endTime=endTime.trim();
		// Values shorter than the full date-time pattern get a start-of-day time on the lower
		// bound and an end-of-day time on the upper bound, so whole days are covered.
		if(startTime.length()<"yyyy-MM-dd HH:mm:ss".length()){
			startTime=startTime+" 00:00:00";
		}
		if(endTime.length()<"yyyy-MM-dd HH:mm:ss".length()){
			endTime=endTime+" 23:59:59";
		}
		SimpleDateFormat formatter = new SimpleDateFormat (
				"yyyy-MM-dd HH:mm:ss");
 		StringBuffer str = new StringBuffer();
 		str.append(" between ");
 		ParsePosition pos = new ParsePosition(0); 
 		// The parsed Date goes through the Date branch of toSqlString, which gives to_date(...)
 		// for ORACLE. If parsing fails, parse returns null and the bound renders as ''.
 		str.append(toSqlString(formatter.parse(startTime, pos)));
 		str.append(" and ");
 		// A fresh position is needed because the first parse advanced the old one.
 		pos = new ParsePosition(0); 
 		str.append(toSqlString(formatter.parse(endTime, pos)));
		return str.toString();
	}
	/**
	 * 将String数据 分割
	 * @obj String
	 * @return
	 */
	public static String toSqlStringByMulti(String obj) {
		return toSqlStringByMulti(obj,",");
	}
	public static String toSqlStringByMulti(String obj,String split) {
		// split treats the separator as a regular expression, so characters such as "|" or "."
		// need escaping. Pieces are checked for emptiness before trimming: "a, b,,c" gives
		// 'a','b','c' after the trailing comma goes to StringEx.subSuffix, but a lone space
		// becomes ''.
		String[] objs = obj.split(split);
		StringBuffer str =new StringBuffer() ;
		for(int i=0;i<objs.length;i++){
			if(!"".equals(objs[i])){
			 str.append(toSqlString(objs[i].trim())+",");
			}
		}
		if(str.toString().endsWith(",")){
			return StringEx.subSuffix(str.toString());
		}
		return str.toString();
	}
	public static String toSqlLikeStringByMulti(String obj) {
		return toSqlLikeStringByMulti(obj,",");
	}
	public static String toSqlLikeStringByMulti(String obj,String split) {
		String[] objs = obj.split(split);
		StringBuffer str =new StringBuffer() ;
		for(int i=0;i<objs.length;i++){
			if(!"".equals(objs[i])){
			 // Pieces are joined with %, and a % is then ensured at both ends: "a,b" gives %a%b%.
			 // The pattern is returned without surrounding quotes.
			 str.append("%"+objs[i].trim());
			}
		}
		String text=str.toString();
		if(!text.startsWith("%")){
			text="%"+text;
		}
		if(!text.endsWith("%")){
			text+="%";
		}
		return text;
	}
	
	/**
	 * 给列名加上反引号
	 * @param colnumname String
	 * @return
	 */
	public static String toSqlStringByColnumName(String colnumname) {
		// A name already containing a backtick is returned unchanged.
		if(colnumname.contains("`")){
			return colnumname;
		}
		// The name is split on a literal dot: "t.name" gives t.`name`, "name" gives `name`, and a
		// three-part name is quoted whole as `a.b.c`.
		String[] columeNameA=colnumname.split("\\.");
		if(columeNameA.length==2){
			colnumname=columeNameA[0].trim()+"."+"`"+columeNameA[1].trim()+"`";
		}else{
			colnumname="`"+colnumname.trim()+"`";
		}
		return colnumname;
	}
	/**
	 * 将对象转换为sql值串
	 * @param obj Object
	 * @return
	 */
	public static String toSqlString(Object obj) {
		return toSqlString(obj,DEFAULT_DATABASE_TYPE);
	}
	/**
	 * 按数据库类型将对象转换为sql值串
	 * @param obj Object
	 * @return
	 */
	public static String toSqlString(Object obj,DataBaseType dataBaseType) {
		if ( obj == null ) {
			// null is rendered as the empty string literal ''.
			obj = "";
		}
		if (dataBaseType == null) {
			dataBaseType = DEFAULT_DATABASE_TYPE;
		}
		String ret="";
		// Numbers come out bare, booleans as 1 or 0, and strings escaped and single-quoted with
		// the content trimmed. Calendar and Date values become quoted yyyy-MM-dd HH:mm:ss text,
		// wrapped in to_date for ORACLE. Any other type yields an empty string.
		if ( obj instanceof Number ) {
			ret = obj.toString().trim();
		} else if ( obj instanceof Boolean ) {
			ret = ((Boolean)obj) ? "1" : "0";
		} else if ( obj instanceof String ) {
			String temObj = (String)obj ;
			temObj = escapeLiteral(temObj, dataBaseType);
		    ret = "'"+temObj.trim()+"'";
		} else if ( obj instanceof Calendar ) {
			
		    if(DataBaseType.ORACLE==dataBaseType){
		    	ret = "to_date('"+CalendarUtil.getLongString((Calendar)obj)+"', 'YYYY-MM-DD hh24:mi:ss')";
		    }else{
		    	ret = "'"+CalendarUtil.getLongString((Calendar)obj)+"'";
		    }
		} else if ( obj instanceof java.util.Date ) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			
		    if(DataBaseType.ORACLE==dataBaseType){
		    	ret = "to_date('"+formatter.format((java.util.Date)obj)+"', 'YYYY-MM-DD hh24:mi:ss')";
		    }else{
		    	ret = "'"+formatter.format((java.util.Date)obj)+"'";
		    }
		}
		return ret;
	}

	
	/**
	 * like                                 需要空格开
	 */

	public static String toSqlLikeString(String obj) {
		obj = escapeLiteral(obj, DEFAULT_DATABASE_TYPE);
		// Spaces become wildcards, so "foo bar" gives " '%foo%bar%' " and matches both words in
		// that order. Only the default database type is used for escaping.
		obj = obj.replace(" ","%");
		return " '%"+obj.trim()+"%' ";
	}

	private static String escapeLiteral(String value, DataBaseType dataBaseType) {
		// A single quote is replaced by a double-quote character: it's becomes it"s. For MYSQL,
		// backslashes are also doubled, because MySQL reads them as escapes inside string
		// literals.
		String text = value.replace("'","\"");
		if (DataBaseType.MYSQL == dataBaseType) {
			text = text.replace("\\", "\\\\");
		}
		return text;
	}
	/**
	 * 排序                                 需要空格开
	 */
	public static String toSqlStringByOrder(String columeName,DataBaseOrderType orderType) {
		String columeNames="";
		// Any parenthesis means the text is an expression and is used as given. Otherwise each
		// comma-separated name is backtick-quoted: "a,t.b" with DESC gives " order by `a`,t.`b`
		// DESC".
		if(columeName.contains("(")||columeName.contains(")")){
			columeNames=columeName;
		}else{
			String[] columeNamesA = columeName.split(",");
			for(int i=0;i<columeNamesA.length;i++){
				columeName  = toSqlStringByColnumName(columeNamesA[i])+",";
				 String[] columeNameA=columeNamesA[i].split("\\.");
				 if(columeNameA.length==2){
					 columeName = columeNameA[0]+"."+toSqlStringByColnumName(columeNameA[1])+",";
				 }
				 columeNames+=columeName;
			}
			
			if(columeNames.length()>0){
				columeNames = StringEx.subSuffix(columeNames);
			}
		}
		StringBuffer str =new StringBuffer() ;
		str.append(" order by ");
		str.append(columeNames);
		str.append(" ");
		str.append(orderType);
		return str.toString();
	}
	/**
	 * concat
	 * @param str
	 * 例如：concat("字段1","字段2");
	 * @return
	 */
	public static String concat(String ... str) {	
		return concat(DEFAULT_DATABASE_TYPE,str);
	}
	/**
	 * concat
	 * @param str
	 * 例如：concat(DataBaseType.ORACLE,"字段1","字段2");
	 * @return
	 */
	public static String concat(DataBaseType dataBaseType,String ... str) {	
		if (dataBaseType == null) {
			dataBaseType = DEFAULT_DATABASE_TYPE;
		}
		try{
		String sql = "";
		String tempSql= "";
		if(DataBaseType.ORACLE==dataBaseType){
			// ORACLE concat is nested two arguments at a time: ("a","b","c") gives " concat(
			// concat('a','b'),'c')". Fewer than two arguments throws, and the catch below turns
			// that into "".
			if(str.length<2){
				throw new Exception("参数个数错误");
			}
			tempSql= toSqlString(str[0],dataBaseType)+","+toSqlString(str[1],dataBaseType);
		    sql = " concat("+tempSql+")";
			for(int i=2;i<str.length;i++){
				sql = " concat("+sql+","+toSqlString(str[i],dataBaseType)+")";
			}
		}
		if(DataBaseType.MYSQL==dataBaseType){
			// For MYSQL, the arguments are turned into one string by ArrayEx.toString and then
			// split on commas by toSqlStringByMulti, which quotes each piece as a literal.
			tempSql= ArrayEx.toString(str);
			sql = " concat("+toSqlStringByMulti(tempSql)+")";
		}
		return sql;
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * convert
	 * @param str
	 * 例如：convert("字段");
	 * @return
	 */
	public static String convert(String str) {	
		return convert(DEFAULT_DATABASE_TYPE,str);
	}
	/**
	 * convert
	 * @param str
	 * 例如：convert(DataBaseType.ORACLE,"字段");
	 * @return
	 */
	public static String convert(DataBaseType dataBaseType,String str) {	
		if (dataBaseType == null) {
			dataBaseType = DEFAULT_DATABASE_TYPE;
		}
		// Only MYSQL output is wrapped as convert(str,char); for ORACLE, str comes back unchanged.
		// str is not quoted, so it is read as a column or expression.
		if(DataBaseType.MYSQL==dataBaseType){
			str = " convert("+str+",char) ";
		}
		return str;
	}
}
