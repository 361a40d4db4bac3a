/*
 * Builds the order page from the order PaymentManager holds under orderId. It shows the amount and
 * unit, then one button for each enabled entry of the merchant's cashier config, in sorted order.
 * A click maps the entry's viewType to a TranOption through ConfigApi and passes it to choose.
 * choose records the option on the order, shows the host's loading state, and then starts the
 * matching option screen or runs the transaction at once. orderId must be set before the view is
 * created, and the host must be a BaseActivity.
 */
package page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvero.yapsdk.yap.model.NativeListData;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.mvp.ipu.IpuClientActivity;
import com.renvero.yapsdk.yap.mvp.nb.NBActivity;
import com.renvero.yapsdk.yap.mvp.walts.WaltsActivity;
import com.renvero.yapsdk.yap.mvp.card.option.CardOptionActivity;
import com.renvero.yapsdk.yap.network.response.ConfigResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.TranStateEvent;
import app.config.ConfigApi;
import app.payment.LayoutIds;
import app.payment.PaymentManager;
import app.payment.ViewIds;
import base.BaseActivity;

/** The cashier's order page: the amount, and the ways to pay the merchant's cashier config enabled. */
public class OrderFragment extends Fragment {
    public String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.orderFragment, container, false);
        TranOdr odr = PaymentManager.getInstance().getOdr(orderId);
        // Without an order the bare layout comes back, with no amount and no options.
        if (odr == null) {
            return view;
        }
        ((TextView) view.findViewById(ViewIds.amountText)).setText(odr.getTranAmt() + " " + odr.getUnit());
        ConfigResponse config = ConfigApi.getConfig(odr.getMid(), odr.getCountry(), odr.getChannelId());
        List<NativeListData> options = new ArrayList<>();
        // A missing config or config list leaves no options.
        if (config != null && config.getConfigList() != null) {
            for (NativeListData data : config.getConfigList()) {
                if (data.isEnable()) {
                    options.add(data);
                }
            }
        }
        // The button order follows NativeListData's natural ordering.
        Collections.sort(options);
        LinearLayout list = view.findViewById(ViewIds.optionList);
        for (NativeListData data : options) {
            Button button = new Button(getContext());
            button.setText(data.data);
            // The option is looked up when the button is clicked, not when the list is built.
            button.setOnClickListener(v -> choose(ConfigApi.getTranOption(data.viewType)));
            list.addView(button);
        }
        return view;
    }

    /** Opens the screen of the way to pay, or pays the order that way at once. */
    public void choose(TranOption option) {
        // The choice is stored first, so the screen or transaction that follows can read it from
        // PaymentManager.
        PaymentManager.getInstance().setOption(orderId, option);
        ((BaseActivity) requireActivity()).showLoading();
        if (option == TranOption.CARD) {
            // Card, IPU, wallet and net-banking each start their own screen with their own number,
            // 10001 to 10004.
            CardOptionActivity.start(requireActivity(), orderId, 10001);
        } else if (option == TranOption.IPU) {
            IpuClientActivity.start(requireActivity(), orderId, 10002);
        } else if (option == TranOption.WALTS) {
            WaltsActivity.start(requireActivity(), orderId, 10003);
        } else if (option == TranOption.NB) {
            NBActivity.start(requireActivity(), orderId, 10004);
        } else {
            // Any other option, null included, runs the transaction straight away with no option
            // screen.
            new TranStateEvent().execute(orderId, null, requireActivity());
        }
    }
}
