package presenter;

/** The net-banking screen. */
public interface NbView {
}
