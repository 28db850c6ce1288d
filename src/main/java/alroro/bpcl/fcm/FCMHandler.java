/*
 * Callback contract that receives a refreshed messaging token as a string.
 */
package alroro.bpcl.fcm;

public interface FCMHandler {
    public void onTokenRefresh(String token);
}
