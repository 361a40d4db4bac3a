package presenter;

import mvp.Presenter;

/** The presenter of the net-banking screen. */
public interface NbPresenter extends Presenter {
}
