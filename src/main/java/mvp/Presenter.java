/*
 * BasePresenter implements it by routing destroy to detach.
 */
package mvp;

/** A screen's presenter: destroy lets go of the screen once it is destroyed. */
public interface Presenter {
    void destroy();
}
