// Stand-in for the SMSSDK (SMS verification sign-in service, not served by any registry): no SMS is
// sent; asking for a code tells every registered handler, on a background thread, that the code was
// sent (event 2, result -1 = complete). The backend stand-in accepts any non-empty code.
package cn.smssdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
                }
            }
        }).start();
    }
}
