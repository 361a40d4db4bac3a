/*
 * destroy only calls detach, whose default does nothing, so a subclass overrides detach to drop
 * its screen.
 */
package mvp;

/** The base of a screen's presenter: destroying it detaches it from its screen. */
public abstract class BasePresenter implements Presenter {
    @Override
    public void destroy() {
        detach();
    }

    /** Lets go of the screen: a presenter drops what it holds of it. */
    public void detach() {
    }
}
