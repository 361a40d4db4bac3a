package ipu;

public abstract class IpuBasePresenter extends base.BasePresenter {
}
