/*
 * Rearranges a ten-digit mobile number: "1234567890" becomes the last five digits "67890" followed
 * by the first five reversed, "54321", giving "6789054321"; any other length returns null.
 */
package com.lanneno.agency.nmmt.nio;

public class Encrypter {

	public static String reverseMobileNumber(String strMobNo) {
		String reversedEncodedNo=null;
		if(strMobNo.length() == 10)
		{
			String strReverse = strMobNo.substring(0, 5);
			strReverse = new StringBuilder(strReverse).reverse().toString();
			reversedEncodedNo = strMobNo.substring(5,10);	
			reversedEncodedNo +=  strReverse;
		}
		return reversedEncodedNo;
	}

}
