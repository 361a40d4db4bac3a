/*
 * Each request ends in onResponse or onError, and both carry the request's uid.
 */
package network;

/** The answer of a request, on the UI thread: the parsed response (null where it did not parse) or the error. */
public interface ResponseCallback {
    void onResponse(Object response, Object uid, boolean useMockData);

    void onError(Exception error, Object uid);
}
