package ipu;

public abstract class IpuBasePresenter extends mvp.BasePresenter {

    /** Finds the UPI apps of the task. */
    public abstract void loadIpuClients(int taskId);

    /** Shows the UPI apps found for the task. */
    public abstract void showIpuList(int taskId);

    /** Finds the UPI apps of the task, and shows them where show is set. */
    public void loadClients(int taskId, boolean show) {
        loadIpuClients(taskId);
        if (show) {
            showIpuList(taskId);
        }
    }
}
