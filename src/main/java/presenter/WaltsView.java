package presenter;

/** The wallets screen. */
public interface WaltsView {
}
