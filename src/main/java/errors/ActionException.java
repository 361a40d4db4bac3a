package errors;

/** The handler doesn't serve the action. */
public class ActionException extends Exception {
}
