// Stand-in for the SMSSDK (SMS verification sign-in service, not served by any registry): told when an
// SMSSDK request has finished.
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
