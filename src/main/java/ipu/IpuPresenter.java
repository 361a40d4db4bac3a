/*
 * Presenter for a list of installed payment apps. loadIpuClients finds the order for tranCode in
 * PaymentManager and reads its transaction type. It then asks DataUtils for package names for that
 * type, and keeps each installed one that has a label and an icon in clientList. showIpuList puts
 * a header on top of a non-empty list and hands the list to an IpuClientAdapter on the activity's
 * listView. Both methods act only when taskId is 1. clientList is not created here and must be set
 * before either method runs.
 */
package ipu;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.IpuClient;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.mvp.ipu.IpuClientActivity;

import java.util.List;

import adapter.BaseListAdapter;
import adapter.IpuClientAdapter;

import logging.Logger;

import app.payment.PaymentManager;
import app.payment.StringIds;

import network.DataUtils;

public class IpuPresenter extends IpuBasePresenter {

    /**
     * Cleared by detach; loadIpuClients returns early once it is null.
     */
    public ComponentActivity activity;
    public final IpuClientView view;
    public List<HeaderListData> clientList;
    public final Logger.LogTag logger = new Logger.LogTag("IpuPresenter");

    /**
     * Key for looking up the order in PaymentManager; set it before loading. If no order matches,
     * tranType stays null.
     */
    public String tranCode;

    /**
     * Registers itself with the view, which must be an IpuClientActivity; any other view makes
     * this cast throw ClassCastException.
     */
    public IpuPresenter(ComponentActivity activity, IpuClientView view) {
        this.activity = activity;
        this.view = view;
        ((IpuClientActivity) view).setPresenter(this);
    }

    @Override
    public void detach() {
        super.detach();
        activity = null;
    }

    @Override
    public void loadIpuClients(int taskId) {

        if(taskId==1) {

            Activity activity = this.activity;
            if(activity==null) return;

            PackageManager pm = activity.getApplicationContext().getPackageManager();

            // 결제서비스 타입
            String tranType = null;

            // 주문정보
            TranOdr tranOdr = PaymentManager.getInstance().getOdr(tranCode);

            if(tranOdr!=null) {
                // 결제서비스 타입
                tranType = tranOdr.getTranType(TranOption.IPU, null);
            }

            String[] pkgNames = DataUtils.getPackageNames(this.activity, tranType);

            for (String pkgName : pkgNames) {
                try {
                    // Throws NameNotFoundException for a package that is not installed; the catch
                    // below handles that, so such names are skipped.
                    PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
                    if(packageInfo != null) {
                        String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                        Drawable icon  = packageInfo.applicationInfo.loadIcon(pm);

                        // An entry is kept only when its package name and label are non-empty and
                        // its icon is non-null.
                        if(!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(appName) && icon != null)
                        {
                            IpuClient item = new IpuClient(pkgName, appName, icon);
                            clientList.add(item);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Only printed; the loop goes on to the next package.
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void showIpuList(int taskId) {
        if(taskId==1) {

            // An empty list is only logged and gets no header, so the adapter receives an empty
            // list. A non-empty list gets an uppercased header inserted at index 0.
            if(clientList.size() == 0) {
                Logger.log(logger, "ipu list null");

            } else {
                // 최상단에 헤더 추가
                clientList.add(0, new HeaderListData(activity.getString(StringIds.ipuListHeader).toUpperCase()));

            }

            IpuClientView view = this.view;

            if(view!=null) {
                IpuClientActivity ipuActivity = (IpuClientActivity) view;
                BaseListAdapter adapter = new IpuClientAdapter(clientList);
                // Makes the activity the adapter's listener, so row events reach
                // IpuClientActivity.
                adapter.listener = ipuActivity;
                ipuActivity.listView.setAdapter(adapter);
            }
        }
    }
}
