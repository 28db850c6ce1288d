/*
 * Holds only an enum naming three request outcomes.
 */
package alroro.bpcl.utils;

public class HttpResult {

    public enum HttpResultStatusCode {
        SUCCESS, ERROR, NETWORK_ERROR
    }
	
}
