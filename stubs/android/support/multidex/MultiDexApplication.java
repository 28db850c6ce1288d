// Stands in for android.support.multidex.MultiDexApplication (multidex): a plain Application, as one dex needs no loader.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike multidex's class, installs no secondary dex files at attach.
 */
public class MultiDexApplication extends Application {
}
