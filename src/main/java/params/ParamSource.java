/*
 * What a missing key returns is up to each implementation.
 */
package params;

/** Values a request takes by key. */
public interface ParamSource {
    String get(String key);
}
