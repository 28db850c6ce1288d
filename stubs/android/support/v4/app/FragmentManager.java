// Stands in for android.support.v4.app.FragmentManager (support-v4): hands on to android.app.FragmentManager.
package android.support.v4.app;

/**
 * The support library keeps support fragments and their back stack in a manager of its own. This
 * one only forwards to the activity's platform manager, so the back-stack count and pops act on
 * the platform back stack.
 */
public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    public void popBackStack() {
        manager.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
