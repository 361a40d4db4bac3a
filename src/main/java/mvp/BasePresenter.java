package mvp;

/** The presenter of an SDK screen: starts once the screen has read its intent, and lets go of it when destroyed. */
public interface BasePresenter {
    void start();

    void destroy();
}
