// Stands in for android.support.v4.app.Fragment (support-v4): the platform's android.app.Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
