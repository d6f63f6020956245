/*
 * Parsed server reply fields. code starts at -1 until a response sets it.
 */
package com.calsator.libs.request;

public class ResponseBean {
    public int code = -1;
    public String msg;
    public String data;
}
