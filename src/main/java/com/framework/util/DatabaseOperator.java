/*
 * Wraps one JDBC connection and runs queries, paged queries, updates, batches, DDL, stored
 * procedures and insert/update/delete helpers on it. The connection comes either from a JNDI data
 * source or from DriverManager with a URL built from host, port and database name. Each database
 * operation gets the connection through getConnection, which reopens it when it is null or closed
 * and turns auto-commit off, so every write method commits or rolls back itself. Query rows are
 * copied into LazyDynaBean objects keyed by the lower-cased column label, with Java types chosen
 * from the column type name and the static database type that the constructors set. When
 * isAutoClose is true, each operation ends in closeAll, so the next call opens a fresh connection;
 * the statement, prepared statement and result set fields are shared across calls and are replaced
 * by each new one.
 */
package com.framework.util;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * 数据库操作类
 */
public class DatabaseOperator {

	/** 默认每页数据大小 */
	private final int PAGESIZE = 10;
	/** 默认每分页长度 */
	private final int MULTI_PAGESIZE = 1;
	/** JNDI 命名前缀 */
	private static final String PREFIXNAMING = "java:comp/env/";
	/** JNDI 命名 */
	private final String NAMING = "jdbc/oswf";
	/**
	 * Driver class names are used only by the constructors that take host and port; they set
	 * driver so that getConnection can load the class by name when no JNDI name is set.
	 */
	private static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
	private static final String MYSQL_DRIVER = "org.gjt.mm.mysql.Driver";
	/** 默认数据库类型 */
	private static SqlStringEx.DataBaseType DEFAULT_DATABASE_TYPE = null;
	/** JNDI容器 */
	private Context env = null;
	/** JNDI命名 */
	private String naming = null;
	/** 数据库地址 */
	private String url = null;
	/** 加载驱动类 */
	private String driver = null;
	/** 数据库连接的用户名 */
	private String user = null;
	/** 数据库连接的密码 */
	private String password = null;
	/** 数据库连接 */
	private Connection conn = null;
	/**
	 * Plain statement reused through getStatement; under JDBC, closing it also closes any result
	 * set it produced.
	 */
	private Statement stmt = null;
	/** 预编译Statement ,处理输入输出参数 */
	private PreparedStatement pstmt = null;
	/** 数据库结果集 */
	private ResultSet rs = null;
	/** 数据库元数据 */
	private DatabaseMetaData dbmd = null;
	/** 数据库结果集元数据 */
	private ResultSetMetaData rsmd = null;
	/** 是否自动释放资源 */
	private boolean isAutoClose = true;

	/**
	 * 初始化参数 数据库类型，是否自动释放资源采用默认（数据源为jdbc/oswf,自动释放资源），从webRoot的context中获取数据源的JNDI
	 * 
	 * @throws NamingException 不存在命名服务异常
	 * @throws SQLException    加载JDBC异常
	 */
	public DatabaseOperator() throws NamingException, SQLException {
		// Prefixing with java:comp/env/ makes naming non-null, so getConnection takes the data
		// source path instead of DriverManager.
		naming = PREFIXNAMING + NAMING;
		// getConnection must run first because conn is read straight after it to fetch the
		// metadata.
		getConnection();
		dbmd = conn.getMetaData();
		String url = dbmd.getURL();

		// The dialect is taken from a substring of the URL the driver reports; a URL containing
		// neither marker leaves the static type as it was. The field is static, so every instance
		// in the JVM sees the last value detected.
		if (url.contains("mysql:"))
			DatabaseOperator.DEFAULT_DATABASE_TYPE = SqlStringEx.DataBaseType.MYSQL;
		if (url.contains("oracle:"))
			DatabaseOperator.DEFAULT_DATABASE_TYPE = SqlStringEx.DataBaseType.ORACLE;

		// The connection is released right after detection; later operations reopen it because
		// conn.isClosed() then returns true.
		isAutoClose = true;
		if (isAutoClose)
			closeAll();
	}

	/**
	 * 初始化参数 数据库类型，是否自动释放资源采用默认（自动释放资源）从webRoot的context中获取数据源的JNDI
	 * 
	 * @param tempnaming 数据源的JNDI
	 * @throws NamingException 不存在命名服务异常
	 * @throws SQLException    加载JDBC异常
	 */
	public DatabaseOperator(String tempnaming) throws NamingException, SQLException {
		// Same as the default constructor, except that the caller supplies the name after the
		// java:comp/env/ prefix, e.g. "jdbc/test" becomes "java:comp/env/jdbc/test".
		naming = PREFIXNAMING + tempnaming;
		getConnection();
		dbmd = conn.getMetaData();
		String url = dbmd.getURL();

		if (url.contains("mysql:"))
			DatabaseOperator.DEFAULT_DATABASE_TYPE = SqlStringEx.DataBaseType.MYSQL;
		if (url.contains("oracle:"))
			DatabaseOperator.DEFAULT_DATABASE_TYPE = SqlStringEx.DataBaseType.ORACLE;

		isAutoClose = true;
		if (isAutoClose)
			closeAll();
	}

	/**
	 * 初始化参数，是否自动释放资源采用默认（自动释放资源）
	 * 
	 * @param dataBaseType  数据库类型
	 * @param database_name 数据库名字
	 * @param user_name     登陆名
	 * @param user_password 登陆密码
	 * @param serverip      数据库服务器地址
	 * @param port          数据库端口
	 * @throws NamingException 不存在命名服务异常
	 * @throws SQLException    加载JDBC异常
	 */
	public DatabaseOperator(SqlStringEx.DataBaseType dataBaseType, String database_name, String user_name,
			String user_password, String serverip, int port) throws NamingException, SQLException {
		DatabaseOperator.DEFAULT_DATABASE_TYPE = dataBaseType;
		if (DatabaseOperator.DEFAULT_DATABASE_TYPE == SqlStringEx.DataBaseType.MYSQL) {
			url = "jdbc:mysql://" + serverip + ":" + port + "/" + database_name;
			driver = MYSQL_DRIVER;
		}
		if (DatabaseOperator.DEFAULT_DATABASE_TYPE == SqlStringEx.DataBaseType.ORACLE) {
			url = "jdbc:oracle:thin:@" + serverip + ":" + port + "/" + database_name;
			driver = ORACLE_DRIVER;
		}
		// Credentials are kept in fields because DriverManager needs them again each time
		// getConnection reopens a closed connection.
		user = user_name;
		password = user_password;

		// naming is still null here, so getConnection loads the driver class and connects through
		// DriverManager.
		getConnection();
		dbmd = conn.getMetaData();
		isAutoClose = true;
		if (isAutoClose)
			closeAll();
	}

	/**
	 * 初始化参数
	 * 
	 * @param dataBaseType  数据库类型
	 * @param database_name 数据库名字
	 * @param user_name     登陆名
	 * @param user_password 登陆密码
	 * @param serverip      数据库服务器地址
	 * @param port          数据库端口
	 * @param isAutoClose   是否自动释放资源
	 * @throws NamingException 不存在命名服务异常
	 * @throws SQLException    加载JDBC异常
	 */
	public DatabaseOperator(SqlStringEx.DataBaseType dataBaseType, String database_name, String user_name,
			String user_password, String serverip, int port, boolean isAutoClose)
			throws NamingException, SQLException {

		// Same URL and driver selection as the six-argument constructor; only the auto-close
		// choice differs.
		DatabaseOperator.DEFAULT_DATABASE_TYPE = dataBaseType;
		if (DatabaseOperator.DEFAULT_DATABASE_TYPE == SqlStringEx.DataBaseType.MYSQL) {
			url = "jdbc:mysql://" + serverip + ":" + port + "/" + database_name;

			driver = MYSQL_DRIVER;
		}
		if (DatabaseOperator.DEFAULT_DATABASE_TYPE == SqlStringEx.DataBaseType.ORACLE) {
			url = "jdbc:oracle:thin:@" + serverip + ":" + port + "/" + database_name;
			driver = ORACLE_DRIVER;
		}
		user = user_name;
		password = user_password;

		getConnection();
		dbmd = conn.getMetaData();
		// With false, this class never calls closeAll, so the connection and statements stay open
		// after construction and after every operation until the caller closes them, for example
		// through getConn.
		this.isAutoClose = isAutoClose;
		if (this.isAutoClose)
			closeAll();
	}

	/**
	 * 获取数据源
	 * 
	 * @return DataSource 数据源
	 * @throws NamingException 不存在命名服务异常
	 */
	private DataSource getDataSource() throws NamingException {
		// A new InitialContext is created on each lookup and kept in env; a failed lookup is
		// logged with the full name and rethrown to the constructor or operation that needed the
		// connection.
		try {
			env = new InitialContext();
			return (DataSource) env.lookup(naming);
		} catch (NamingException e) {
			BaseLog.error("Get dataSource is error: NAMING = " + naming);
			throw e;
		}
	}

	/**
	 * 获取数据库连接
	 * 
	 * @return Connection 数据库连接
	 * @throws NamingException 不存在命名服务异常
	 * @throws SQLException    加载JDBC异常
	 */
	private Connection getConnection() throws NamingException, SQLException {
		// An open connection is reused; a null or closed one is replaced, by a data-source
		// connection when a JNDI name is set, otherwise by DriverManager after the driver class is
		// loaded and instantiated by name.
		try {
			// 通过数据源获取连接
			if (conn == null || conn.isClosed()) {
				if (naming != null) {
					DataSource ds = getDataSource();
					conn = ds.getConnection();
				} else {
					Class.forName(driver).newInstance();
					conn = DriverManager.getConnection(url, user, password);
				}
			}
			// 手动提交事务
			conn.setAutoCommit(false);
			return conn;
		} catch (NamingException e) {
			throw e;
		} catch (SQLException e) {
			BaseLog.error("Get connection is error");
			throw e;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取数据库Statement
	 * 
	 * @return Statement 数据库Statement
	 * @throws SQLException    执行Sql异常
	 * @throws NamingException 不存在命名服务异常
	 */
	private Statement getStatement() throws SQLException, NamingException {
		try {
			// the statement a new one replaces is closed, and its result set with it
			if (stmt != null)
				stmt.close();
			// The statement is created on the connection returned by getConnection, which reopens
			// it first if closeAll closed it earlier.
			stmt = getConnection().createStatement();
			return stmt;
		} catch (SQLException e) {
			BaseLog.error("Get statement is error");
			throw e;
		} catch (NamingException e) {
			throw e;
		}
	}

	/**
	 * 获取预编译Statement
	 * 
	 * @return PreparedStatement 数据库预编译Statement
	 * @throws SQLException    执行Sql异常
	 * @throws NamingException 不存在命名服务异常
	 */
	private PreparedStatement getPreparedStatement(String sql) throws SQLException, NamingException {
		// Follows the same pattern as getStatement for the prepared statement field: the previous
		// one is closed before the new SQL is compiled, so only one prepared statement is open at
		// a time.
		try {
			if (pstmt != null)
				pstmt.close();
			pstmt = getConnection().prepareStatement(sql);
			return pstmt;
		} catch (SQLException e) {
			BaseLog.error("Get statement is error");
			throw e;
		} catch (NamingException e) {
			throw e;
		}
	}

	/**
	 * 提交事物
	 */
	private void commit() throws SQLException {
		// Works on the conn field directly, so it must come after an operation that opened the
		// connection; a failed commit is logged and rethrown so that the caller can roll back.
		try {
			conn.commit();
		} catch (SQLException e) {
			BaseLog.error("Connection commit is error!");
			throw e;
		}
	}

	/**
	 * 回滚事物
	 */
	private void rollback() {
		// A rollback failure is only logged and printed, so the SQLException that the calling
		// method rethrows is the one from the failed statement.
		try {
			conn.rollback();
		} catch (SQLException e) {
			BaseLog.error("Connection rollback is error!");
			e.printStackTrace();
		}
	}

	/**
	 * 关闭数据库连接
	 */
	private void closeAll() {
		// Closes the result set, then the statements, then the connection, each in its own try
		// block so that one failed close does not stop the others. Fields are not reset to null;
		// getConnection detects the closed connection through isClosed.
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			BaseLog.error("ResultSet close is error");
			e.printStackTrace();
		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			BaseLog.error("Statement close is error");
			e.printStackTrace();
		}
		try {
			if (pstmt != null)
				pstmt.close();
		} catch (SQLException e) {
			BaseLog.error("PreparedStatement close is error");
			e.printStackTrace();
		}
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			BaseLog.error("Connection close is error");
			e.printStackTrace();
		}
	}

	/**
	 * 根据Sql查询
	 * 
	 * @param sql - SQL <blockquote>
	 * 
	 *            <pre>
	 *            String sql = &quot;select a,b,c from test where id =1&quot;;
	 *            </pre>
	 * 
	 *            </blockquote>
	 * @return ResultSet
	 * @throws SQLException 执行Sql异常
	 */
	public ResultSet getResultSet(String sql) throws SQLException {
		// An empty string is rejected here; a null sql reaches cutDefaultWhereSql, where
		// sql.trim() throws NullPointerException.
		try {
			if ("".equals(sql)) {
				BaseLog.error(" Sql is error");
				throw new SQLException("参数错误");
			}

			sql = cutDefaultWhereSql(sql);

			// The result set and its metadata are kept in fields for findSql to read. This method
			// does not close them, whatever isAutoClose says; a naming failure is printed and null
			// is returned.
			stmt = getStatement();
			rs = stmt.executeQuery(sql);
			rsmd = rs.getMetaData();
			return rs;
		} catch (SQLException e) {
			BaseLog.error("Sql execute is error :" + sql);
			e.printStackTrace();
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据Sql查询数据，返回第一条记录
	 * 
	 * @param sql - <blockquote>
	 * 
	 *            <pre>
	 * String sql = &quot;select supportDE,DE_NAME from wf_de &quot;;
	 * </pre>
	 * 
	 *            </blockquote>
	 * @return DynaBean
	 * @throws SQLException 执行Sql异常
	 */
	public DynaBean getSingleSql(String sql) throws SQLException {
		// Delegates to findSql and keeps only the first row, or returns null when the query gives
		// no rows. findSql has already closed the connection by then if auto-close is on.
		DynaBean ret = null;

		try {
			if ("".equals(sql)) {
				BaseLog.error(" Sql is error");
				throw new SQLException("参数错误");
			}

			sql = cutDefaultWhereSql(sql);

			List<DynaBean> list = findSql(sql);
			// For a count query the one result row is returned here, so count always gets a bean
			// back.
			if (list.size() > 0)
				ret = list.get(0);
			return ret;
		} catch (SQLException e) {
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		}
	}

	/**
	 * 根据Sql查询数据
	 * 
	 * @param sql - <blockquote>
	 * 
	 *            <pre>
	 * String sql = &quot;select gid,audits from wf_gi&quot;;
	 * 
	 * String sql = &quot;select  max(order) as max from wf_gi&quot;;
	 * </pre>
	 * 
	 *            </blockquote>
	 * @return List<DynaBean>
	 * @throws SQLException 执行Sql异常
	 */
	public List<DynaBean> findSql(String sql) throws SQLException {
		// Runs the query through getResultSet, then copies every row into a new LazyDynaBean while
		// the result set is still open, so the returned beans stay usable after closeAll.
		try {
			if ("".equals(sql)) {
				BaseLog.error(" Sql is error");
				throw new SQLException("参数错误");
			}

			sql = cutDefaultWhereSql(sql);

			BaseLog.debug(sql);
			// 获取结果集
			getResultSet(sql);
			List<DynaBean> polist = new ArrayList<DynaBean>();
			int columnCount = rsmd.getColumnCount();

			DynaProperty dynaBeanProperties[] = new DynaProperty[columnCount];
			String column = null;
			String columntype = null;
			Class type = null;

			// 设置结果集的 columnName
			for (int i = 1; i <= columnCount; i++) {
				// The label, not the column name, is used, so an alias becomes the key: "select
				// max(order) as max" gives the key "max", and "DE_NAME" gives "de_name".
				column = rsmd.getColumnLabel(i);
				column = column.toLowerCase();// 将所有的字符串转换为小写

				columntype = rsmd.getColumnTypeName(i);

				if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
					if (columntype.toUpperCase().contains("NUMBER"))
						type = Double.class;
					else if (columntype.toUpperCase().contains("DOUBLE"))
						type = Double.class;
					else if (columntype.toUpperCase().contains("FLOAT"))
						type = Float.class;
					else if (columntype.toUpperCase().contains("LONG"))
						type = String.class;
					else if (columntype.toUpperCase().contains("VARCHAR"))
						type = String.class;
					else if (columntype.toUpperCase().contains("CHAR"))
						type = String.class;
					else if (columntype.toUpperCase().contains("CLOB"))
						type = String.class;
					else if (columntype.toUpperCase().contains("DATE"))
						type = String.class;
				} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
					if (columntype.toUpperCase().contains("INTEGER"))
						type = Long.class;
					else if (columntype.toUpperCase().contains("INT"))
						type = Integer.class;
					else if (columntype.toUpperCase().contains("DECIMAL"))
						type = Integer.class;
					else if (columntype.toUpperCase().contains("DOUBLE"))
						type = Double.class;
					else if (columntype.toUpperCase().contains("FLOAT"))
						type = Float.class;
					else if (columntype.toUpperCase().contains("CHAR"))
						type = String.class;
					else if (columntype.toUpperCase().contains("BLOB"))
						type = String.class;
					else if (columntype.toUpperCase().contains("TEXT"))
						type = String.class;
					else if (columntype.toUpperCase().contains("DATE"))
						type = String.class;
					else if (columntype.toUpperCase().contains("BINARY"))
						type = String.class;
					else if (columntype.toUpperCase().contains("VARBINARY"))
						type = String.class;
				}

				dynaBeanProperties[i - 1] = new DynaProperty(column, type);
			}

			DynaBean table = null;
			// 添加记录
			while (rs.next()) {
				// 根据结果集创建一个 DynaBean 对象
				table = new LazyDynaBean();

				// 为这个对象设置属性
				for (int i = 1; i <= columnCount; i++) {
					column = rsmd.getColumnLabel(i);
					column = column.toLowerCase();// 将所有的字符串转换为小写
					columntype = rsmd.getColumnTypeName(i);

					// Branches are tested in order by substring, so order matters: on Oracle
					// VARCHAR2 matches VARCHAR before CHAR, and NUMBER always becomes Double, so
					// an integer 5 is stored as 5.0. getDouble and getFloat give 0 for SQL NULL,
					// so a null number reads as 0.0. Null text and null dates become "".
					if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
						if (columntype.toUpperCase().contains("NUMBER"))
							table.set(column, new Double(rs.getDouble(i)));
						else if (columntype.toUpperCase().contains("DOUBLE"))
							table.set(column, new Double(rs.getDouble(i)));
						else if (columntype.toUpperCase().contains("FLOAT"))
							table.set(column, new Float(rs.getFloat(i)));
						else if (columntype.toUpperCase().contains("LONG"))
							table.set(column, new Long(rs.getLong(i)));
						else if (columntype.toUpperCase().contains("VARCHAR"))
							table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
						else if (columntype.toUpperCase().contains("CHAR"))
							table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
						else if (columntype.toUpperCase().contains("CLOB"))
							table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
						else if (columntype.toUpperCase().contains("DATE"))
							table.set(column, (rs.getDate(i) == null ? "" : rs.getDate(i)).toString());
					} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
						// INTEGER is tested before INT because every INTEGER name also contains
						// INT; names such as BIGINT or TINYINT fall into the INT branch and are
						// read with getInt, and DECIMAL is read with getInt as well. DATETIME
						// contains DATE, so it is read with getDate and stored as the date text
						// only.
						if (columntype.toUpperCase().contains("INTEGER"))
							table.set(column, new Long(rs.getLong(i)));
						else if (columntype.toUpperCase().contains("INT"))
							table.set(column, new Integer(rs.getInt(i)));
						else if (columntype.toUpperCase().contains("DECIMAL"))
							table.set(column, new Integer(rs.getInt(i)));
						else if (columntype.toUpperCase().contains("DOUBLE"))
							table.set(column, new Double(rs.getDouble(i)));
						else if (columntype.toUpperCase().contains("FLOAT"))
							table.set(column, new Float(rs.getFloat(i)));
						else if (columntype.toUpperCase().contains("CHAR"))
							table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
						else if (columntype.toUpperCase().contains("BLOB"))
							table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
						else if (columntype.toUpperCase().contains("TEXT"))
							table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
						else if (columntype.toUpperCase().contains("DATE"))
							table.set(column, (rs.getDate(i) == null ? "" : rs.getDate(i)).toString());
						else if (columntype.toUpperCase().contains("BINARY"))
							table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
						else if (columntype.toUpperCase().contains("VARBINARY"))
							table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
					}
				}

				// 将 DynaBean 对象添加到数组列表中
				polist.add(table);
			}

			return polist;
		} catch (SQLException e) {
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 根据Sql查询当前页的数据
	 * 
	 * @param sql       - <blockquote>
	 * 
	 *                  <pre>
	 * String sql = &quot;select wid as wtest,wname,max(order) as max from wf_gi group by wid,wname&quot;;
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param startIndex 起始下标
	 * @param size       查询数量
	 * @return FindData
	 * @throws SQLException 执行Sql异常
	 */
	public FindData findSql(String sql, int startIndex, int size) throws SQLException {
		// The result starts as an empty page with total 0 and is returned unchanged when
		// startIndex is at or past the row count, e.g. total 25 and startIndex 30 give no rows and
		// a total of 0.
		FindData fdata = new FindData();
		fdata.setData(new ArrayList<DynaBean>());
		fdata.setTotal(0);

		try {
			if ("".equals(sql)) {
				BaseLog.error(" Sql is error");
				throw new SQLException("参数错误");
			}

			sql = cutDefaultWhereSql(sql);

			// 获取总条数
			int total = count(sql);

			// count runs a separate query before the data query; with auto-close it closes the
			// connection, and the data query below reopens it.
			if (startIndex >= total) {
				return fdata;
			}
			// A negative size falls back to PAGESIZE (10) and a negative start to 0; the start
			// check comes after the total check, so start -1 with total 0 still runs the query and
			// returns no rows.
			if (size < 0) {
				size = PAGESIZE;
			}
			if (startIndex < 0) {
				startIndex = 0;
			}

			// 查询数据
			String findSql = "";
			// For Oracle, startIndex 20 and size 10 give "rownum <= 30" inside and "rn > 20"
			// outside, i.e. rows 21 to 30. For MySQL the same values give "limit 20,10". For any
			// other type findSql stays "", and the inner findSql rejects it with an SQLException.
			if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
				int endIndex = startIndex + size;
				findSql = " select * from (select temptable.*,rownum rn from (" + sql + ") temptable where rownum <= "
						+ endIndex + ") where rn > " + startIndex;
			} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
				findSql = sql + " limit " + startIndex + "," + size;
			}

			BaseLog.debug(findSql);
			// 根据Sql查询当前页的数据
			List<DynaBean> items = findSql(findSql);
			fdata.setData(items);
			fdata.setTotal(total);

			return fdata;
		} catch (SQLException e) {
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		}
	}

	/**
	 * Holds one page of rows together with the row count of the unpaged query; it is an inner
	 * class, so each instance is created through a DatabaseOperator instance.
	 */
	public class FindData {
		List<DynaBean> data;
		int total;

		public List<DynaBean> getData() {
			return data;
		}

		public void setData(List<DynaBean> data) {
			this.data = data;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

	}

	/**
	 * 根据Sql查询总条数
	 * 
	 * @param sql - <blockquote>
	 * 
	 *            <pre>
	 * String sql = &quot;select * from wf_gi where wid = '1'&quot;;
	 * 
	 * String sql = &quot;select supportDE,DE_NAME from wf_de &quot;;
	 * 
	 * String sql = &quot;select wid as wtest,wname,max(order) as max from wf_gi group by wid,wname&quot;;
	 * </pre>
	 * 
	 *            </blockquote>
	 * @return int 总条数
	 * @throws SQLException 执行Sql异常
	 */
	public int count(String sql) throws SQLException {
		// Builds a count query by replacing the select list with "select count(1) count" and
		// keeping everything from the first " from " on, then reads the value through
		// getSingleSql.
		try {
			if ("".equals(sql)) {
				BaseLog.error(" Sql is error");
				throw new SQLException("参数错误");
			}

			sql = cutDefaultWhereSql(sql);

			// a grouped query counts its groups, so it is counted as a whole like a bracketed one
			if (sql.startsWith("(") || sql.toLowerCase().matches("(?s).*\\sgroup\\s+by\\s.*")) {
				// A grouped or bracketed query is wrapped as a derived table, e.g. "select
				// wid,max(order) as max from wf_gi group by wid" becomes " from (select ... group
				// by wid) countsql". The wrapped text starts with " from ", so the search below
				// finds it at offset 0.
				sql = " from (" + sql + ") countsql";
			}

			// The search is lower-case and needs a space on both sides, e.g. "select * from wf_gi
			// where wid = '1'" gives "select count(1) count from wf_gi where wid = '1'"; a query
			// without " from " is rejected.
			int offset = sql.toLowerCase().indexOf(" from ");
			if (offset == -1) {
				throw new SQLException("Sql 没找到 from 关键字");
			}
			String countSql = "select count(1) count " + sql.substring(offset);

			BaseLog.debug(countSql);
			DynaBean bean = getSingleSql(countSql);
			// The alias count becomes the bean key "count" because findSql lower-cases labels; its
			// value is parsed from its string form.
			return Integer.parseInt(bean.get("count").toString());
		} catch (SQLException e) {
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		}
	}

	/**
	 * 根据Sql查询分页对象
	 * 
	 * @param sql - <blockquote>
	 * 
	 *            <pre>
	 * String sql = &quot;select wid as wtest,wname,max(order) as max from wf_gi group by wid,wname&quot;;
	 * </pre>
	 * 
	 *            </blockquote>
	 * @return Page 分页对象
	 * @throws SQLException 执行Sql异常
	 */
	public Page findPageSql(String sql) throws SQLException {
		// Uses startIndex -1, which is clamped to 0, the page size MultiPage.DEFAULT_PAGESIZE and
		// MULTI_PAGESIZE (1) as the page link length.
		return this.findPageSql(sql, -1, MultiPage.DEFAULT_PAGESIZE, MULTI_PAGESIZE, false);
	}

	/**
	 * 根据Sql查询分页对象
	 * 
	 * @param sql           - <blockquote>
	 * 
	 *                      <pre>
	 * String sql = &quot;select wid as wtest,wname,max(order) as max from wf_gi group by wid,wname&quot;;
	 * </pre>
	 * 
	 *                      </blockquote>
	 * @param startIndex    起始下标
	 * @param pageSize      每页数量
	 * @param multiPageSize 分页长度
	 * @param isMulti       是否加分页
	 * @return Page 分页对象
	 * @throws SQLException 执行Sql异常
	 */
	public Page findPageSql(String sql, int startIndex, int pageSize, int multiPageSize, boolean isMulti)
			throws SQLException {
		Page ret = null;

		try {
			if ("".equals(sql)) {
				BaseLog.error(" Sql is error");
				throw new SQLException("参数错误");
			}

			BaseLog.debug(sql);

			// All rows are loaded through findSql and paging is done in memory by MultiPage,
			// unlike the paged findSql, which limits the query itself.
			List<DynaBean> items = findSql(sql);

			int totalCount = items.size();

			// An index at or past the row count returns null rather than a page, e.g. 5 rows and
			// startIndex 5; with no rows and startIndex -1 the index is clamped to 0 and a page is
			// still built.
			if (startIndex >= totalCount) {
				return null;
			}
			// Negative page size falls back to PAGESIZE (10) and negative page link length to
			// MULTI_PAGESIZE (1).
			if (pageSize < 0) {
				pageSize = PAGESIZE;
			}
			if (multiPageSize < 0) {
				multiPageSize = MULTI_PAGESIZE;
			}
			if (startIndex < 0) {
				startIndex = 0;
			}
			// 分页查询Sql
			MultiPage multi = new MultiPage(items, totalCount, startIndex, pageSize, multiPageSize);
			ret = multi.getPage();

			return ret;
		} catch (SQLException e) {
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		}
	}

	/**
	 * 执行Sql
	 * 
	 * @param sql <blockquote>
	 * 
	 *            <pre>
	 *            String sql = &quot;insert into test values ('1','001')&quot;;
	 *            </pre>
	 * 
	 *            </blockquote>
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int executeSql(String sql) throws SQLException {
		// ret stays -1 only when a naming failure is caught and printed; otherwise it is the
		// update count from the statement.
		int ret = -1;
		try {
			if ("".equals(sql)) {
				BaseLog.error(" Sql is error");
				throw new SQLException("参数错误");
			}

			sql = cutDefaultWhereSql(sql);
			BaseLog.debug(sql);
			// The commit comes after a successful update; any SQLException, including one from
			// commit, is caught below, rolled back and rethrown.
			ret = getStatement().executeUpdate(sql);
			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 批量执行Sql
	 * 
	 * @param sqlLst <blockquote>
	 * 
	 *               <pre>
	 * List&lt;String&gt; sqlLst = new ArrayList&lt;String&gt;();
	 * sqlLst.add(&quot;insert into test values ('1','001')&quot;);
	 * sqlLst.add(&quot;insert into test values ('2','002')&quot;);
	 * </pre>
	 * 
	 *               </blockquote>
	 * @return int[] 多个Sql修改的数量
	 * @throws SQLException 执行Sql异常
	 */
	public int[] executeSqls(List<String> sqlLst) throws SQLException {
		int[] ret = null;
		try {
			// A null or empty list is rejected before any statement is created.
			if (null == sqlLst || 0 == sqlLst.size()) {
				BaseLog.error(" Sql is error");
				throw new SQLException("参数错误");
			}

			stmt = getStatement();
			stmt.clearBatch();

			String sql = "";
			for (Iterator<String> it = sqlLst.iterator(); it.hasNext();) {
				sql = it.next();
				sql = cutDefaultWhereSql(sql);
				// Each statement has its 1=1 filters removed before it is queued. The batch is
				// sent by one executeBatch and committed as one transaction, so a failure in any
				// statement rolls back the whole list; ret holds one update count per statement,
				// in list order.
				stmt.addBatch(sql);
			}
			ret = stmt.executeBatch();
			stmt.clearBatch();
			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error");
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 执行DDL
	 * 
	 * @param ddl <blockquote>
	 * 
	 *            <pre>
	 *            String sql = &quot;create table test(id char(18),test varchar(20))&quot;;
	 *            </pre>
	 * 
	 *            </blockquote>
	 * @return boolean
	 * @throws SQLException 执行Sql异常
	 */
	public boolean executeDDL(String ddl) throws SQLException {
		// The DDL text is not passed through cutDefaultWhereSql. Under JDBC, execute returns true
		// only when the first result is a result set, so DDL normally yields false.
		boolean ret = false;
		try {
			if ("".equals(ddl)) {
				BaseLog.error(" DDL is error");
				throw new SQLException("参数错误");
			}

			BaseLog.debug(ddl);
			ret = getStatement().execute(ddl);
			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + ddl);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 执行存储过程
	 * 
	 * <blockquote>
	 * 
	 * <pre>
	 * 无参数存储过程：
	 * 		procedureName=pro_test
	 * 		paramTypes=空列表
	 * 		paramValues=空列表
	 * 有输入输出参数存储过程：
	 * 		procedureName=pro_outtest
	 * 		paramTypes=&quot;in&quot;,&quot;inout&quot;,&quot;out&quot;,&quot;out&quot;
	 * 		paramValues=&quot;1&quot;,&quot;2&quot;,&quot;&quot;,&quot;&quot;
	 * 有输入参数存储过程：
	 * 		procedureName=pro_intest
	 * 		paramTypes=&quot;in&quot;,&quot;out&quot;
	 * 		paramValues=&quot;1&quot;,&quot;&quot;
	 * </pre>
	 * 
	 * </blockquote>
	 * 
	 * @param procedureName 存储过程名
	 * @param paramTypes    参数类型(in:输入参数，out:输出参数，inout:输入输出参数)
	 * @param paramValues   参数值
	 * 
	 * @return List<Object> 输出参数的值
	 * @throws SQLException 执行Sql异常
	 */
	public List<Object> executeProcedure(String procedureName, List<String> paramTypes, List<Object> paramValues)
			throws SQLException {
		// Calls a stored procedure with one ? placeholder per parameter, binds in and inout
		// values, registers out and inout types, then returns the out and inout values in
		// parameter order.
		List<Object> list = null;
		StringBuffer sql = new StringBuffer();
		// This local CallableStatement hides the stmt field, so closeAll never sees it; the
		// finally block closes it separately.
		CallableStatement stmt = null;

		try {
			// The two lists must have equal sizes because position i of paramTypes describes
			// position i of paramValues.
			if (null == procedureName || "".equals(procedureName) || null == paramTypes || null == paramValues
					|| paramTypes.size() != paramValues.size()) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}

			sql.append("{call " + procedureName);

			String temp = "";
			// For three parameters temp is "?,?,?," before StringEx.subSuffix is applied; with no
			// parameters temp stays "" and the call text is "{call pro_test()}".
			for (int i = 0; i < paramValues.size(); i++) {
				temp = temp + "?,";
			}
			if (temp.lastIndexOf(",") != -1)
				temp = StringEx.subSuffix(temp);

			sql.append("(" + temp + ")}");

			BaseLog.debug(sql.toString());
			stmt = getConnection().prepareCall(sql.toString());

			// 设置参数
			for (int i = 0; i < paramValues.size(); i++) {
				// Only String, Integer and Date values are bound, and a value of any other type is
				// neither bound nor registered. An inout parameter is both bound and registered.
				if (paramTypes.get(i).equals("in") || paramTypes.get(i).equals("inout")) {
					if (paramValues.get(i) instanceof String)
						stmt.setString(i + 1, paramValues.get(i).toString());
					if (paramValues.get(i) instanceof Integer)
						stmt.setInt(i + 1, Integer.parseInt(paramValues.get(i).toString()));
					if (paramValues.get(i) instanceof Date)
						stmt.setDate(i + 1, new java.sql.Date(((Date) paramValues.get(i)).getTime()));
				}
				// The out type comes from the Java class of the placeholder value, so an out
				// parameter passed as "" is registered as VARCHAR.
				if (paramTypes.get(i).equals("out") || paramTypes.get(i).equals("inout")) {
					if (paramValues.get(i) instanceof String)
						stmt.registerOutParameter(i + 1, Types.VARCHAR);
					if (paramValues.get(i) instanceof Integer)
						stmt.registerOutParameter(i + 1, Types.INTEGER);
					if (paramValues.get(i) instanceof Date)
						stmt.registerOutParameter(i + 1, Types.DATE);
				}
			}

			stmt.execute();

			// 有输出参数的情况赋值
			list = new ArrayList<Object>();
			// in parameters are skipped, so types in,inout,out,out give a list of three values:
			// the inout one first, then the two outs.
			for (int i = 0; i < paramTypes.size(); i++) {
				if (paramTypes.get(i).equals("out") || paramTypes.get(i).equals("inout")) {
					list.add(stmt.getObject(i + 1));
				}
			}

			commit();
			return list;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return list;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
			// Closed after closeAll because closeAll only closes the field statements.
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * 插入 (大字段专用，Oracle下文本长度不小于4000 的转为Clob进行操作，否则报错 ORA-01704: 文字字符串太长)
	 * 
	 * @param names     - 属性集合 <blockquote>
	 * 
	 *                  <pre>
	 *                  names = new ArrayList<String>();
	 * 
	 *                  names.add(&quot;userId&quot;);
	 *                  names.add(&quot;userName&quot;);
	 *                  names.add(&quot;deId&quot;);
	 *                  names.add(&quot;ORDER&quot;);
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param values    - 属性值集合 <blockquote>
	 * 
	 *                  <pre>
	 *                  values = new ArrayList<Object>();
	 * 
	 *                  values.add(&quot;001&quot;);
	 *                  values.add(&quot;张三&quot;);
	 *                  values.add(&quot;1&quot;);
	 *                  values.add(&quot;100&quot;);
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param tablename - 表名
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int insert(List<String> names, List<Object> values, String tablename) throws SQLException {
		// Builds one insert statement from parallel name and value lists; values go in as
		// literals, except long Oracle texts, which are bound through placeholders.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			// Names and values must be non-empty and of the same size because position i of each
			// list forms one column/value pair.
			if (null == names || null == values || 0 == names.size() || 0 == values.size()
					|| names.size() != values.size() || "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}
			StringBuffer name_sql = new StringBuffer();
			StringBuffer values_sql = new StringBuffer();

			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				// A null name or value rejects the whole insert before any SQL is run.
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
			}
			// Clob的值
			List<Object> clobValues = new ArrayList<Object>();
			for (int i = 0; i < values.size(); i++) {
				Object value = values.get(i);
				if (null == value) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				// On Oracle a value whose StringEx.getLength is 4000 or more becomes a ?
				// placeholder and is bound later as a character stream. Other values are written
				// as literals by SqlStringEx.toSqlString. clobValues keeps the placeholders in
				// left-to-right order, which is the parameter index order insertOrUpdateClob uses.
				if ((StringEx.getLength(value.toString()) >= 4000)
						&& (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
					values_sql.append("?,");
					clobValues.add(value);
				} else {
					values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
				}
			}

			sql.append("insert into ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(" (");
			sql.append(StringEx.subSuffix(name_sql.toString()));
			sql.append(" ) values ( ");
			sql.append(StringEx.subSuffix(values_sql.toString()));
			sql.append(" )");

			BaseLog.debug(sql.toString());

			// With one or more placeholders the statement is prepared and bound by
			// insertOrUpdateClob; otherwise the literal-only text runs on a plain statement.
			if (0 != clobValues.size()) {
				// Clob 进行字符串登陆
				ret = insertOrUpdateClob(sql.toString(), clobValues);
			} else {
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 插入 (大字段专用，Oracle下文本长度不小于4000 的转为Clob进行操作，否则报错 ORA-01704: 文字字符串太长)
	 * 
	 * @param names     - 属性集合 <blockquote>
	 * 
	 *                  <pre>
	 *                  names = new ArrayList<String>();
	 * 
	 *                  names.add(&quot;userId&quot;);
	 *                  names.add(&quot;userName&quot;);
	 *                  names.add(&quot;deId&quot;);
	 *                  names.add(&quot;ORDER&quot;);
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param values    - 属性值的BEAN <blockquote>
	 * 
	 *                  <pre>
	 *                  values = new LazyDynaBean();
	 * 
	 *                  values.set(&quot;userId&quot;, &quot;001&quot;);
	 *                  values.set(&quot;userName&quot;, &quot;张三&quot;);
	 *                  values.set(&quot;deId&quot;, &quot;1&quot;);
	 *                  values.set(&quot;ORDER&quot;, &quot;100&quot;);
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param tablename - 表名
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int insert(List<String> names, DynaBean values, String tablename) throws SQLException {
		// Same as the list form, but each value is read from the bean by its name, so only the
		// properties listed in names are inserted and each must be non-null.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			if (null == names || null == values || 0 == names.size() || "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}
			StringBuffer name_sql = new StringBuffer();
			StringBuffer values_sql = new StringBuffer();

			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
			}
			// Clob 值
			List<Object> clobValues = new ArrayList<Object>();
			for (int i = 0; i < names.size(); i++) {
				// Values are looked up in names order, which keeps them aligned with the column
				// list built above.
				Object value = values.get(names.get(i));
				if (null == value) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				if ((StringEx.getLength(value.toString()) >= 4000)
						&& (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
					values_sql.append("?,");
					clobValues.add(value);
				} else {
					values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
				}
			}

			sql.append("insert into ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(" (");
			sql.append(StringEx.subSuffix(name_sql.toString()));
			sql.append(" ) values ( ");
			sql.append(StringEx.subSuffix(values_sql.toString()));
			sql.append(" )");
			BaseLog.debug(sql.toString());

			if (0 != clobValues.size()) {
				// Clob 进行字符串登陆
				ret = insertOrUpdateClob(sql.toString(), clobValues);
			} else {
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 插入 (大字段专用，Oracle下文本长度不小于4000 的转为Clob进行操作，否则报错 ORA-01704: 文字字符串太长)
	 * 
	 * @param nameAndValues - 属性和值 <blockquote>
	 * 
	 *                      <pre>
	 * 	nameAndValues = new LazyDynaBean();
	 * 
	 * 	nameAndValues.set(&quot;userId&quot;, &quot;001&quot;);
	 * 	nameAndValues.set(&quot;userName&quot;, &quot;张三&quot;);
	 * 	nameAndValues.set(&quot;deId&quot;, &quot;1&quot;);
	 * 	nameAndValues.set(&quot;ORDER&quot;, &quot;100&quot;);
	 * </pre>
	 * 
	 *                      </blockquote>
	 * @param tablename     - 表名
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int insert(LazyDynaBean nameAndValues, String tablename) throws SQLException {
		// Same as the list form, with the columns taken from the bean's own map.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			if (null == nameAndValues || 0 == nameAndValues.getMap().size() || "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}
			StringBuffer name_sql = new StringBuffer();
			StringBuffer values_sql = new StringBuffer();

			Map map = nameAndValues.getMap();

			// 存储 Clob列
			List<Object> clobValues = new ArrayList<Object>();
			// Column order follows the map's key iteration order; the name and its value are
			// appended in the same pass, so the two lists stay aligned.
			for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
				String name = it.next().toString();
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}

				Object value = map.get(name);
				if (null == value) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");

				if ((StringEx.getLength(value.toString()) >= 4000)
						&& (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
					values_sql.append("?,");
					clobValues.add(value);
				} else {
					values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
				}
			}

			sql.append("insert into ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(" (");
			sql.append(StringEx.subSuffix(name_sql.toString()));
			sql.append(" ) values ( ");
			sql.append(StringEx.subSuffix(values_sql.toString()));
			sql.append(" )");
			BaseLog.debug(sql.toString());

			if (0 != clobValues.size()) {
				// Clob 进行字符串登陆
				ret = insertOrUpdateClob(sql.toString(), clobValues);
			} else {
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 批量插入 (大字段专用)
	 * 
	 * @param names     - 属性名
	 * @param set       - 属性值的Set，每个元素为一行数据的值列表，值不可为null
	 * @param tablename - 表名
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int inserts(List<String> names, Set<List<Object>> set, String tablename) throws SQLException {
		// Inserts many rows: on Oracle one single-row statement with a ? for every column runs as
		// a JDBC batch, once per row; on MySQL one multi-row insert is built from literal values.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			if (null == names || null == set || 0 == names.size() || 0 == set.size() || "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}
			StringBuffer name_sql = new StringBuffer();

			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
			}

			sql.append("insert into ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(" (");
			sql.append(StringEx.subSuffix(name_sql.toString()));

			if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
				sql.append(" ) values (");
			} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
				sql.append(" ) values ");
			}
			StringBuffer values_sql = null;

			// The rows go to insertsClob unchanged, so each row list must hold its values in names
			// order, and their Java types choose the setter there.
			Set<List<Object>> clobvaluesSet = set;

			for (Iterator<List<Object>> it = set.iterator(); it.hasNext();) {
				List<Object> values = it.next();

				// Every Oracle row produces the same "?,?,..." text, so the buffer left by the
				// last row is the one used after the loop.
				values_sql = new StringBuffer();

				for (int i = 0; i < values.size(); i++) {
					Object value = values.get(i);
					if (null == value) {
						BaseLog.error(" Param is error");
						throw new SQLException("参数错误");
					}

					if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
						values_sql.append("?,");
					} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
						values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
					}
				}

				if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
					// For MySQL each row is appended as " (v1,v2 ),"; the trailing comma after the
					// last row is handled after the loop.
					sql.append(" (" + StringEx.subSuffix(values_sql.toString()) + " ),");
				}
			}
			if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
				// For three columns the buffer "?,?,?," is cut before its last comma and closed,
				// giving "values (?,?,?)".
				sql.append(values_sql.substring(0, values_sql.toString().lastIndexOf(",")) + ")");
				BaseLog.debug(sql.toString());
				// ret is the number of rows in the set, as counted by insertsClob, not the counts
				// reported by the driver.
				ret = insertsClob(sql.toString(), clobvaluesSet);
			} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
				sql = new StringBuffer(StringEx.subSuffix(sql.toString()));
				BaseLog.debug(sql.toString());
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 批量插入 (大字段专用)
	 * 
	 * @param names     - 属性名
	 * @param beanLst   - 属性值的BEAN列表，每个BEAN为一行数据，值不可为null
	 * @param tablename - 表名
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int inserts(List<String> names, List<DynaBean> beanLst, String tablename)
			throws SQLException {
		// Same as the Set form, with each row read from a bean by the given names.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			if (null == names || null == beanLst || 0 == names.size() || 0 == beanLst.size()
					|| "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}
			StringBuffer name_sql = new StringBuffer();

			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
			}

			sql.append("insert into ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(" (");
			sql.append(StringEx.subSuffix(name_sql.toString()));

			if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
				sql.append(" ) values (");
			} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
				sql.append(" ) values ");
			}
			StringBuffer values_sql = null;

			// Rows are gathered into a HashSet, so rows with equal values collapse into one and
			// the batch follows hash order, not list order.
			Set<List<Object>> clobvaluesSet = new HashSet<List<Object>>();

			for (Iterator<DynaBean> it = beanLst.iterator(); it.hasNext();) {
				DynaBean values = it.next();

				values_sql = new StringBuffer();
				List<Object> clobvalues = new ArrayList<Object>();

				for (int i = 0; i < names.size(); i++) {
					Object value = values.get(names.get(i));
					if (null == value) {
						BaseLog.error(" Param is error");
						throw new SQLException("参数错误");
					}

					// On Oracle every value, long or short, becomes a placeholder; insertsClob
					// chooses its setter by Java type.
					if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
						values_sql.append("?,");
						clobvalues.add(value);
					} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
						values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
					}
				}
				if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
					clobvaluesSet.add(clobvalues);
				} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
					sql.append(" (" + StringEx.subSuffix(values_sql.toString()) + " ),");
				}
			}
			if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
				sql.append(values_sql.substring(0, values_sql.toString().lastIndexOf(",")) + ")");
				BaseLog.debug(sql.toString());
				ret = insertsClob(sql.toString(), clobvaluesSet);
			} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
				sql = new StringBuffer(StringEx.subSuffix(sql.toString()));
				BaseLog.debug(sql.toString());
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 批量插入 (大字段专用)
	 * 
	 * @param nameAndValuesLst - 多行数据的BEAN列表，列名取自第一个BEAN，值不可为null
	 * @param tablename        - 表名
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int inserts(List<LazyDynaBean> nameAndValuesLst, String tablename) throws SQLException {
		// Same as the other bulk inserts, with the column names taken from the first bean's map.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			if (null == nameAndValuesLst || 0 == nameAndValuesLst.size() || "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}

			StringBuffer name_sql = new StringBuffer();

			// Later beans are read by the first bean's names, so any extra keys in them are
			// ignored and a missing key fails the null check.
			Map map = nameAndValuesLst.get(0).getMap();
			Iterator it = map.keySet().iterator();
			List<String> names = new ArrayList<String>();

			while (it.hasNext()) {
				String name = it.next().toString();
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
				names.add(name);
			}

			sql.append("insert into ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(" (");
			sql.append(StringEx.subSuffix(name_sql.toString()));

			if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
				sql.append(" ) values (");
			} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
				sql.append(" ) values ");
			}
			StringBuffer values_sql = null;

			Set<List<Object>> clobvaluesSet = new HashSet<List<Object>>();

			// The iterator variable is reused here to walk the beans themselves.
			for (it = nameAndValuesLst.iterator(); it.hasNext();) {
				DynaBean values = (DynaBean) it.next();

				values_sql = new StringBuffer();

				List<Object> clobvalues = new ArrayList<Object>();

				for (int i = 0; i < names.size(); i++) {
					Object value = values.get(names.get(i));
					if (null == value) {
						BaseLog.error(" Param is error");
						throw new SQLException("参数错误");
					}

					if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
						values_sql.append("?,");
						clobvalues.add(value);
					} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
						values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
					}
				}

				if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
					clobvaluesSet.add(clobvalues);
				} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
					sql.append(" (" + StringEx.subSuffix(values_sql.toString()) + " ),");
				}
			}
			if (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
				sql.append(values_sql.substring(0, values_sql.toString().lastIndexOf(",")) + ")");
				BaseLog.debug(sql.toString());
				ret = insertsClob(sql.toString(), clobvaluesSet);
			} else if (SqlStringEx.DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
				sql = new StringBuffer(StringEx.subSuffix(sql.toString()));
				BaseLog.debug(sql.toString());
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 更新 (大字段专用)
	 * 
	 * @param names     - 属性集合 <blockquote>
	 * 
	 *                  <pre>
	 *                  names = new ArrayList<String>();
	 * 
	 *                  names.add(&quot;userId&quot;);
	 *                  names.add(&quot;userName&quot;);
	 *                  names.add(&quot;deId&quot;);
	 *                  names.add(&quot;ORDER&quot;);
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param values    - 属性值集合 <blockquote>
	 * 
	 *                  <pre>
	 *                  values = new ArrayList<Object>();
	 * 
	 *                  values.add(&quot;001&quot;);
	 *                  values.add(&quot;张三&quot;);
	 *                  values.add(&quot;1&quot;);
	 *                  values.add(&quot;100&quot;);
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param tablename - 表名
	 * @param wheresql  - 更新where条件
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int update(List<String> names, List<Object> values, String tablename, String wheresql)
			throws SQLException {
		// Builds "update T set a=x,b=y <wheresql>" from parallel lists; on Oracle, values of
		// length 4000 or more are bound through placeholders as in insert.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			if (null == names || null == values || 0 == names.size() || 0 == values.size()
					|| names.size() != values.size() || "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}
			StringBuffer setsql = new StringBuffer();
			setsql.append(" set ");

			// 存储 Clob 列的值
			List<Object> clobValues = new ArrayList<Object>();

			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				Object value = values.get(i);
				if (null == value) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				// E.g. names userId,userName with "001" and a 5000-character text on Oracle give
				// "set <userId>=<literal>,<userName>=?" and one value bound at index 1.
				setsql.append(SqlStringEx.toSqlStringByColnumName(name) + "=");
				if ((StringEx.getLength(value.toString()) >= 4000)
						&& (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
					setsql.append("?,");
					clobValues.add(value);
				} else {
					setsql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
				}
			}

			sql.append("update ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(StringEx.subSuffix(setsql.toString()));
			// wheresql is appended after a space, without cutDefaultWhereSql; an empty string
			// leaves no condition, so every row is updated.
			sql.append(" " + wheresql);

			BaseLog.debug(sql.toString());

			if (0 != clobValues.size()) {
				// Clob 进行字符串登陆
				ret = insertOrUpdateClob(sql.toString(), clobValues);
			} else {
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 更新 (大字段专用)
	 * 
	 * @param names     - 属性集合 <blockquote>
	 * 
	 *                  <pre>
	 *                  names = new ArrayList<String>();
	 * 
	 *                  names.add(&quot;userId&quot;);
	 *                  names.add(&quot;userName&quot;);
	 *                  names.add(&quot;deId&quot;);
	 *                  names.add(&quot;ORDER&quot;);
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param values    - 属性值的BEAN <blockquote>
	 * 
	 *                  <pre>
	 *                  values = new LazyDynaBean();
	 * 
	 *                  values.set(&quot;userId&quot;, &quot;001&quot;);
	 *                  values.set(&quot;userName&quot;, &quot;张三&quot;);
	 *                  values.set(&quot;deId&quot;, &quot;1&quot;);
	 *                  values.set(&quot;ORDER&quot;, &quot;100&quot;);
	 * </pre>
	 * 
	 *                  </blockquote>
	 * @param tablename - 表名
	 * @param wheresql  - 更新where条件
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int update(List<String> names, DynaBean values, String tablename, String wheresql)
			throws SQLException {
		// Same as the list form, with each value read from the bean by its name.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			if (null == names || null == values || 0 == names.size() || "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}

			StringBuffer setsql = new StringBuffer();
			setsql.append(" set ");

			// 存储 Clob 列的值
			List<Object> clobValues = new ArrayList<Object>();
			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				Object value = values.get(name);
				if (null == value) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				setsql.append(SqlStringEx.toSqlStringByColnumName(name) + "=");
				if ((StringEx.getLength(value.toString()) >= 4000)
						&& (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
					setsql.append("?,");
					clobValues.add(value);
				} else {
					setsql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
				}
			}

			sql.append("update ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(StringEx.subSuffix(setsql.toString()));
			sql.append(" " + wheresql);

			BaseLog.debug(sql.toString());

			if (0 != clobValues.size()) {
				// Clob 进行字符串登陆
				ret = insertOrUpdateClob(sql.toString(), clobValues);
			} else {
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 更新 (大字段专用)
	 * 
	 * @param nameAndValues - 属性和值 <blockquote>
	 * 
	 *                      <pre>
	 * 	nameAndValues = new LazyDynaBean();
	 * 
	 * 	nameAndValues.set(&quot;userId&quot;, &quot;001&quot;);
	 * 	nameAndValues.set(&quot;userName&quot;, &quot;张三&quot;);
	 * 	nameAndValues.set(&quot;deId&quot;, &quot;1&quot;);
	 * 	nameAndValues.set(&quot;ORDER&quot;, &quot;100&quot;);
	 * </pre>
	 * 
	 *                      </blockquote>
	 * @param tablename     - 表名
	 * @param wheresql      - 更新where条件
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int update(LazyDynaBean nameAndValues, String tablename, String wheresql) throws SQLException {
		// Same as the other update forms, with the columns taken from the bean's map in its key
		// iteration order.
		int ret = -1;
		StringBuffer sql = new StringBuffer();
		try {
			if (null == nameAndValues || 0 == nameAndValues.getMap().size() || "".equals(tablename)) {
				BaseLog.error(" Param is error");
				throw new SQLException("参数错误");
			}
			StringBuffer setsql = new StringBuffer();
			setsql.append(" set ");

			Map map = nameAndValues.getMap();

			// 存储 Clob 列的值
			List<Object> clobValues = new ArrayList<Object>();

			for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
				String name = it.next().toString();
				if (null == name) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}
				// The value is read through the bean rather than the map it came from.
				Object value = nameAndValues.get(name);
				if (null == value) {
					BaseLog.error(" Param is error");
					throw new SQLException("参数错误");
				}

				setsql.append(SqlStringEx.toSqlStringByColnumName(name) + "=");
				if ((StringEx.getLength(value.toString()) >= 4000)
						&& (SqlStringEx.DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
					setsql.append("?,");
					clobValues.add(value);
				} else {
					setsql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
				}
			}

			sql.append("update ");
			sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
			sql.append(StringEx.subSuffix(setsql.toString()));
			sql.append(" " + wheresql);

			BaseLog.debug(sql.toString());

			if (0 != clobValues.size()) {
				// Clob 进行字符串登陆
				ret = insertOrUpdateClob(sql.toString(), clobValues);
			} else {
				ret = getStatement().executeUpdate(sql.toString());
			}

			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * truncate table
	 * 
	 * @param tablename 表名
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int truncate(String tablename) throws SQLException {
		int ret = -1;
		String sql = "";
		try {
			if ("".equals(tablename)) {
				BaseLog.error(" TableName is error");
				throw new SQLException("参数错误");
			}

			// The table name goes through SqlStringEx.toSqlStringByColnumName like the other
			// helpers; the statement runs inside the same commit/rollback pattern.
			sql = " truncate table " + SqlStringEx.toSqlStringByColnumName(tablename);
			BaseLog.debug(sql);
			ret = getStatement().executeUpdate(sql);
			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 删除记录
	 * 
	 * @param tablename 表名
	 * @param wheresql  where条件
	 * @return int 修改数量
	 * @throws SQLException 执行Sql异常
	 */
	public int delete(String tablename, String wheresql) throws SQLException {
		int ret = -1;
		String sql = "";
		try {
			if ("".equals(tablename)) {
				BaseLog.error(" TableName is error");
				throw new SQLException("参数错误");
			}
			// 1=1 filters are removed first: "where 1=1 and id=5" becomes "where  id=5", and
			// "where 1=1" alone becomes " ", which leaves no condition, so every row is deleted. A
			// null wheresql fails at trim with NullPointerException.
			wheresql = cutDefaultWhereSql(wheresql);
			sql = " delete from " + SqlStringEx.toSqlStringByColnumName(tablename) + " " + wheresql;
			BaseLog.debug(sql);
			ret = getStatement().executeUpdate(sql);
			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 查询表的所有索引
	 * 
	 * @param tablename 表名
	 * @return List<DynaBean> 索引信息
	 * @throws SQLException 执行Sql异常
	 */
	public List<DynaBean> findAllIndex(String tablename) throws SQLException {
		// The statement is "show index from" for the table; the empty-name check runs after the
		// text is built but before anything is executed. Bean keys are the lower-cased labels,
		// such as key_name.
		String sql = " show index from " + SqlStringEx.toSqlStringByColnumName(tablename);
		if ("".equals(tablename)) {
			BaseLog.error(" TableName is empty");
			throw new SQLException("参数错误");
		}
		return findSql(sql);
	}

	/**
	 * 删除表的所有索引
	 * 
	 * @param tablename 表名
	 * @return int 修改数量，没有索引时返回 -1
	 * @throws SQLException 执行Sql异常
	 */
	public int deleteAllIndex(String tablename) throws SQLException {
		int ret = -1;
		String sql = "";
		try {
			// 查找所有索引
			List<DynaBean> indexBeanLst = findAllIndex(tablename);
			String indexname = "";
			Iterator<DynaBean> it = indexBeanLst.iterator();

			// 拼接drop语句
			StringBuffer tempSql = new StringBuffer();
			// show index gives one row per column of an index: each index is dropped once
			Set<String> dropped = new HashSet<String>();
			while (it.hasNext()) {
				indexname = it.next().get("key_name").toString();
				if (!dropped.add(indexname))
					continue;
				tempSql.append(" drop index " + SqlStringEx.toSqlStringByColnumName(indexname) + ",");
			}

			// E.g. PRIMARY spanning two columns plus idx_a give " drop index <PRIMARY>, drop index
			// <idx_a>;", sent as one alter table statement. With no indexes sql is empty and -1 is
			// returned with nothing executed.
			sql = tempSql.length() > 0
					? tempSql.substring(0, tempSql.length() - 1) + ";"
					: "";
			if ("".equals(sql))
				return ret;

			sql = "alter table " + SqlStringEx.toSqlStringByColnumName(tablename) + " " + sql;
			BaseLog.debug(sql);
			ret = getStatement().executeUpdate(sql);
			commit();
			return ret;
		} catch (SQLException e) {
			rollback();
			BaseLog.error("Sql execute is error :" + sql);
			throw e;
		} catch (NamingException e) {
			e.printStackTrace();
			return ret;
		} finally {
			// 自动关闭数据库连接
			if (isAutoClose) {
				closeAll();
			}
		}
	}

	/**
	 * 插入/更新
	 * 
	 * @param sql
	 * @param clobvalues - Clob 的值
	 * @return
	 * @throws SQLException
	 * @throws NamingException
	 * @throws UnsupportedEncodingException
	 */
	private int insertOrUpdateClob(String sql, List<Object> clobvalues)
			throws SQLException, NamingException, UnsupportedEncodingException {
		// Prepares the statement into pstmt and binds each value as a character stream at its
		// 1-based placeholder index, in list order. The reader decodes the bytes of
		// String.getBytes with the platform default charset, the same one that encoded them, and
		// StringEx.getLength of the same text is passed as the length. No commit is done here; the
		// caller commits.
		getPreparedStatement(sql);

		for (int i = 0; i < clobvalues.size(); i++) {
			pstmt.setCharacterStream(i + 1, new InputStreamReader(
					new ByteArrayInputStream(clobvalues.get(i).toString().getBytes())),
					StringEx.getLength(clobvalues.get(i).toString()));
		}
		return pstmt.executeUpdate();
	}

	/**
	 * 批量插入 Clob
	 * 
	 * @param sql
	 * @param clobvaluesSet -- clob的值存在Set中存储的是List
	 * @return
	 * @throws SQLException
	 * @throws NamingException
	 * @throws UnsupportedEncodingException
	 */
	private int insertsClob(String sql, Set<List<Object>> clobvaluesSet)
			throws SQLException, NamingException, UnsupportedEncodingException {

		// One prepared statement is filled once per row list and added to a single batch;
		// clearParameters stops one row's values from carrying into the next.
		Iterator<List<Object>> it = clobvaluesSet.iterator();
		List<Object> clobvalues = null;
		getPreparedStatement(sql);

		while (it.hasNext()) {
			pstmt.clearParameters();
			clobvalues = it.next();
			for (int i = 0; i < clobvalues.size(); i++) {
				// The setter is chosen by Java type; a value of any other type is left unbound at
				// its index after clearParameters.
				if (clobvalues.get(i) instanceof Integer) {
					pstmt.setInt(i + 1, (Integer) clobvalues.get(i));
				} else if (clobvalues.get(i) instanceof Double) {
					pstmt.setDouble(i + 1, (Double) clobvalues.get(i));
				} else if (clobvalues.get(i) instanceof Long) {
					pstmt.setLong(i + 1, (Long) clobvalues.get(i));
				} else if (clobvalues.get(i) instanceof String) {
					// 长度不小于 4000 的字符串存储为 大字段
					if (StringEx.getLength(((String) clobvalues.get(i))) >= 4000) {
						pstmt.setCharacterStream(i + 1, new InputStreamReader(new ByteArrayInputStream(
								clobvalues.get(i).toString().getBytes())),
								StringEx.getLength(clobvalues.get(i).toString()));
					} else {
						pstmt.setString(i + 1, (String) clobvalues.get(i));
					}
				} else if (clobvalues.get(i) instanceof Calendar) {
					// Calendar values go through CalendarUtil.getLongDate and
					// SqlStringEx.toSqlDate; plain Date values go straight to
					// SqlStringEx.toSqlDate.
					pstmt.setDate(i + 1,
							SqlStringEx.toSqlDate(CalendarUtil.getLongDate(((java.util.Calendar) clobvalues.get(i)))));
				} else if (clobvalues.get(i) instanceof java.util.Date) {
					pstmt.setDate(i + 1, SqlStringEx.toSqlDate((java.util.Date) clobvalues.get(i)));
				}
			}
			pstmt.addBatch();
		}
		// The per-row counts returned by executeBatch are not used; the result is the number of
		// row lists, e.g. 3 for a set of three rows.
		pstmt.executeBatch();
		pstmt.clearBatch();

		return clobvaluesSet.size();
	}

	/**
	 * 清空默认Where条件
	 * 
	 * @param sql 完整的SQL
	 * @return 没有默认Where条件的SQL
	 */
	private String cutDefaultWhereSql(String sql) {
		// Removes always-true filters: "a=1 and 1=1 and b=2" keeps "a=1 and" and gives "a=1 and
		// b=2"; "select * from t where 1=1 order by id" gives "select * from t  order by id". Only
		// lower-case "where" is matched by the last pattern, and the patterns apply to the whole
		// text, quoted literals included.
		sql = sql.trim();
		sql = sql.replaceAll("\\b1\\s*=\\s*1\\s*(and|AND)\\s+", " ");
		sql = sql.replaceAll("\\b1\\s*=\\s*1\\s*(or|OR)\\s+", " ");
		sql = sql.replaceAll("where\\s*1\\s*=\\s*1\\s*", " ");
		return sql;
	}

	/**
	 * Returns the current connection, which is already closed after any operation when isAutoClose
	 * is true.
	 */
	public Connection getConn() {
		return conn;
	}

	/**
	 * Returns the result set of the last query; after findSql with auto-close on it is already
	 * closed.
	 */
	public ResultSet getRs() {
		return rs;
	}

}
