/*
 * Pairs a column name with a type string; the static fields give the type strings that
 * createSQLiteTable passes in.
 */
package com.garrerel.db;

public class TableCreater {

	public String parameterName ;
	public String dataType ;
	public static String integerDataType = "integer" ;
	public static String textDataType = "text" ;
	public static String realDataType = "real" ;
	public static String blobDataType = "blob" ;

	public TableCreater(String parameterName , String dataType) {
		this.parameterName = parameterName ; 
		this.dataType = dataType ;
	}
}
