/*
 * Holds one permission name constant, C2D_MESSAGE, as a compile-time string.
 */
package alroro.bpcl;

public final class Manifest
{
    public static final class permission
    {   public static final String C2D_MESSAGE="stem.alroro.bpcl.permission.C2D_MESSAGE";
    }
}
