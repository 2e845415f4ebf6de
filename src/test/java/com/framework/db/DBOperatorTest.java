/*
 * Runs DBOperator.getData and CreateData against a live MySQL table whose columns carry comments,
 * checking how each column fills a text repeated once per column.
 */
package com.framework.db;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.framework.datacreater.CreateData;
import com.framework.datacreater.operator.DBOperator;
import com.framework.datacreater.operator.ExeclOperator;
import com.framework.datacreater.operator.KeywordOperator;
import com.framework.util.CreateExcel;

public class DBOperatorTest {
	/**
	 * A connection string made of the database type, database name, table dbgen_user, host, port,
	 * user and password; only the table part changes for the missing-table case.
	 */
	private static final String INFO = "mysql-" + Db.NAME + "@dbgen_user:" + Db.HOST + ":" + Db.PORT + "/" + Db.PW_USER
			+ "/" + Db.PW_PASSWORD;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void createTable() throws Exception {
		Db.operator().executeDDL("drop table if exists dbgen_user");
		// The comments carry $ and backslashes, so any substitution treating them specially would
		// show; MySQL stores the last one as like C:\data\in.
		Db.operator().executeDDL("create table dbgen_user (id int comment '编号', name varchar(20) comment '姓名',"
				+ " born datetime comment 'birth', score double comment 'price in US$', total decimal(8,2) comment 'like C:\\\\data\\\\in')");
	}

	@Test
	public void repeatsTheTextPerColumnInColumnOrder() {
		String text = DBOperator.getData(INFO, "{$fieldtype} {$fieldname}; // {$fieldcomment}|{$fieldname2}\n");
		// Each column repeats the text: int and double keep their names, varchar and datetime
		// become String, decimal gets an empty type, and {$fieldname2} is filled only on the name
		// column.
		assertEquals("int id; // 编号|{$fieldname2}\n" + "String name; // 姓名|name\n" + "String born; // birth|{$fieldname2}\n"
				+ "double score; // price in US$|{$fieldname2}\n" + " total; // like C:\\data\\in|{$fieldname2}\n", text);
		assertEquals("", DBOperator.getData(INFO.replace("dbgen_user", "dbgen_none"), "{$fieldname}"));
	}

	@Test
	public void createDataExpandsTableBlocksFromTheRowsTable() throws Exception {
		File xls = tmp.newFile("data.xls");
		List<List<Object>> rows = Arrays.asList(Arrays.<Object>asList("name", "t"), Arrays.<Object>asList("User", INFO));
		CreateExcel.writeExcel(xls, "data", rows, true);
		File mode = tmp.newFile("mode.txt");
		// A pair of {$t_foreach} marks encloses the block repeated for each column of the table
		// named in cell t; the literal backslash-t must pass through unchanged.
		Files.write(mode.toPath(), ("class {$name} {\n{$t_foreach}  {$fieldtype} {$fieldname};\\t\n{$t_foreach}}")
				.getBytes(StandardCharsets.UTF_8));
		File out = new File(tmp.getRoot(), "User.java");
		CreateData.createTextFromModeAndData(new ExeclOperator(), new KeywordOperator(), xls.getPath(), mode.getPath(),
				out.getPath());
		assertEquals("class User {\n  int id;\\t\n  String name;\\t\n  String born;\\t\n  double score;\\t\n   total;\\t\n}\n",
				new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}
}
