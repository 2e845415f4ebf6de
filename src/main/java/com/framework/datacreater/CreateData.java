/*
 * Renders a template once for each data row and joins the results into one output file. Rows come
 * from DataFactory.readData. For each row the template is read again, and Mode.operatorKeywords
 * turns its foreach blocks into numbered placeholders and collects the keyword set. Each keyword
 * is filled from the row itself, from DBOperator, or from the KeywordFactory. The rewritten
 * template is written to a "temp" file and rendered with a smarty4j Context through CreateHtml,
 * and the rendered text is appended. After the loop the joined text is written and both temp files
 * are deleted.
 */
package com.framework.datacreater;

import com.framework.datacreater.operator.DBOperator;
import com.framework.datacreater.operator.ExeclOperator;
import com.framework.datacreater.operator.KeywordOperator;
import com.framework.util.AbsolutePath;
import com.framework.util.CreateHtml;
import com.framework.util.FileIo;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.beanutils.LazyDynaBean;
import org.lilystudio.smarty4j.Context;

/**
 * 数据生成类，根据配置和模版生成生成测试所需数据
 * 
 */
public class CreateData {
	/**
	 * 根据模版、配置文档生成对应的数据
	 * 
	 * @param dataOperator
	 *            数据处理者
	 * @param keywordOperator
	 *            关键字处理者
	 * @param dataPathAndName
	 *            数据
	 * @param modePathAndName
	 *            模版
	 * @param newPathAndName
	 *            生成的数据
	 * @throws IOException
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static void createTextFromModeAndData(DataFactory dataOperator,
			KeywordFactory keywordOperator, String dataPathAndName, String modePathAndName,
			String newPathAndName) throws IOException {

		List<LazyDynaBean> datas = dataOperator.readData(dataPathAndName);
		Iterator<LazyDynaBean> datait = datas.iterator();
		Context context = null;
		String value = "";
		StringBuffer text = new StringBuffer();
		// This is called once for the whole run, while singleClear runs once per row, so
		// KeywordFactory state kept outside the single-row part can carry from row to row.
		keywordOperator.clear();
		//有多少行数据就循环多少次  
		while (datait.hasNext()) {
			//每次循环都重新读取一遍模版内容 
			String content = Mode.readMode(modePathAndName);
			// The map holds "set", "content", and one entry per foreach block, keyed as table
			// name, split char and block number, such as "user_0".
			Map<String, Object> map = Mode.operatorKeywords(content, keywordOperator.getSplit());

			Set<String> set = (Set<String>) map.get("set");
			content = map.get("content").toString();

			LazyDynaBean data = datait.next();
			context = new Context();
			Iterator<String> setit = set.iterator();
			keywordOperator.singleClear();
			while (setit.hasNext()) {
				String keyword = setit.next();
				// The order sets precedence: a column value in the row wins, then a foreach block
				// entry, and only after that the keyword operator.
				if (data.get(keyword) != null) {//直接的值类型
					context.set(keyword, data.get(keyword));
				} else if (map.containsKey(keyword)) {//数据库类型
					// For a block keyword such as "user_0" with split '_', the part before the
					// split names a row column, and that column's value is used as the table name.
					String tablename = data.get(keyword.split(String.valueOf(keywordOperator
							.getSplit()))[0]).toString();
					// The block body stored under the keyword is sent with the table name, and the
					// result replaces the first matching placeholder directly in the template text
					// instead of going through the Context.
					value = DBOperator.getData(tablename, map.get(keyword).toString());
					// Quoted so that replaceFirst inserts every $ and \ literally.
					content = content.replaceFirst("\\{\\$" + keyword + "\\}", Matcher.quoteReplacement(value));
				} else {//难识别的类型
					value = keywordOperator.getData(keyword, data);
					context.set(keyword, value);
				}
			}
			
			// The same temp paths are reused and overwritten on every row.
			FileIo.writeText(modePathAndName + "temp", content, "utf8");
			CreateHtml.createHtml(modePathAndName + "temp", context, newPathAndName + "temp");
			// Each rendered row is followed by a newline.
			text.append(FileIo.readText(newPathAndName + "temp", "utf8") + "\n");
		}
		FileIo.writeText(newPathAndName, text.toString(), "utf8");
		FileIo.deleteFile(modePathAndName + "temp");
		FileIo.deleteFile(newPathAndName + "temp");
	}

	/**
	 * Sample run that resolves the data, template and output paths relative to the location of
	 * this class.
	 */
	public static void main(String[] args) throws IOException {
		DataFactory dataOperator = new ExeclOperator();
		KeywordFactory keywordOperator = new KeywordOperator();

		String path = AbsolutePath.getAbsolutePath(CreateData.class);
		String data = path + "/mode/data.xls";
		String mode = path + "/mode/java/managemode.txt";
		String code = path + "/code/managemode.txt";

		createTextFromModeAndData(dataOperator, keywordOperator, data, mode, code);
	}
}
