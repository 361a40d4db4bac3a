/*
 * Abstract, so each dialog's owner must supply both answers.
 */
package dialog;

/** What a dialog tells its screen: the user is ready to go on, or closes. */
public abstract class DialogListener {
    public abstract void onReady();

    public abstract void close();
}
