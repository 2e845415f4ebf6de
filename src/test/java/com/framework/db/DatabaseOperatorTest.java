/*
 * Exercises DatabaseOperator against a live MySQL server: several insert, update and delete
 * overloads, queries returning DynaBeans with lower-case keys, paging and counting, index listing
 * and dropping, a stored procedure, error messages and connection closing. The @Before method
 * gives each test a new operator and an empty dbop_people table.
 */
package com.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.Before;
import org.junit.Test;

import com.framework.util.CalendarUtil;
import com.framework.util.DatabaseOperator;
import com.framework.util.Page;
import com.framework.util.SqlStringEx.DataBaseType;

public class DatabaseOperatorTest {
	private DatabaseOperator db;

	@Before
	public void createTable() throws Exception {
		db = Db.operator();
		db.executeDDL("drop table if exists dbop_people");
		db.executeDDL("create table dbop_people (id int primary key, name varchar(50), score double,"
				+ " born datetime, note text, key idx_name (name)) default charset=utf8mb4");
	}

	/**
	 * Builds a LazyDynaBean from alternating names and values, so bean("id", 2, "name", "x") sets
	 * id and name; an odd count fails on the missing value.
	 */
	private static LazyDynaBean bean(Object... pairs) {
		LazyDynaBean bean = new LazyDynaBean();
		for (int i = 0; i < pairs.length; i += 2) {
			bean.set((String) pairs[i], pairs[i + 1]);
		}
		return bean;
	}

	/**
	 * Inserts eight rows, ids 1 to 8, through six overloads: value lists, a bean with a name list,
	 * a bean alone, a set of value rows, beans with a name list and beans alone; each returns the
	 * number of rows written.
	 */
	private void insertSix() throws Exception {
		List<String> names = Arrays.asList("id", "name", "score", "born", "note");
		assertEquals(1, db.insert(names, Arrays.<Object>asList(1, "张三", 1.5,
				CalendarUtil.getLongDate("2024-05-01 13:45:30"), "O'Brien"), "dbop_people"));
		assertEquals(1, db.insert(Arrays.asList("id", "name"), bean("id", 2, "name", "李四"), "dbop_people"));
		assertEquals(1, db.insert(bean("id", 3, "name", "c\\d"), "dbop_people"));
		Set<List<Object>> rows = new LinkedHashSet<List<Object>>();
		rows.add(Arrays.<Object>asList(4, "d"));
		rows.add(Arrays.<Object>asList(5, "e"));
		assertEquals(2, db.inserts(Arrays.asList("id", "name"), rows, "dbop_people"));
		assertEquals(1, db.inserts(Arrays.asList("id", "name"), Arrays.<DynaBean>asList(bean("id", 6, "name", "f")),
				"dbop_people"));
		assertEquals(2, db.inserts(Arrays.asList(bean("id", 7, "name", "g"), bean("id", 8, "name", "h")), "dbop_people"));
	}

	@Test
	public void insertsAndReadsBackWithTypesAndLowerCaseNames() throws Exception {
		insertSix();
		// Upper- and mixed-case names in the select still read back under lower-case keys.
		List<DynaBean> all = db.findSql("select ID, Name, score, born, note from dbop_people where 1=1 and id > 0 order by id");
		assertEquals(8, all.size());
		DynaBean first = all.get(0);
		assertEquals(Integer.valueOf(1), first.get("id"));
		assertEquals("张三", first.get("name"));
		assertEquals(Double.valueOf(1.5), first.get("score"));
		// The datetime comes back as a yyyy-MM-dd string, row 2's unset note as an empty string,
		// and the note's single quote as a double quote.
		assertEquals("2024-05-01", first.get("born"));
		assertEquals("O\"Brien", first.get("note"));
		assertEquals("李四", all.get(1).get("name"));
		assertEquals("", all.get(1).get("note"));
		assertEquals("c\\d", all.get(2).get("name"));
		assertEquals("h", db.getSingleSql("select name from dbop_people where id = 8").get("name"));
		// No matching row gives null, not an exception.
		assertNull(db.getSingleSql("select name from dbop_people where id = 99"));
		assertEquals(8, db.count("select * from dbop_people"));
		ResultSet rs = db.getResultSet("select count(*) n from dbop_people");
		assertTrue(rs.next());
		assertEquals(8, rs.getInt("n"));
		assertEquals(Integer.valueOf(8), db.findSql("select cast(count(*) as signed) n from dbop_people").get(0).get("n"));
	}

	@Test
	public void pagesAndCounts() throws Exception {
		insertSix();
		// The first number is a zero-based row offset and the second the page size: offset 2 with
		// size 3 gives the third to fifth rows, ids 3, 4, 5, while getTotal still counts all
		// eight.
		DatabaseOperator.FindData page = db.findSql("select id from dbop_people order by id", 2, 3);
		assertEquals(8, page.getTotal());
		assertEquals(Arrays.asList(3, 4, 5), ids(page.getData()));
		assertEquals(0, db.findSql("select id from dbop_people", 8, 3).getData().size());
		// count accepts a parenthesised subquery, and with group by it counts groups: score is 1.5
		// on row 1 and null elsewhere, giving 2.
		assertEquals(3, db.count("(select id from dbop_people where id < 4)"));
		assertEquals(2, db.count("select score, count(*) n from dbop_people group by score"));
		Page all = db.findPageSql("select id from dbop_people order by id");
		assertEquals(8, all.getTotalCount());
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), ids(all.getPage(1)));
		// Offset 3 with page size 3 lands on page 2, ids 4 to 6; an offset at the end, 8, gives
		// null here but an empty list from findSql.
		Page second = db.findPageSql("select id from dbop_people order by id", 3, 3, 1, false);
		assertEquals(2, second.getCorrentPage());
		assertEquals(Arrays.asList(4, 5, 6), ids(second.getPage(2)));
		assertNull(db.findPageSql("select id from dbop_people", 8, 3, 1, false));
		try {
			// A query without a from is rejected by count with this message.
			db.count("select 1");
			fail();
		} catch (SQLException e) {
			assertEquals("Sql 没找到 from 关键字", e.getMessage());
		}
	}

	private static List<Object> ids(List<?> beans) {
		List<Object> ids = new ArrayList<Object>();
		for (Object bean : beans) {
			ids.add(((DynaBean) bean).get("id"));
		}
		return ids;
	}

	@Test
	public void updatesExecutesAndDeletes() throws Exception {
		insertSix();
		// Each of the three update overloads reports one changed row: names with values, names
		// with a bean, and a bean alone.
		assertEquals(1, db.update(Arrays.asList("name", "score"), Arrays.<Object>asList("一", 2.0), "dbop_people", "where id = 1"));
		assertEquals(1, db.update(Arrays.asList("name"), bean("name", "二"), "dbop_people", "where id = 2"));
		assertEquals(1, db.update(bean("name", "三"), "dbop_people", "where id = 3"));
		assertEquals("一", db.getSingleSql("select name from dbop_people where id = 1").get("name"));
		assertEquals("三", db.getSingleSql("select name from dbop_people where id = 3").get("name"));
		assertEquals(2, db.executeSql("update dbop_people set score = 9 where id in (4, 5)"));
		// executeSqls returns one count per statement in order: one delete, then the update of ids
		// 7 and 8.
		int[] batch = db.executeSqls(Arrays.asList("delete from dbop_people where id = 4",
				"update dbop_people set name = 'x' where id > 6"));
		assertEquals(Arrays.toString(new int[] { 1, 2 }), Arrays.toString(batch));
		assertEquals(1, db.delete("dbop_people", "where 1=1 and id = 5"));
		try {
			// The server's own error text must reach the caller inside the SQLException.
			db.executeSql("xa start 'dbop'");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("XAER_RMFAIL"));
		}
		assertEquals(6, db.count("select id from dbop_people"));
		db.truncate("dbop_people");
		assertEquals(0, db.count("select id from dbop_people"));
	}

	@Test
	public void findsAndDropsIndexes() throws Exception {
		List<DynaBean> indexes = db.findAllIndex("dbop_people");
		assertEquals(Arrays.asList("PRIMARY", "idx_name"), Arrays.asList(indexes.get(0).get("key_name"), indexes.get(1).get("key_name")));
		db.executeDDL("alter table dbop_people add index idx_name_score (name, score)");
		// deleteAllIndex drops the primary key too, and returns -1 once there is nothing left to
		// drop.
		db.deleteAllIndex("dbop_people");
		assertEquals(0, db.findAllIndex("dbop_people").size());
		assertEquals(-1, db.deleteAllIndex("dbop_people"));
	}

	@Test
	public void callsAProcedureWithInOutAndInoutParameters() throws Exception {
		db.executeDDL("drop procedure if exists dbop_proc");
		db.executeDDL("create procedure dbop_proc(in a int, out b int, inout c int, out d varchar(20))"
				+ " begin set b = a * 2; set c = c + a; set d = concat('n', a); end");
		// Modes are given per parameter, and only out and inout values come back, in order: b = 3
		// * 2 = 6, c = 5 + 3 = 8, d = n3.
		List<Object> out = db.executeProcedure("dbop_proc", Arrays.asList("in", "out", "inout", "out"),
				Arrays.<Object>asList(3, 0, 5, ""));
		assertEquals(Arrays.<Object>asList(6, 8, "n3"), out);
	}

	@Test
	public void emptySqlAndBadParametersThrow() throws Exception {
		for (String sql : new String[] { "" }) {
			try {
				db.findSql(sql);
				fail();
			} catch (SQLException e) {
				assertEquals("参数错误", e.getMessage());
			}
			try {
				db.executeSql(sql);
				fail();
			} catch (SQLException e) {
				assertEquals("参数错误", e.getMessage());
			}
		}
		try {
			// Two names with one value is a parameter error.
			db.insert(Arrays.asList("id", "name"), Arrays.<Object>asList(1), "dbop_people");
			fail();
		} catch (SQLException e) {
			assertEquals("参数错误", e.getMessage());
		}
		try {
			db.executeSql("insert into dbop_none values (1)");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("dbop_none"));
		}
	}

	@Test
	public void keepsTheConnectionOpenWhenNotAutoClose() throws Exception {
		// The trailing false keeps the connection open between calls, while the six-argument
		// operators such as db close it after their calls.
		DatabaseOperator open = new DatabaseOperator(DataBaseType.MYSQL, Db.NAME, Db.USER, Db.PASSWORD, Db.HOST, Db.PORT, false);
		open.insert(bean("id", 1, "name", "a"), "dbop_people");
		assertEquals(1, open.findSql("select id from dbop_people").size());
		assertTrue(!open.getConn().isClosed());
		open.getConn().close();
		Db.operator().findSql("select id from dbop_people");
		assertTrue(db.getConn().isClosed());
	}
}
