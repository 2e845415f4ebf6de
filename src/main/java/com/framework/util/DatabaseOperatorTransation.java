/*
 * Holds one JDBC connection, opened in the constructor either through a JNDI data source or
 * through DriverManager, and runs queries, paged queries, counts, inserts, updates, deletes,
 * batches, DDL and stored-procedure calls on it by assembling SQL text. The connection, the
 * current Statement, PreparedStatement and ResultSet, and their metadata live in instance fields
 * that each call replaces, so methods often hand data to each other through those fields rather
 * than through return values. The database kind is kept in a static field shared by every
 * instance, and it picks the row typing, the paging syntax and how inserts bind values. Callers
 * may wrap work in beginTransation, commit or rollback and autoCommitTransation, and end with
 * closeAll.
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

import com.framework.util.SqlStringEx.DataBaseType;

/**
 * Jdbc工具类
 */
@SuppressWarnings({"rawtypes","unchecked","unused"})
public class DatabaseOperatorTransation {

    ////////////////////数据库连接池相关参数
    // 分页参数
    private final int PAGESIZE = 10;
    // 分页参数
    private final int MULTI_PAGESIZE = 1;
    // 前缀NAMING
    private static final String PREFIXNAMING = "java:comp/env/";
    // 配置某个配置的数据连接池名
    private final String NAMING = "jdbc/oswf";
    // Class names that getConnection loads by reflection, only on the direct-connection path that
    // the third constructor sets up.
    private static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
    private static final String MYSQL_DRIVER = "org.gjt.mm.mysql.Driver";
    // Static, so one value serves every instance: each constructor overwrites it, and the newest
    // instance decides the dialect for older ones too. When a pooled URL contains neither "mysql:"
    // nor "oracle:", the value left by an earlier instance stays. If none was ever set it is null,
    // and then findSql leaves every row bean empty.
    private static DataBaseType DEFAULT_DATABASE_TYPE = null;
    // Set to a fresh InitialContext on each data-source lookup; only getDataSource uses it.
    private Context env = null;// 获得Context对象
    // Non-null only after one of the two pooled constructors; getConnection takes the JNDI path
    // when it is set and the DriverManager path when it is null.
    private String naming = null;
    // url, driver, user and password are filled only by the third constructor and read only when
    // naming is null.
    private String url = null;
    private String driver = null;
    private String user = null;
    private String password = null;

    // The one connection every method works on; getConnection reopens it when it is null or
    // closed, and closeAll closes it without clearing the field.
    private Connection conn = null;
    // Shared by getResultSet, executeSql, executeSqls and the plain-text write helpers; each call
    // to getStatement swaps in a new instance.
    private Statement stmt = null;
    // Used only by the placeholder-binding insert and update paths; getPreparedStatement closes
    // the old one before preparing the next.
    private PreparedStatement pstmt = null;
    // Last result set opened by getResultSet; findSql walks this field rather than a returned
    // value, and getRs hands it out.
    private ResultSet rs = null;
    // Set by every constructor; the two pooled ones read its URL to detect the dialect.
    private DatabaseMetaData dbmd = null;
    // Column metadata of rs, refreshed by getResultSet and read by findSql straight after, to
    // label and type each column.
    private ResultSetMetaData rsmd = null;
    // Applied only when getConnection opens a fresh connection. beginTransation and
    // autoCommitTransation change the live connection but not this field, so a reopened connection
    // starts with auto-commit on again.
    private boolean isAutoCommit = true;

    // 从默认连接池打开连接
    public DatabaseOperatorTransation() throws NamingException, SQLException {
        // Pool names are looked up under the component environment prefix, so a caller-given name
        // such as "jdbc/other" resolves as "java:comp/env/jdbc/other".
        naming = PREFIXNAMING + NAMING;
        // The connection must exist before its metadata can be read.
        getConnection();
        dbmd = conn.getMetaData();
        String url = dbmd.getURL();
        if (url.contains("mysql:")) {
            DEFAULT_DATABASE_TYPE = DataBaseType.MYSQL;
        }
        if (url.contains("oracle:")) {
            DEFAULT_DATABASE_TYPE = DataBaseType.ORACLE;
        }
    }

    // Same as the default constructor, except that the JNDI name after the prefix comes from the
    // caller.
    public DatabaseOperatorTransation(String tempnaming) throws NamingException, SQLException {
        naming = PREFIXNAMING + tempnaming;
        getConnection();
        dbmd = conn.getMetaData();
        String url = dbmd.getURL();
        if (url.contains("mysql:")) {
            DEFAULT_DATABASE_TYPE = DataBaseType.MYSQL;
        }
        if (url.contains("oracle:")) {
            DEFAULT_DATABASE_TYPE = DataBaseType.ORACLE;
        }
    }

    // 支持Oracle,Mysql
    public DatabaseOperatorTransation(DataBaseType dataBaseType, String database_name, String user_name, String user_password,
            String serverip, int port) throws NamingException, SQLException {
        // The type is stored before the branches below read it; a type other than MYSQL or ORACLE
        // leaves url and driver null for getConnection.
        DEFAULT_DATABASE_TYPE = dataBaseType;
        if (DEFAULT_DATABASE_TYPE == DataBaseType.MYSQL) {
            url = "jdbc:mysql://" + serverip + ":" + port + "/" + database_name;
            driver = MYSQL_DRIVER;
        }
        if (DEFAULT_DATABASE_TYPE == DataBaseType.ORACLE) {
            // Oracle thin form with a slash before the database name, for example
            // "jdbc:oracle:thin:@dbhost:1521/app".
            url = "jdbc:oracle:thin:@" + serverip + ":" + port + "/" + database_name;
            driver = ORACLE_DRIVER;
        }
        user = user_name;
        password = user_password;
        // naming is never set by this constructor, so getConnection goes through DriverManager
        // with the fields just filled. Unlike the pooled constructors, this one does not inspect
        // the URL afterwards.
        getConnection();
        dbmd = conn.getMetaData();
    }

    // 从JNDI获得数据源
    private DataSource getDataSource() throws NamingException {
        // A new InitialContext is built for every lookup and the found object is cast to
        // DataSource; a failed lookup is logged with the full name and rethrown to the
        // constructor.
        try {
            env = new InitialContext(); // 命名目录服务的初始目录上下文
            return (DataSource) env.lookup(naming); // 将数据连接池查询出来
        } catch (NamingException e) {
            BaseLog.error("Get dataSource is error: NAMING = " + naming);
            throw e;
        }
    }

    // 获取数据连接
    private Connection getConnection() throws NamingException, SQLException {
        // An open connection is reused as it is. A new one is made only when the field is null or
        // closed, and it receives the isAutoCommit setting. NamingException and SQLException reach
        // the caller. A driver class that cannot be found, instantiated or accessed only prints a
        // stack trace, and the method then yields null with the field unchanged.
        try {
            // 检测连接是否关闭
            if (conn == null || conn.isClosed()) {
                if (naming != null) {// 从数据源链数据库
                    DataSource ds = getDataSource();
                    conn = ds.getConnection();
                } else {// 直接链接
                    Class.forName(driver).newInstance();
                    conn = DriverManager.getConnection(url, user, password);
                }
                // 设置数据连接自动提交
                conn.setAutoCommit(isAutoCommit);
            }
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

    // 得到一个静态的声明
    private Statement getStatement() throws SQLException, NamingException {
        // Because it goes through getConnection, every statement-based call also reconnects after
        // closeAll or after the connection has been closed elsewhere.
        try {
            // the statement a new one replaces is closed, and its result set with it
            if (stmt != null)
                stmt.close();
            stmt = getConnection().createStatement();
            return stmt;
        } catch (SQLException e) {
            BaseLog.error("Get statement is error");
            throw e;
        } catch (NamingException e) {
            throw e;
        }
    }

    // 得到一个预编译的声明
    private PreparedStatement getPreparedStatement(String sql) throws SQLException, NamingException {
        // Counterpart of getStatement for parameterized SQL: the new statement is kept in pstmt,
        // which insertOrUpdateClob and insertsClob bind and execute after this returns.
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

    // 开始数据库事务
    public void beginTransation() {
        // Turns off auto-commit on the live connection only, so it has to follow construction and
        // come before the statements of the transaction. A failure is logged and printed, not
        // thrown, so the caller carries on as if the transaction had begun.
        try {
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            BaseLog.error("Connection beginTransation is error!");
            e.printStackTrace();
        }
    }

    // 恢复自动提交
    public void autoCommitTransation() {
        try {
            // Under JDBC, switching auto-commit back on in the middle of a transaction commits
            // that transaction. Errors are printed rather than thrown.
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            BaseLog.error("Connection autoCommitTransation is error!");
            e.printStackTrace();
        }
    }

    public void commit() throws SQLException {
        try {
            // Unlike rollback, a failed commit is logged and rethrown. Under JDBC, calling commit
            // while auto-commit is on also raises SQLException, so beginTransation must come
            // first.
            conn.commit();
        } catch (SQLException e) {
            BaseLog.error("Connection commit is error!");
            throw e;
        }
    }

    // 回滚数据库事务
    public void rollback() {
        try {
            // Errors are logged and printed, never thrown, so the caller gets no signal that a
            // rollback failed.
            conn.rollback();
        } catch (SQLException e) {
            BaseLog.error("Connection rollback is error!");
            e.printStackTrace();
        }
    }

    // 关闭所有连接
    public void closeAll() {
        // Closes the result set, the statement, the prepared statement and then the connection,
        // each in its own try so that one failure does not stop the rest. The fields keep their
        // references, so a later call on the same object reconnects through getConnection, whose
        // isClosed check sees the closed connection.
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

    // 获得数据库连接ResultSet
    public ResultSet getResultSet(String sql) throws SQLException {
        try {
            // Only the exact empty string is rejected here. Blank text such as "   " passes, is
            // trimmed to "" by cutDefaultWhereSql, and reaches the driver as an empty query. A
            // null sql fails at the trim in cutDefaultWhereSql.
            if ("".equals(sql)) {
                BaseLog.error(" Sql is error");
                throw new SQLException("参数错误");
            }
            sql = cutDefaultWhereSql(sql);
            stmt = getStatement();
            // rs and rsmd are stored in fields because findSql reads rows and column metadata from
            // them after this returns.
            rs = stmt.executeQuery(sql);
            rsmd = rs.getMetaData();
            return rs;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            e.printStackTrace();
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        }
        // Reached only when the connection lookup throws NamingException, which is printed and
        // turned into a null result.
        return null;
    }

    // 获得单条SQL查询出来的结果
    public DynaBean getSingleSql(String sql) throws SQLException {
        // Runs the full query through findSql and keeps the first row, or null when there is none.
        // The SQL is not limited to one row, so every row is read into memory. A failure is
        // rethrown as a new SQLException that carries only the message, without the SQL state,
        // vendor code or cause.
        DynaBean ret = null;
        try {
            if ("".equals(sql)) {
                BaseLog.error(" Sql is error");
                throw new SQLException("参数错误");
            }
            sql = cutDefaultWhereSql(sql);
            List<DynaBean> list = findSql(sql);
            if (list.size() > 0) {
                ret = list.get(0);
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw new SQLException(e.getMessage());
        }
        return ret;
    }

    // 查询的语句返回查询的数据行
    public List<DynaBean> findSql(String sql) throws SQLException {
        try {
            if ("".equals(sql)) {
                BaseLog.error(" Sql is error");
                throw new SQLException("参数错误");
            }
            sql = cutDefaultWhereSql(sql);
            BaseLog.debug(sql);
            // The return value is not needed: the call leaves the result set and its metadata in
            // rs and rsmd, which the rest of this method reads.
            getResultSet(sql);
            List<DynaBean> polist = new ArrayList<DynaBean>();
            int columnCount = rsmd.getColumnCount();
            DynaProperty[] dynaBeanProperties = new DynaProperty[columnCount];
            String column = null;
            String columntype = null;
            Class type = null;
            for (int i = 1; i <= columnCount; i++) {
                column = rsmd.getColumnLabel(i).toLowerCase();
                columntype = rsmd.getColumnTypeName(i);
                if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                    if (columntype.toUpperCase().contains("NUMBER")) {
                        type = String.class;
                    } else if (columntype.toUpperCase().contains("DOUBLE")) {
                        type = Double.class;
                    } else if (columntype.toUpperCase().contains("FLOAT")) {
                        type = Float.class;
                    } else if (columntype.toUpperCase().contains("LONG")) {
                        type = String.class;
                    } else if (columntype.toUpperCase().contains("VARCHAR")) {
                        type = String.class;
                    } else if (columntype.toUpperCase().contains("CHAR")) {
                        type = String.class;
                    } else if (columntype.toUpperCase().contains("CLOB")) {
                        type = String.class;
                    } else if (columntype.toUpperCase().contains("DATE")) {
                        type = String.class;
                    }
                } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                    if (columntype.toUpperCase().contains("INTEGER")) {
                        type = Long.class;
                    } else if (columntype.toUpperCase().contains("INT")) {
                        type = Integer.class;
                    } else if (columntype.toUpperCase().contains("DECIMAL")) {
                        type = Integer.class;
                    } else if (columntype.toUpperCase().contains("DOUBLE")) {
                        type = Double.class;
                    } else if (columntype.toUpperCase().contains("FLOAT")) {
                        type = Float.class;
                    } else if (columntype.toUpperCase().contains("CHAR")) {
                        type = String.class;
                    } else if (columntype.toUpperCase().contains("BLOB")) {
                        type = String.class;
                    } else if (columntype.toUpperCase().contains("TEXT")) {
                        type = String.class;
                    } else if (columntype.toUpperCase().contains("DATE")) {
                        type = String.class;
                    }
                }
                dynaBeanProperties[i - 1] = new DynaProperty(column, type);
            }
            DynaBean table = null;
            // 逐行读取数据
            while (rs.next()) {
                // Each row becomes its own LazyDynaBean keyed by the lower-cased column label, so
                // an alias "CNT" is read back as bean.get("cnt"). A column whose type name matches
                // none of the branches below is never set on that bean.
                table = new LazyDynaBean();
                for (int i = 1; i <= columnCount; i++) {
                    column = rsmd.getColumnLabel(i).toLowerCase();
                    // 获取字段类型
                    columntype = rsmd.getColumnTypeName(i);
                    // Each Oracle branch tests whether the type name contains a word, and the
                    // first match wins, so the order decides: "VARCHAR2" and "NVARCHAR2" stop at
                    // the VARCHAR test and "NCLOB" stops at CLOB. NUMBER is read as text, keeping
                    // its decimal digits as the driver prints them. SQL NULL in a column read as
                    // text becomes "". A TIMESTAMP column matches no branch and is left out of the
                    // bean.
                    if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                        if (columntype.toUpperCase().contains("NUMBER")) {
                            table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
                        } else if (columntype.toUpperCase().contains("DOUBLE")) {
                            table.set(column, new Double(rs.getDouble(i)));
                        } else if (columntype.toUpperCase().contains("FLOAT")) {
                            // JDBC numeric getters return 0 for SQL NULL, so null FLOAT, DOUBLE or
                            // LONG values arrive as 0 rather than "".
                            table.set(column, new Float(rs.getFloat(i)));
                        } else if (columntype.toUpperCase().contains("LONG")) {
                            table.set(column, new Long(rs.getLong(i)));
                        } else if (columntype.toUpperCase().contains("VARCHAR")) {
                            table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
                        } else if (columntype.toUpperCase().contains("CHAR")) {
                            table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
                        } else if (columntype.toUpperCase().contains("CLOB")) {
                            table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
                        } else if (columntype.toUpperCase().contains("DATE")) {
                            // A null date becomes "", and any other value becomes the yyyy-mm-dd
                            // text of java.sql.Date, so the time of day is not kept.
                            table.set(column, (rs.getDate(i) == null ? "" : rs.getDate(i)).toString());
                        }
                    } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                        // INTEGER is tested before INT because "INTEGER" also contains "INT".
                        // After it, any name containing "INT", such as "BIGINT", "TINYINT" or "INT
                        // UNSIGNED", is read with getInt, and DECIMAL also goes through getInt.
                        // NULL numbers become 0, as in the Oracle branch.
                        if (columntype.toUpperCase().contains("INTEGER")) {
                            table.set(column, new Long(rs.getLong(i)));
                        } else if (columntype.toUpperCase().contains("INT")) {
                            table.set(column, new Integer(rs.getInt(i)));
                        } else if (columntype.toUpperCase().contains("DECIMAL")) {
                            table.set(column, new Integer(rs.getInt(i)));
                        } else if (columntype.toUpperCase().contains("DOUBLE")) {
                            table.set(column, new Double(rs.getDouble(i)));
                        } else if (columntype.toUpperCase().contains("FLOAT")) {
                            table.set(column, new Float(rs.getFloat(i)));
                        } else if (columntype.toUpperCase().contains("CHAR")) {
                            // The CHAR test covers both CHAR and VARCHAR; BLOB and TEXT columns
                            // below are also read through getString, with "" for NULL.
                            table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
                        } else if (columntype.toUpperCase().contains("BLOB")) {
                            table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
                        } else if (columntype.toUpperCase().contains("TEXT")) {
                            table.set(column, rs.getString(i) == null ? "" : rs.getString(i));
                        } else if (columntype.toUpperCase().contains("DATE")) {
                            // DATETIME also contains "DATE" and comes through getDate as
                            // yyyy-mm-dd text, without the time. TIMESTAMP and TIME match nothing
                            // and are absent from the bean.
                            table.set(column, (rs.getDate(i) == null ? "" : rs.getDate(i)).toString());
                        }
                    }

                }
                polist.add(table);
            }
            return polist;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        }
    }

    // Result of the paged findSql: one page of rows plus the total number of rows the unpaged
    // query matches. As a non-static inner class, each instance is bound to the
    // DatabaseOperatorTransation that created it.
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

    // 数据分页查询
    public FindData findSql(String sql, int startIndex, int size) throws SQLException {
        // Data and total are preset to an empty list and 0, so an out-of-range start returns a
        // usable empty page instead of null.
        FindData fdata = new FindData();
        fdata.setData(new ArrayList<DynaBean>());
        fdata.setTotal(0);
        try {
            if ("".equals(sql)) {
                BaseLog.error(" Sql is error");
                throw new SQLException("参数错误");
            }
            sql = cutDefaultWhereSql(sql);
            // 获得总记录数
            int total = count(sql);
            // The total comes from count, a separate query that runs before the page query. The
            // range test runs before startIndex is clamped: with 20 rows, a start of 20 returns
            // the empty page, while a start of -5 passes and is clamped to 0. A size of 0 is kept
            // and yields an empty page that still carries the real total.
            if (startIndex >= total) {
                return fdata;
            }
            if (size < 0) {
                size = PAGESIZE;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            String findSql = "";
            if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                // Oracle paging: startIndex 20 and size 10 give rownum <= 30 in the inner query
                // and rn > 20 outside, which selects rows 21 to 30. The upper bound sits inside
                // because rownum is numbered as rows pass that filter; rn copies it so the outer
                // lower bound can be applied.
                int endIndex = startIndex + size;
                findSql = " select * from (select temptable.*,rownum rn from (" + sql + ") temptable where rownum <= "
                        + endIndex + ") where rn > " + startIndex;
            } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                // MySQL "limit offset,count": start 20 and size 10 append " limit 20,10", which
                // selects rows 21 to 30. For any other dialect findSql stays "", and the call
                // below throws the empty-SQL SQLException.
                findSql = sql + " limit " + startIndex + "," + size;
            }
            BaseLog.debug(findSql);
            List<DynaBean> items = findSql(findSql);
            fdata.setData(items);
            fdata.setTotal(total);
            return fdata;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        }
    }

    // 获得分页总记录数
    public int count(String sql) throws SQLException {
        // Turns a query into a count by keeping everything from the first " from " and prefixing
        // "select count(1) count". For example, "select id,name from t where a=1" becomes "select
        // count(1) count from t where a=1". The alias is read back as "count" because findSql
        // lower-cases labels, and its text is parsed to int.
        try {
            if ("".equals(sql)) {
                BaseLog.error(" Sql is error");
                throw new SQLException("参数错误");
            }
            sql = cutDefaultWhereSql(sql);
            // a grouped query counts its groups, so it is counted as a whole like a bracketed one
            if (sql.startsWith("(") || sql.toLowerCase().matches("(?s).*\\sgroup\\s+by\\s.*")) {
                // A bracketed query or one with GROUP BY is wrapped whole, so "(select ...)"
                // becomes " from ((select ...)) countsql". Its leading " from " is found at offset
                // 0, and the count covers every row or group of the inner query. The regex needs
                // whitespace on both sides of "group by", and (?s) lets it span line breaks.
                sql = " from (" + sql + ") countsql";
            }
            // The keyword is searched in a lower-cased copy, but the offset is applied to the
            // original text, so a capitalized "FROM" is found as well.
            int offset = sql.toLowerCase().indexOf(" from ");
            if (offset == -1) {
                throw new SQLException("Sql 没找到 from 关键字");
            }
            String countSql = "select count(1) count " + sql.substring(offset);
            BaseLog.debug(countSql);
            DynaBean bean = getSingleSql(countSql);
            return Integer.parseInt(bean.get("count").toString());
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        }
    }

    // 数据分页查询，前台进行分页, 默认的pagesize
    public Page findPageSql(String sql) throws SQLException {
        // Starts from the first row (-1 is clamped to 0), with MultiPage.DEFAULT_PAGESIZE rows per
        // page and MULTI_PAGESIZE 1 as the multi-page size.
        return findPageSql(sql, -1, MultiPage.DEFAULT_PAGESIZE, MULTI_PAGESIZE, false);
    }

    // 数据分页查询，前台一次性多页
    public Page findPageSql(String sql, int startIndex, int pageSize, int multiPageSize, boolean isMulti) throws SQLException {
        Page ret = null;
        try {
            if ("".equals(sql)) {
                BaseLog.error(" Sql is error");
                throw new SQLException("参数错误");
            }
            BaseLog.debug(sql);
            // Unlike the paged findSql, this reads every row of the query into memory and lets
            // MultiPage cut the page, so the total is simply the list size. A start at or past
            // that size returns null rather than an empty page. An empty result with start -1
            // still goes on, because -1 >= 0 is false, and builds a page from zero rows.
            List<DynaBean> items = findSql(sql);
            int totalCount = items.size();
            if (startIndex >= totalCount) {
                return null;
            }
            if (pageSize < 0) {
                pageSize = PAGESIZE;
            }
            // Negative sizes fall back to PAGESIZE 10 and MULTI_PAGESIZE 1; zero passes through
            // unchanged to MultiPage.
            if (multiPageSize < 0) {
                multiPageSize = MULTI_PAGESIZE;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            MultiPage multi = new MultiPage(items, totalCount, startIndex, pageSize, multiPageSize);
            ret = multi.getPage();
            return ret;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        }
    }

    // 执行一条SQL语句
    public int executeSql(String sql) throws SQLException {
        int ret = -1;
        try {
            if ("".equals(sql)) {
                BaseLog.error(" Sql is error");
                throw new SQLException("参数错误");
            }
            sql = cutDefaultWhereSql(sql);
            BaseLog.debug(sql);
            // executeUpdate returns the affected row count, or 0 for statements that return
            // nothing; -1 comes back only when the connection lookup failed with NamingException.
            ret = getStatement().executeUpdate(sql);
            return ret;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行多条SQL语句
    public int[] executeSqls(List<String> sqlLst) throws SQLException {
        int[] ret = null;
        try {
            if (sqlLst == null || sqlLst.size() == 0) {
                BaseLog.error(" Sql is error");
                throw new SQLException("参数错误");
            }// end if
            // A single statement object carries the whole batch and is used through the stmt field
            // rather than the return value. The batch is cleared before filling and after running,
            // so no statement from one call is replayed by the next.
            getStatement();
            stmt.clearBatch();
            Iterator<String> it = sqlLst.iterator();
            while (it.hasNext()) {
                String sql = it.next();
                sql = cutDefaultWhereSql(sql);
                stmt.addBatch(sql);
            }// end while
            // executeBatch returns one update count per SQL string, in list order.
            ret = stmt.executeBatch();
            stmt.clearBatch();
            return ret;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error");
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行一条DDL语句
    public boolean executeDDL(String ddl) throws SQLException {
        boolean ret = false;
        try {
            if ("".equals(ddl)) {
                BaseLog.error(" DDL is error");
                throw new SQLException("参数错误");
            }
            BaseLog.debug(ddl);
            // The text runs as given, without cutDefaultWhereSql. Under JDBC, execute returns true
            // only when the first result is a ResultSet, so DDL normally yields false.
            ret = getStatement().execute(ddl);
            return ret;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + ddl);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行存储过程
    public List<Object> executeProcedure(String procedureName, List<String> paramTypes, List<Object> paramValues)
            throws SQLException {
        List<Object> list = new ArrayList<Object>();
        StringBuffer sql = new StringBuffer();
        // This local CallableStatement shadows the stmt field, so the call leaves the shared
        // statement alone; it is closed in the finally block whether the call succeeds or throws.
        CallableStatement stmt = null;
        try {
            if (procedureName == null || "".equals(procedureName) || paramTypes == null || paramValues == null
                    || paramTypes.size() != paramValues.size()) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            // Builds JDBC call escape syntax with one placeholder per value: three values build
            // "?,?,?,". That text goes through StringEx.subSuffix only when it contains a comma,
            // so no values give "{call name()}".
            sql.append("{call " + procedureName);
            String temp = "";
            for (int i = 0; i < paramValues.size(); i++) {
                temp += "?,";
            }
            if (temp.lastIndexOf(",") != -1) {
                temp = StringEx.subSuffix(temp);
            }
            sql.append("(" + temp + ")}");
            BaseLog.debug(sql.toString());
            stmt = getConnection().prepareCall(sql.toString());
            for (int i = 0; i < paramValues.size(); i++) {
                // 注册输入参数
                if (paramTypes.get(i).equals("in") || paramTypes.get(i).equals("inout")) {
                    // Parameter kinds are matched case-sensitively against "in", "out" and
                    // "inout"; any other string is neither bound nor registered. Only String,
                    // Integer and java.util.Date values are bound, a Date as java.sql.Date with
                    // the same milliseconds; other types are left unset.
                    if (paramValues.get(i) instanceof String)
                        stmt.setString(i + 1, paramValues.get(i).toString());
                    if (paramValues.get(i) instanceof Integer)
                        stmt.setInt(i + 1, Integer.valueOf(paramValues.get(i).toString()));
                    if (paramValues.get(i) instanceof Date)
                        stmt.setDate(i + 1, new java.sql.Date(((Date) paramValues.get(i)).getTime()));
                }// end if
                // 注册输出参数
                if (paramTypes.get(i).equals("out") || paramTypes.get(i).equals("inout")) {
                    // An output slot's SQL type is taken from the Java type of the value at that
                    // position, so an "out" entry still needs a String, Integer or Date value as a
                    // sample; a null or any other type registers nothing.
                    if (paramValues.get(i) instanceof String)
                        stmt.registerOutParameter(i + 1, Types.VARCHAR);
                    if (paramValues.get(i) instanceof Integer)
                        stmt.registerOutParameter(i + 1, Types.INTEGER);
                    if (paramValues.get(i) instanceof Date)
                        stmt.registerOutParameter(i + 1, Types.DATE);
                }// end if
            }// end for
            stmt.execute();
            // 从输出参数中获取值返回
            for (int i = 0; i < paramTypes.size(); i++) {
                // Outputs are collected in parameter order, skipping "in" slots: kinds [in, out,
                // inout] return a two-element list holding positions 2 and 3.
                if (paramTypes.get(i).equals("out") || paramTypes.get(i).equals("inout")) {
                    list.add(stmt.getObject(i + 1));
                }// end if
            }// end for
            return list;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } finally {
            if (stmt != null)
                stmt.close();
        }
        return list;
    }

    // 执行插入语句(带CLOB字段的插入)
    public int insert(List<String> names, List<Object> values, String tablename) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            // Builds one INSERT from parallel lists, pairing names.get(i) with values.get(i).
            // Lists of different length, an empty list, a null entry or an empty table name raise
            // SQLException. Names and literals are rendered by SqlStringEx, and on MySQL every
            // value is inlined as a literal.
            if (names == null || values == null || names.size() == 0 || values.size() == 0 || names.size() != values.size()
                    || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            StringBuffer name_sql = new StringBuffer();
            StringBuffer values_sql = new StringBuffer();
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (name == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
            }

            // 按照传进来的顺序来存放进数据库中
            List clobValues = new ArrayList();
            // On Oracle, a value whose StringEx length is 4000 or more gets a "?" placeholder and
            // joins clobValues in the same left-to-right order, so the Nth "?" is bound to the Nth
            // clob value. For example, id 7 with a 5000-character body yields an inlined 7 and a
            // placeholder for body, and the statement goes to insertOrUpdateClob instead of a
            // plain Statement.
            for (int i = 0; i < values.size(); i++) {
                Object value = values.get(i);
                if (value == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                // 如果存入Clob字段中
                if ((StringEx.getLength(value.toString()) >= 4000)
                        && (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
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
            // With no long values, the text holds only literals and runs on a plain Statement. The
            // result is the affected row count, or -1 if a NamingException or
            // UnsupportedEncodingException was printed instead.
            if (clobValues.size() != 0) {
                ret = insertOrUpdateClob(sql.toString(), clobValues);
            } else {
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行插入语句(带CLOB字段的插入)
    public int insert(List<String> names, DynaBean values, String tablename) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            // Same as the list form, but each value is fetched from the bean by column name, so
            // names fixes both the column order and which bean properties are written. Properties
            // that are not listed are ignored, and a listed one that yields null aborts with
            // SQLException.
            if (names == null || values == null || names.size() == 0 || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            StringBuffer name_sql = new StringBuffer();
            StringBuffer values_sql = new StringBuffer();
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (name == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
            }

            // 按照传进来的names的顺序来存放进数据库中
            List clobValues = new ArrayList();
            for (int i = 0; i < names.size(); i++) {
                Object value = values.get(names.get(i));
                if (value == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                // 如果存入clob类型中
                if ((StringEx.getLength(value.toString()) >= 4000)
                        && (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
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
            if (clobValues.size() != 0) {
                ret = insertOrUpdateClob(sql.toString(), clobValues);
            } else {
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行插入语句(带CLOB字段的插入)，这里面的DynaClass未使用
    public int insert(LazyDynaBean nameAndValues, String tablename) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            if (nameAndValues == null || nameAndValues.getMap().size() == 0 || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            StringBuffer name_sql = new StringBuffer();
            StringBuffer values_sql = new StringBuffer();
            // The column list comes from the keys of the bean's map, in that map's iteration
            // order. Name and value are appended in the same loop, so columns and values stay
            // aligned whatever that order is. Any null value aborts the insert.
            Map map = nameAndValues.getMap();
            List clobValues = new ArrayList();
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                String name = it.next().toString();
                if (name == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                Object value = map.get(name);
                if (value == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
                // 如果存入clob类型中
                if ((StringEx.getLength(value.toString()) >= 4000)
                        && (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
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
            if (clobValues.size() != 0) {
                ret = insertOrUpdateClob(sql.toString(), clobValues);
            } else {
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行多条插入语句(带CLOB字段的插入)
    public int inserts(List<String> names, Set<List<Object>> set, String tablename) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            // Writes many rows in one call. On MySQL it builds a single multi-row statement,
            // "insert into t (a,b ) values (...), (...)", with literals. On Oracle it prepares one
            // placeholder row and hands each list of the set to insertsClob as a batch entry. The
            // result is the MySQL update count, the Oracle set size, or -1 when the dialect is
            // neither and nothing runs.
            if (names == null || set == null || names.size() == 0 || set.size() == 0 || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            StringBuffer name_sql = new StringBuffer();
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (name == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
            }
            sql.append("insert into ");
            sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
            sql.append(" (");
            sql.append(StringEx.subSuffix(name_sql.toString()));
            if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                sql.append(" ) values (");
            } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                sql.append(" ) values ");
            }
            // 按照传进来的names的顺序来存放进数据库中
            StringBuffer values_sql = null;
            Iterator<List<Object>> it = set.iterator();
            // The caller's set is passed on as it is; each list must line up with names, since its
            // values are bound by position.
            Set<List<Object>> clobvaluesSet = set;
            while (it.hasNext()) {
                List<Object> values = it.next();
                values_sql = new StringBuffer();
                for (int i = 0; i < values.size(); i++) {
                    Object value = values.get(i);
                    if (value == null) {
                        BaseLog.error(" Param is error");
                        throw new SQLException("参数错误");
                    }
                    // 如果存入clob类型中
                    if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                        // On Oracle every value gets a placeholder, not only long ones;
                        // insertsClob later binds each one by its Java type.
                        values_sql.append("?,");
                    } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                        values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
                    }
                }
                if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                    sql.append(" (" + StringEx.subSuffix(values_sql.toString()) + " ),");
                }
            }
            if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                // The placeholder list of the last row fixes the statement shape: "?,?," is cut at
                // its last comma to "?,?" and closed with ")".
                sql.append(values_sql.substring(0, values_sql.toString().lastIndexOf(","))).append(")");
                BaseLog.debug(sql.toString());
                ret = insertsClob(sql.toString(), clobvaluesSet);
            } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                // Drops the comma left after the last "( ... )" group before the single statement
                // runs.
                sql = new StringBuffer(sql.substring(0, sql.length() - 1));
                BaseLog.debug(sql.toString());
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行多条插入语句(带CLOB字段的插入)
    public int inserts(List<String> names, List<DynaBean> beanLst, String tablename) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            if (names == null || beanLst == null || names.size() == 0 || beanLst.size() == 0 || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            StringBuffer name_sql = new StringBuffer();
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (name == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                name_sql.append(SqlStringEx.toSqlStringByColnumName(name) + ",");
            }
            sql.append("insert into ");
            sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
            sql.append(" (");
            sql.append(StringEx.subSuffix(name_sql.toString()));
            if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                sql.append(" ) values (");
            } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                sql.append(" ) values ");
            }
            // 按照传进来的names的顺序来存放进数据库中
            StringBuffer values_sql = null;
            Iterator<DynaBean> it = beanLst.iterator();
            // Oracle rows are collected into a HashSet of lists, and lists with equal elements are
            // equal. So two beans with the same values for every listed name become one batch
            // entry, and the set's order, not the list's, decides the order of the batch.
            Set<List<Object>> clobvaluesSet = new HashSet<List<Object>>();
            List<Object> clobvalues = null;
            while (it.hasNext()) {
                DynaBean values = it.next();
                values_sql = new StringBuffer();
                clobvalues = new ArrayList<Object>();
                for (int i = 0; i < names.size(); i++) {
                    // Values are fetched from each bean through the shared names list, so every
                    // bean must carry every listed property; a null stops the whole call before
                    // anything is executed.
                    Object value = values.get(names.get(i));
                    if (value == null) {
                        BaseLog.error(" Param is error");
                        throw new SQLException("参数错误");
                    }
                    // 如果存入clob类型中
                    if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                        values_sql.append("?,");
                        clobvalues.add(value);
                    } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                        values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
                    }
                }
                if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                    clobvaluesSet.add(clobvalues);
                } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                    sql.append(" (" + StringEx.subSuffix(values_sql.toString()) + " ),");
                }
            }
            if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                sql.append(values_sql.substring(0, values_sql.toString().lastIndexOf(","))).append(")");
                BaseLog.debug(sql.toString());
                ret = insertsClob(sql.toString(), clobvaluesSet);
            } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                sql = new StringBuffer(sql.substring(0, sql.length() - 1));
                BaseLog.debug(sql.toString());
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行多条插入语句(带CLOB字段的插入)
    public int inserts(List<LazyDynaBean> nameAndValuesLst, String tablename) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            if (nameAndValuesLst == null || nameAndValuesLst.size() == 0 || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            StringBuffer name_sql = new StringBuffer();
            // Column names come from the first bean only, and later beans are read by those names.
            // Extra properties in later beans are ignored, and a missing one comes back null from
            // get and aborts with SQLException.
            Map map = nameAndValuesLst.get(0).getMap();
            Iterator it = map.keySet().iterator();
            List<String> names = new ArrayList<String>();
            while (it.hasNext()) {
                String name = it.next().toString();
                if (name == null) {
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
            if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                sql.append(" ) values (");
            } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                sql.append(" ) values ");
            }
            // 按照传进来的names的顺序来存放进数据库中
            StringBuffer values_sql = null;
            // The key iterator variable is reused for the bean list, so each element is cast back
            // to DynaBean.
            it = nameAndValuesLst.iterator();
            Set<List<Object>> clobvaluesSet = new HashSet<List<Object>>();
            List<Object> clobvalues = null;
            while (it.hasNext()) {
                DynaBean values = (DynaBean) it.next();
                values_sql = new StringBuffer();
                clobvalues = new ArrayList<Object>();
                for (int i = 0; i < names.size(); i++) {
                    Object value = values.get(names.get(i));
                    if (value == null) {
                        BaseLog.error(" Param is error");
                        throw new SQLException("参数错误");
                    }
                    // 如果存入clob类型中
                    if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                        values_sql.append("?,");
                        clobvalues.add(value);
                    } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                        values_sql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
                    }
                }
                if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                    clobvaluesSet.add(clobvalues);
                } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                    sql.append(" (" + StringEx.subSuffix(values_sql.toString()) + " ),");
                }
            }
            if (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE) {
                sql.append(values_sql.substring(0, values_sql.toString().lastIndexOf(","))).append(")");
                BaseLog.debug(sql.toString());
                ret = insertsClob(sql.toString(), clobvaluesSet);
            } else if (DataBaseType.MYSQL == DEFAULT_DATABASE_TYPE) {
                // Here StringEx.subSuffix is applied where the other two batch forms cut the last
                // character with substring.
                sql = new StringBuffer(StringEx.subSuffix(sql.toString()));
                BaseLog.debug(sql.toString());
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行更新语句(带CLOB字段的更新)
    public int update(List<String> names, List<Object> values, String tablename, String wheresql) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            if (names == null || values == null || names.size() == 0 || values.size() == 0
                    || names.size() != values.size() || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            // The where text is appended after a space exactly as passed, once the "1=1" filler is
            // removed, so it must carry its own "where". "where 1=1 and id=5" becomes "where
            // id=5", while "" or "where 1=1" leaves no condition, and the update touches every
            // row.
            wheresql = cutDefaultWhereSql(wheresql);
            StringBuffer setsql = new StringBuffer();
            setsql.append(" set ");
            List clobValues = new ArrayList();
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (name == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                Object value = values.get(i);
                if (value == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                setsql.append(SqlStringEx.toSqlStringByColnumName(name) + "=");
                // 如果存入clob类型中
                if ((StringEx.getLength(value.toString()) >= 4000)
                        && (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
                    // As in insert, long Oracle values become "?" in the SET list and go to
                    // clobValues in the same order; a "?" inside the where text would take a
                    // binding position of its own.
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
            if (clobValues.size() != 0) {
                ret = insertOrUpdateClob(sql.toString(), clobValues);
            } else {
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行更新语句(带CLOB字段的更新)
    public int update(List<String> names, DynaBean values, String tablename, String wheresql) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            // Like the list form, but values are taken from the bean by name, and names decides
            // which columns are set.
            if (names == null || values == null || names.size() == 0 || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            wheresql = cutDefaultWhereSql(wheresql);
            StringBuffer setsql = new StringBuffer();
            setsql.append(" set ");
            List clobValues = new ArrayList();
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (name == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                Object value = values.get(name);
                if (value == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }// end if
                setsql.append(SqlStringEx.toSqlStringByColnumName(name) + "=");
                // 如果存入clob类型中
                if ((StringEx.getLength(value.toString()) >= 4000)
                        && (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
                    setsql.append("?,");
                    clobValues.add(value);
                } else {
                    setsql.append(SqlStringEx.toSqlString(value, DEFAULT_DATABASE_TYPE) + ",");
                }
            }// end for
            sql.append("update ");
            sql.append(SqlStringEx.toSqlStringByColnumName(tablename));
            sql.append(StringEx.subSuffix(setsql.toString()));
            sql.append(" " + wheresql);
            BaseLog.debug(sql.toString());
            if (clobValues.size() != 0) {
                ret = insertOrUpdateClob(sql.toString(), clobValues);
            } else {
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 执行更新语句(带CLOB字段的更新)
    public int update(LazyDynaBean nameAndValues, String tablename, String wheresql) throws SQLException {
        int ret = -1;
        StringBuffer sql = new StringBuffer();
        try {
            if (nameAndValues == null || nameAndValues.getMap().size() == 0 || "".equals(tablename)) {
                BaseLog.error(" Param is error");
                throw new SQLException("参数错误");
            }
            wheresql = cutDefaultWhereSql(wheresql);
            StringBuffer setsql = new StringBuffer();
            setsql.append(" set ");
            // SET pairs come from the map's keys, and each value is read back through the bean's
            // get; the where text is handled as in the other update forms.
            Map map = nameAndValues.getMap();
            List clobValues = new ArrayList();
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String name = it.next().toString();
                if (name == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                Object value = nameAndValues.get(name);
                if (value == null) {
                    BaseLog.error(" Param is error");
                    throw new SQLException("参数错误");
                }
                setsql.append(SqlStringEx.toSqlStringByColnumName(name) + "=");
                // 如果存入clob类型中
                if ((StringEx.getLength(value.toString()) >= 4000)
                        && (DataBaseType.ORACLE == DEFAULT_DATABASE_TYPE)) {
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
            if (clobValues.size() != 0) {
                ret = insertOrUpdateClob(sql.toString(), clobValues);
            } else {
                ret = getStatement().executeUpdate(sql.toString());
            }
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 清空表的数据
    public int truncate(String tablename) throws SQLException {
        int ret = -1;
        String sql = "";
        try {
            // Only the empty table name is refused. The statement has no where part and runs on a
            // plain Statement, and the count it returns depends on the driver.
            if ("".equals(tablename)) {
                BaseLog.error(" TableName is error");
                throw new SQLException("参数错误");
            }
            sql = " truncate table " + SqlStringEx.toSqlStringByColnumName(tablename);

            BaseLog.debug(sql);
            ret = getStatement().executeUpdate(sql);
            return ret;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 删除表的数据
    public int delete(String tablename, String wheresql) throws SQLException {
        int ret = -1;
        String sql = "";
        try {
            if ("".equals(tablename)) {
                BaseLog.error(" TableName is error");
                throw new SQLException("参数错误");
            }
            // After the filler is removed, "" or "where 1=1" leaves no condition, and every row of
            // the table is deleted.
            wheresql = cutDefaultWhereSql(wheresql);
            sql = " delete from " + SqlStringEx.toSqlStringByColnumName(tablename) + " " + wheresql;
            BaseLog.debug(sql);
            ret = getStatement().executeUpdate(sql);
            return ret;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 查找表上的索引(只支持MYSQL数据库)
    public List<DynaBean> findAllIndex(String tablename) throws SQLException {
        if ("".equals(tablename)) {
            BaseLog.error(" TableName is empty");
            throw new SQLException("参数错误");
        }
        // Uses the MySQL "show index" statement and returns its rows through findSql, so columns
        // arrive under lower-case labels such as "key_name".
        String sql = " show index from " + SqlStringEx.toSqlStringByColnumName(tablename);
        return findSql(sql);
    }

    // 删除表上的所有索引(只支持MYSQL数据库)
    public int deleteAllIndex(String tablename) throws SQLException {
        int ret = -1;
        String sql = "";
        try {
            // Drops every listed index in one ALTER TABLE. Indexes a (two columns) and b give rows
            // a, a, b and the text "alter table t  drop index a, drop index b;", with names as
            // rendered by SqlStringEx. With no rows it returns -1 without running anything.
            List<DynaBean> indexBeanLst = findAllIndex(tablename);
            Iterator<DynaBean> it = indexBeanLst.iterator();
            StringBuffer tempSql = new StringBuffer();
            // show index gives one row per column of an index: each index is dropped once
            Set<String> dropped = new HashSet<String>();
            while (it.hasNext()) {
                String indexname = it.next().get("key_name").toString();
                if (!dropped.add(indexname))
                    continue;
                tempSql.append(" drop index " + SqlStringEx.toSqlStringByColnumName(indexname) + ",");
            }// end while
            // The last comma is cut and a semicolon appended; an empty buffer gives "" and takes
            // the early return.
            sql = (tempSql.length() > 0) ? tempSql.substring(0, tempSql.length() - 1) + ";" : "";
            if ("".equals(sql)) {
                return ret;
            }
            sql = "alter table " + SqlStringEx.toSqlStringByColnumName(tablename) + " " + sql;
            BaseLog.debug(sql);
            ret = getStatement().executeUpdate(sql);
            return ret;
        } catch (SQLException e) {
            BaseLog.error("Sql execute is error :" + sql);
            throw e;
        } catch (NamingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 插入或者更新带有Clob字段属性的表
    private int insertOrUpdateClob(String sql, List<Object> clobvalues) throws SQLException, NamingException,
            UnsupportedEncodingException {
        // Binds each long value as a character stream at position i+1, matching the order in which
        // callers wrote "?" into the SQL. The text is turned into bytes and read back with the
        // platform default charset, and the declared length comes from StringEx.getLength. Returns
        // the update count.
        getPreparedStatement(sql);
        for (int i = 0; i < clobvalues.size(); i++) {
            pstmt.setCharacterStream(i + 1, new InputStreamReader(new ByteArrayInputStream(
                    clobvalues.get(i).toString().getBytes())), StringEx.getLength(clobvalues.get(i).toString()));
        }
        return pstmt.executeUpdate();
    }

    // 插入大批量带有Clob字段属性的表
    private int insertsClob(String sql, Set<List<Object>> clobvaluesSet) throws SQLException, NamingException,
            UnsupportedEncodingException {
        // One prepared statement serves the whole set: each list is bound by position and added to
        // the batch, and the batch runs once. The result is the set size, not the counts
        // executeBatch reports.
        Iterator<List<Object>> it = clobvaluesSet.iterator();
        List<Object> clobvalues = null;
        getPreparedStatement(sql);
        while (it.hasNext()) {
            // Clearing first keeps a value from the previous row out of a slot the current row
            // does not set.
            pstmt.clearParameters();
            clobvalues = it.next();
            for (int i = 0; i < clobvalues.size(); i++) {
                // Binding follows the Java type: Integer, Double and Long are bound directly. A
                // String is bound as a stream from a StringEx length of 4000 upward and as a
                // string below that. Calendar and java.util.Date become SQL dates through
                // SqlStringEx.toSqlDate. Values of other types, such as Float or BigDecimal, are
                // not bound.
                if (clobvalues.get(i) instanceof Integer) {
                    pstmt.setInt(i + 1, (Integer) clobvalues.get(i));
                } else if (clobvalues.get(i) instanceof Double) {
                    pstmt.setDouble(i + 1, (Double) clobvalues.get(i));
                } else if (clobvalues.get(i) instanceof Long) {
                    pstmt.setLong(i + 1, (Long) clobvalues.get(i));
                } else if (clobvalues.get(i) instanceof String) {
                    if (StringEx.getLength((String) clobvalues.get(i)) >= 4000) {
                        pstmt.setCharacterStream(i + 1,
                                new InputStreamReader(new ByteArrayInputStream(clobvalues.get(i).toString().getBytes())),
                                StringEx.getLength(clobvalues.get(i).toString()));
                    } else {
                        pstmt.setString(i + 1, (String) clobvalues.get(i));
                    }
                } else if (clobvalues.get(i) instanceof Calendar) {
                    pstmt.setDate(i + 1, SqlStringEx.toSqlDate(CalendarUtil.getLongDate((Calendar) clobvalues.get(i))));
                } else if (clobvalues.get(i) instanceof Date) {
                    pstmt.setDate(i + 1, SqlStringEx.toSqlDate((Date) clobvalues.get(i)));
                }
            }
            pstmt.addBatch();
        }
        pstmt.executeBatch();
        pstmt.clearBatch();
        return clobvaluesSet.size();
    }

    // 去掉默认的1=1
    private String cutDefaultWhereSql(String sql) {
        // Trimming comes first, so a null sql fails here with NullPointerException. The "1=1 and "
        // and "1=1 or " patterns are stripped before a bare "where 1=1", so "where 1=1 and a=2"
        // keeps its "where" and becomes "where  a=2". Reversing the order would leave " and a=2"
        // with no "where".
        sql = sql.trim();
        // \b keeps "11=1" from matching, and only an all-lower or all-upper "and" or "or" counts,
        // so "1=1 And a=2" stays as it is.
        sql = sql.replaceAll("\\b1\\s*=\\s*1\\s*(and|AND)\\s+", " ");
        sql = sql.replaceAll("\\b1\\s*=\\s*1\\s*(or|OR)\\s+", " ");
        // Here the where part is matched in lower case only, so "WHERE 1=1" is left in place.
        // "select * from t where 1=1 order by x" becomes "select * from t  order by x".
        sql = sql.replaceAll("where\\s*1\\s*=\\s*1\\s*", " ");
        return sql;
    }

    // Hands out the live shared connection; closing it or changing its auto-commit mode affects
    // every later call on this object.
    public Connection getConn() {
        return conn;
    }

    // 获得数据库连接ResultSet
    public ResultSet getRs() {
        return rs;
    }

}
