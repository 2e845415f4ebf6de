/*
 * Exercises DatabaseOperatorTransation: writes inside a transaction that only it can see until
 * commit, rollback, switching back to auto-commit, the same operations DatabaseOperator offers, a
 * commit on a killed connection, and closeAll. Each test gets a new operator and an empty
 * dbtx_items table, and the @After method closes it.
 */
package com.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.framework.util.DatabaseOperatorTransation;
import com.framework.util.SqlStringEx.DataBaseType;
import com.mysql.jdbc.MySQLConnection;

public class TransationTest {
	private DatabaseOperatorTransation db;

	@Before
	public void createTable() throws Exception {
		db = new DatabaseOperatorTransation(DataBaseType.MYSQL, Db.NAME, Db.USER, Db.PASSWORD, Db.HOST, Db.PORT);
		db.executeDDL("drop table if exists dbtx_items");
		db.executeDDL("create table dbtx_items (id int primary key, name varchar(50), key idx_name (name))"
				+ " default charset=utf8mb4");
	}

	@After
	public void close() {
		db.closeAll();
	}

	/**
	 * Counts rows through a second, separate operator, so it sees only what db has committed.
	 */
	private int count() throws Exception {
		DatabaseOperatorTransation other = new DatabaseOperatorTransation(DataBaseType.MYSQL, Db.NAME, Db.USER,
				Db.PASSWORD, Db.HOST, Db.PORT);
		try {
			return other.count("select id from dbtx_items");
		} finally {
			other.closeAll();
		}
	}

	private static LazyDynaBean bean(int id, String name) {
		LazyDynaBean bean = new LazyDynaBean();
		bean.set("id", id);
		bean.set("name", name);
		return bean;
	}

	@Test
	public void rollbackDropsAndCommitKeepsTheWrites() throws Exception {
		// Inside the transaction db sees its two rows while the other connection sees none.
		db.beginTransation();
		db.insert(Arrays.asList("id", "name"), Arrays.<Object>asList(1, "甲"), "dbtx_items");
		db.insert(bean(2, "b"), "dbtx_items");
		assertEquals(2, db.count("select id from dbtx_items"));
		assertEquals(0, count());
		db.rollback();
		assertEquals(0, db.count("select id from dbtx_items"));

		// After rollback the operator still does not auto-commit, so these writes wait for commit;
		// only then does the other connection see one row.
		db.insert(Arrays.asList("id", "name"), bean(3, "c"), "dbtx_items");
		db.executeSql("update dbtx_items set name = '丙' where id = 3");
		db.commit();
		assertEquals(1, count());
		// Back in auto-commit, the delete is visible at once.
		db.autoCommitTransation();
		db.delete("dbtx_items", "where id = 3");
		assertEquals(0, count());
	}

	@Test
	public void sameOperationsAsDatabaseOperator() throws Exception {
		Set<List<Object>> rows = new LinkedHashSet<List<Object>>();
		rows.add(Arrays.<Object>asList(1, "a"));
		rows.add(Arrays.<Object>asList(2, "b"));
		// Each inserts overload reports how many rows it wrote.
		assertEquals(2, db.inserts(Arrays.asList("id", "name"), rows, "dbtx_items"));
		assertEquals(1, db.inserts(Arrays.asList("id", "name"), Arrays.<DynaBean>asList(bean(3, "c")), "dbtx_items"));
		assertEquals(2, db.inserts(Arrays.asList(bean(4, "d"), bean(5, "e")), "dbtx_items"));
		assertEquals(1, db.update(Arrays.asList("name"), Arrays.<Object>asList("乙"), "dbtx_items", "where id = 2"));
		assertEquals(1, db.update(Arrays.asList("name"), bean(3, "丙"), "dbtx_items", "where id = 3"));
		assertEquals(1, db.update(bean(4, "丁"), "dbtx_items", "where id = 4"));
		assertEquals("丁", db.getSingleSql("select name from dbtx_items where id = 4").get("name"));
		// Offset 1 with page size 2 starts at the second row, id 2.
		assertEquals(Integer.valueOf(2), db.findSql("select id from dbtx_items order by id", 1, 2).getData().get(0).get("id"));
		assertEquals(5, db.findSql("select id from dbtx_items", 0, 2).getTotal());
		assertEquals(5, db.findPageSql("select id from dbtx_items").getTotalCount());
		assertTrue(db.getResultSet("select id from dbtx_items").next());
		assertEquals(2, db.executeSqls(Arrays.asList("delete from dbtx_items where id = 1",
				"delete from dbtx_items where id = 5")).length);
		assertEquals(2, db.findAllIndex("dbtx_items").size());
		db.executeDDL("alter table dbtx_items add index idx_id_name (id, name)");
		db.deleteAllIndex("dbtx_items");
		assertEquals(0, db.findAllIndex("dbtx_items").size());
		db.executeDDL("drop procedure if exists dbtx_proc");
		db.executeDDL("create procedure dbtx_proc(in a int, out b int) begin set b = a + 1; end");
		assertEquals(Arrays.<Object>asList(8), db.executeProcedure("dbtx_proc", Arrays.asList("in", "out"),
				Arrays.<Object>asList(7, 0)));
		// After deleting ids 1 and 5, rows 2, 3 and 4 hold three distinct names.
		assertEquals(3, db.count("select name from dbtx_items group by name"));
		// In the derived table id1 is id - 1, so id1 = 1 picks id 2.
		assertEquals(Integer.valueOf(2), db.findSql("select * from (select id, id - 1 id1 from dbtx_items) t"
				+ " where id1 = 1 and id < 4").get(0).get("id"));
		// Exactly one statement is expected to remain open on the connection after all these
		// calls.
		assertEquals(1, ((MySQLConnection) db.getConn()).getActiveStatementCount());
		db.truncate("dbtx_items");
		assertEquals(0, count());
		try {
			db.findSql("");
			fail();
		} catch (SQLException e) {
			assertEquals("参数错误", e.getMessage());
		}
	}

	@Test
	public void aFailedCommitIsReported() throws Exception {
		db.beginTransation();
		db.insert(bean(1, "a"), "dbtx_items");
		// A second operator kills db's server connection, found through connection_id(), so the
		// commit must throw and the insert must not persist.
		Db.operator().executeSql("kill " + db.getSingleSql("select connection_id() id").get("id"));
		try {
			db.commit();
			fail();
		} catch (SQLException e) {
			assertEquals(0, count());
		}
	}

	@Test
	public void closeAllClosesTheConnection() throws Exception {
		db.closeAll();
		// The connection is checked closed first; count must still work afterwards and return 0 on
		// the empty table.
		assertTrue(db.getConn().isClosed());
		assertEquals(0, db.count("select id from dbtx_items"));
	}
}
