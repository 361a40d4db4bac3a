/*
 * Renders an answer as its simple class name followed by its Gson JSON, or as "null" when there is
 * no answer.
 */
package app.helper;

import com.google.gson.Gson;

/** An answer of the payment server as a line for the log. */
public final class TranLogFormatter {
    public static String format(Object response) {
        return response == null ? "null" : response.getClass().getSimpleName() + new Gson().toJson(response);
    }
}
