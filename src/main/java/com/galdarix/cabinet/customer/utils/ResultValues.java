/*
 * String result constants, each equal to its own name; WAIT is described as waiting.
 */
package com.galdarix.cabinet.customer.utils;

public class ResultValues {

    public static final String TIMEOUT = "TIMEOUT";//TIMEOUT
    
    public static final String FAIL = "FAIL";//FAIL
    
    public static final String SUCCESS = "SUCCESS";//SUCCESS
    
    public static final String ERROR = "ERROR";//ERROR
    
    public static final String CANCELLED = "CANCELLED";//CANCELLED
    
    public static final String OCCUPIED = "OCCUPIED";//OCCUPIED
    
    public static final String UNSUPPORTED = "UNSUPPORTED";//UNSUPPORTED

    public static final String WAIT = "WAIT";//等待

}
