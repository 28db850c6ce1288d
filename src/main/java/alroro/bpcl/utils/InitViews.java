/*
 * Declares an empty class with no fields or methods.
 */
package alroro.bpcl.utils;

public class InitViews {
	
}
