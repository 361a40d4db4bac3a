/*
 * Immutable: both strings are fixed in the constructor and only read through getKey and getPath.
 */
package config;

/** The bank list of a net-banking transaction type: the key it is cached under and the server's group (path) it comes from. */
public class TranTypeInfo {
    private final String key;
    private final String path;

    public TranTypeInfo(String key, String path) {
        this.key = key;
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }
}
