package ipu;

/** The screen of the UPI apps. */
public interface IpuClientView {
}
