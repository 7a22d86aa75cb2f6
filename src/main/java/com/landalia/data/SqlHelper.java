/*
 * Builds SQLite create and drop statements from a table name and a map of column names to
 * definitions.
 */
package com.landalia.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SqlHelper {

    public static String formCreateTableSqlString(String tableName, HashMap<String, String> fieldMap) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        Set<Map.Entry<String, String>> enSet = fieldMap.entrySet();
        for (Map.Entry<String, String> entry : enSet) {
            stringBuffer
                    .append(" ")
                    .append(entry.getKey())
                    .append(" ")
                    .append(entry.getValue())
                    .append(",");
        }
        // Removes the trailing comma, so {id: integer} gives "CREATE TABLE IF NOT EXISTS t ( id
        // integer);". An empty map has no comma, so lastIndexOf returns -1 and deleteCharAt
        // throws.
        stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
        stringBuffer.append(");");
        return stringBuffer.toString();
    }

    public static String formDeleteTableSqlString(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }
}
