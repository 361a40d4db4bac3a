/*
 * Shows one text for the payment's outcome: successful, pending, or failed for either error state.
 * status starts as PENDING, and after changing it a caller can redraw an existing view with
 * render.
 */
package page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.payment.LayoutIds;
import app.payment.StringIds;
import app.payment.ViewIds;

/** The cashier's result page: the outcome of the order's payment. */
public class ResultFragment extends Fragment {
    public enum ResultStatus { SUCCESSFUL, PENDING, FAILED_ERROR1, FAILED_ERROR2 }

    public String orderId;
    public ResultStatus status = ResultStatus.PENDING;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.resultFragment, container, false);
        render(view);
        return view;
    }

    public void render(View view) {
        // A null view is ignored, so render can be called before the view exists.
        if (view == null) {
            return;
        }
        // Both FAILED_ERROR values map to the same failed text.
        int text = status == ResultStatus.SUCCESSFUL ? StringIds.resultSuccessful
                : status == ResultStatus.PENDING ? StringIds.resultPending : StringIds.resultFailed;
        ((TextView) view.findViewById(ViewIds.statusText)).setText(text);
    }
}
