/*
 * Treats a click as too fast when it comes within 800 ms of the previous call; the timestamp is
 * shared across the whole app.
 */
package app.util;

public class ClickThrottle {

    public static long lastClickTime = 0;

    public static boolean isFastClick(){
        long currentTime = System.currentTimeMillis();
        boolean isClick = (currentTime - lastClickTime < 800);
        // The time is updated even for rejected clicks, so calls 500 ms apart keep returning true,
        // and only a gap of 800 ms or more resets it.
        lastClickTime = currentTime;
        return isClick;
    }
}
