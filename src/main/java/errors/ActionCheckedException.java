package errors;

/** The handler serves the action but could not carry it out. */
public class ActionCheckedException extends Exception {
}
