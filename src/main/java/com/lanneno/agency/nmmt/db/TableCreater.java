/*
 * Pairs a column name with an SQLite type keyword. The static strings supply the keywords passed
 * as dataType to the create-table builder.
 */
package com.lanneno.agency.nmmt.db;

public class TableCreater 
{
	public static String integerDataType = "integer";
	public static String textDataType  = "text";
	public static String realDataType  = "real";
	public static String blobDataType  = "blob";

	public String parameterName;
	public String dataType;

	public TableCreater(String ParameterName,String DataType)
	{
		parameterName = ParameterName;
		dataType = DataType;
	}

}
