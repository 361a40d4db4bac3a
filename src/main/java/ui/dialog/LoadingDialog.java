/*
 * Dialog that shows the layout's loading indicator and keeps its error view hidden.
 */
package ui.dialog;

import android.content.Context;
import android.view.View;

import app.payment.LayoutIds;
import app.payment.ViewIds;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View view = dialog.getLayoutInflater().inflate(LayoutIds.loadingDialog, null);
        View loadingView = view.findViewById(ViewIds.loadingView);
        View errorView = view.findViewById(ViewIds.errorView);

        loadingView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the error view's space reserved in the layout.
        errorView.setVisibility(View.INVISIBLE);
        return view;
    }
}
