package alroro.bpcl.fcm;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A new id for each notification, so a new notice never replaces the one before.
 */
public class NotificationID {

    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int getID() {
        // Ids start at 1 and rise by one per call; past Integer.MAX_VALUE they wrap to negative
        // numbers.
        return counter.incrementAndGet();
    }
}
