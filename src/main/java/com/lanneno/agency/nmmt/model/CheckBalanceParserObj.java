/*
 * Public-field holder for a string value and a success flag, which defaults to false.
 */
package com.lanneno.agency.nmmt.model;

public class CheckBalanceParserObj {

    public String value;
    public boolean isSuccess;

}
