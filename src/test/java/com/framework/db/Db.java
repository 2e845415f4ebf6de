/*
 * Holds the database settings the tests share, read from db.* system properties with local
 * defaults, and builds operators and a MySQL data source from them. ContextFactory supplies a JNDI
 * initial context whose lookup reads the static BOUND map, so tests can bind data sources under
 * names before the code under test looks them up.
 */
package com.framework.db;

import java.util.Hashtable;
import java.util.Map;
import java.lang.reflect.Proxy;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import com.framework.util.DatabaseOperator;
import com.framework.util.SqlStringEx.DataBaseType;
import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

/** The local MariaDB server the database tests use, from -Ddb.* settings. */
public class Db {
	public static final String HOST = System.getProperty("db.host", "127.0.0.1");
	public static final int PORT = Integer.parseInt(System.getProperty("db.port", "3306"));
	public static final String NAME = System.getProperty("db.name", "test");
	public static final String USER = System.getProperty("db.user", "root");
	public static final String PASSWORD = System.getProperty("db.password", "");
	/** a user with a password, for DBOperator's connection string */
	public static final String PW_USER = System.getProperty("db.pwuser", "framework");
	public static final String PW_PASSWORD = System.getProperty("db.pwpassword", "framework");

	public static DatabaseOperator operator() throws Exception {
		return new DatabaseOperator(DataBaseType.MYSQL, NAME, USER, PASSWORD, HOST, PORT);
	}

	public static MysqlDataSource dataSource() {
		MysqlDataSource ds = new MysqlDataSource();
		// Same server, database and account as operator(), in a form that can be bound under a
		// JNDI name.
		ds.setURL("jdbc:mysql://" + HOST + ":" + PORT + "/" + NAME);
		ds.setUser(USER);
		ds.setPassword(PASSWORD);
		return ds;
	}

	/** The container's part: an initial context that looks names up in BOUND. */
	public static class ContextFactory implements InitialContextFactory {
		public static final Map<String, Object> BOUND = new java.util.HashMap<String, Object>();

		public Context getInitialContext(Hashtable<?, ?> environment) {
			// A dynamic proxy implements Context: lookup returns the object bound under the name's
			// string form, or null if none, and every other method returns null.
			return (Context) Proxy.newProxyInstance(Db.class.getClassLoader(), new Class[] { Context.class },
					(proxy, method, args) -> method.getName().equals("lookup") ? BOUND.get(String.valueOf(args[0])) : null);
		}
	}
}
