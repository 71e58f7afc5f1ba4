/*
 * Holds one shared string key constant, SERVICE_REQ_DETAILS, for use across classes.
 */
package com.bralenia.adda.constants;

public class KeyConstant {

    public static final String SERVICE_REQ_DETAILS = "service_req_details";

}
