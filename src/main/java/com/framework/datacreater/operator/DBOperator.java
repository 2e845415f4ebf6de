/*
 * Generates text from a template by reading a table's column metadata and filling per-column
 * placeholders. getData parses the connection string, getTableColumns queries
 * information_schema.columns through a DatabaseOperator, and each returned column yields one
 * filled copy of the template, appended in ordinal order. transferSqlTypeToJavaType supplies the
 * Java type name for the {$fieldtype} placeholders. A query is only built when the type is MySQL.
 */
package com.framework.datacreater.operator;

import com.framework.util.DatabaseOperator;
import com.framework.util.SqlStringEx.DataBaseType;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import javax.naming.NamingException;

import org.apache.commons.beanutils.DynaBean;

public class DBOperator {


    /**
     * info is split on - @ : ( / ) into type, database, table, server, port, user and password;
     * every column of the table fills the {$fieldname}, {$fieldcomment} and {$fieldtype} placeholders in data
     */
    public static String getData(String  info, String data){
        // For example "mysql-shop@users:localhost(3306/root)pass" splits into seven fields at
        // indexes 0 to 6. A field containing any separator shifts the later indexes. An empty
        // trailing password is dropped by split, so index 6 then fails.
        String regex="\\-|\\@|\\:|\\(|\\/|\\)";
        String[] infoA= info.split(regex);

        String type = infoA[0];
        String databaseName = infoA[1];
        String tableName = infoA[2];
        String serverIp = infoA[3];
        String port = infoA[4];
        String userName = infoA[5];
        String userPassword = infoA[6];
        // Stays null unless the uppercased type equals the string form of one of the two
        // constants.
        DataBaseType dataBaseType = null;
        if(type.toUpperCase().equals(DataBaseType.MYSQL.toString()))
            dataBaseType = DataBaseType.MYSQL;
        if(type.toUpperCase().equals(DataBaseType.ORACLE.toString()))
            dataBaseType = DataBaseType.ORACLE;
        // Integer.parseInt throws NumberFormatException when the port field is not a plain number.
        List<DynaBean> list = DBOperator.getTableColumns(dataBaseType, databaseName, tableName, userName, userPassword, serverIp, Integer.parseInt(port));
        StringBuffer datas = new StringBuffer();
        DynaBean bean = null;
        String columnindex = null;
        String columntype = null;
        String columnname = null;
        String columncomment = null;
        String tempdata = null;
        Iterator<DynaBean> it = list.iterator();
        while(it.hasNext()){
            bean = it.next();
            columnindex = bean.get("columnindex").toString();
            columntype = bean.get("columntype").toString();
            // quoted so that replaceAll inserts every $ and \ literally
            columnname = Matcher.quoteReplacement(bean.get("columnname").toString());
            columncomment = Matcher.quoteReplacement(bean.get("columncomment").toString());
            // Each column starts again from the untouched template, so the output holds one copy
            // per column. An indexed placeholder such as {$fieldname2} is filled only in the copy
            // for ordinal position 2 and stays literal in the other copies.
            tempdata = data;
            tempdata = tempdata.replaceAll("\\{\\$fieldname"+columnindex+"\\}", columnname);
            tempdata = tempdata.replaceAll("\\{\\$fieldcomment"+columnindex+"\\}", columncomment);
            tempdata = tempdata.replaceAll("\\{\\$fieldtype"+columnindex+"\\}", transferSqlTypeToJavaType(columntype));

            // Unindexed placeholders are filled in every copy. With template "{$fieldtype}
            // {$fieldname};" and columns id (int) and title (varchar), the result is "int
            // id;String title;".
            tempdata = tempdata.replaceAll("\\{\\$fieldname\\}", columnname);
            tempdata = tempdata.replaceAll("\\{\\$fieldcomment\\}", columncomment);
            tempdata = tempdata.replaceAll("\\{\\$fieldtype\\}", transferSqlTypeToJavaType(columntype));
            datas.append(tempdata);
        }
        return datas.toString();
    }


    /**
     *  get table columns
     * @return columnindex : index of ordinal position <br/>
     *         columnname : attribute name <br/>
     *         columncomment : attribute comment <br/>
     *         columntype : data type <br/>
     */
    private static List<DynaBean> getTableColumns(DataBaseType dataBaseType, String databaseName, String tableName, String userName, String userPassword
            , String serverIp, int port){
        // Remains null when the connection or query throws, since both exceptions are only
        // printed.
        List<DynaBean> ret = null;

        try {
            DatabaseOperator operator = new DatabaseOperator(dataBaseType, databaseName, userName, userPassword, serverIp, port);
            StringBuffer sql = new StringBuffer();
            if(dataBaseType == DataBaseType.MYSQL) {
                sql.append(" select column_name columnname, column_comment columncomment, data_type columntype, ordinal_position columnindex ");
                sql.append(" from information_schema.columns where 1 = 1 ");
                sql.append(" and table_schema = '" + escapeSql(databaseName) + "'");
                sql.append(" and table_name = '" + escapeSql(tableName) + "'");
                // Sorting by ordinal position keeps the generated copies in column order, and
                // getData reads each row by these aliases.
                sql.append(" order by columnindex ");
            }
            ret = operator.findSql(sql.toString());
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    // escapes a value for use inside a single-quoted MySQL string literal
    private static String escapeSql(String value){
        if(value == null)
            return null;
        // Backslashes and single quotes are both doubled, so O'Brien becomes O''Brien and stays
        // inside the quoted literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * transfer sql type to java type
     */
    private static String transferSqlTypeToJavaType(String columntype){
        String type = "";
        // INTEGER is tested before INT because "INTEGER" contains "INT". Matching is by substring,
        // so bigint gives int and datetime gives String. A type matching none of the tests, such
        // as decimal, gives an empty string.
        if(columntype.toUpperCase().contains("INTEGER")){
            type = "long";
        }else if(columntype.toUpperCase().contains("INT")){
            type = "int";
        }else if(columntype.toUpperCase().contains("DOUBLE")){
            type = "double";
        }else if(columntype.toUpperCase().contains("FLOAT")){
            type = "float";
        }else if(columntype.toUpperCase().contains("CHAR")){
            type = "String";
        }else if(columntype.toUpperCase().contains("TEXT")){
            type = "String";
        }else if(columntype.toUpperCase().contains("DATE")){
            type = "String";
        }
        return type;
    }
}
