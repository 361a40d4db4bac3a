/*
 * Holds one layout resource id as a compile-time constant, so Java inlines it wherever it is used.
 */
package res;

public final class ResourceIds {
 
    public static final int ipuLayout = 2130903080;
}
