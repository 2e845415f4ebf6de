/*
 * Checks that DatabaseOperator and DatabaseOperatorTransation, with no argument or a name, reach
 * the database through JNDI, using Db.ContextFactory and two bound data sources.
 */
package com.framework.db;

import static org.junit.Assert.assertEquals;

import javax.naming.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.framework.util.DatabaseOperator;
import com.framework.util.DatabaseOperatorTransation;

public class JndiTest {
	@BeforeClass
	public static void bind() {
		// The system property makes each new InitialContext use Db.ContextFactory; the names are
		// bound with the java:comp/env/ prefix, while the test passes jdbc/other without it.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Db.ContextFactory.class.getName());
		Db.ContextFactory.BOUND.put("java:comp/env/jdbc/oswf", Db.dataSource());
		Db.ContextFactory.BOUND.put("java:comp/env/jdbc/other", Db.dataSource());
	}

	@AfterClass
	public static void unbind() {
		// Clearing the property and bindings keeps later tests in the same JVM away from this
		// context.
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		Db.ContextFactory.BOUND.clear();
	}

	@Test
	public void queriesThroughTheContainersDataSources() throws Exception {
		assertEquals(Integer.valueOf(2), new DatabaseOperator().getSingleSql("select 1 + 1 as n from dual").get("n"));
		assertEquals(Integer.valueOf(3), new DatabaseOperator("jdbc/other").getSingleSql("select 1 + 2 as n from dual").get("n"));
		DatabaseOperatorTransation tx = new DatabaseOperatorTransation("jdbc/other");
		assertEquals(Integer.valueOf(4), tx.getSingleSql("select 2 + 2 as n from dual").get("n"));
		tx.closeAll();
		assertEquals(Integer.valueOf(5), new DatabaseOperatorTransation().getSingleSql("select 2 + 3 as n from dual").get("n"));
	}
}
