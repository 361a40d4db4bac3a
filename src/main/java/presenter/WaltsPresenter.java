package presenter;

import mvp.Presenter;

/** The presenter of the wallets screen. */
public interface WaltsPresenter extends Presenter {
}
