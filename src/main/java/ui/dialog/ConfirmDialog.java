/*
 * Single-button dialog that shows a caller-supplied message and dismisses itself when the button
 * is clicked. Set message before showing; the show listener copies it into messageView each time
 * the dialog appears.
 */
package ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.payment.LayoutIds;
import app.payment.ViewIds;

public class ConfirmDialog extends BaseDialog {
    /**
     * Assigned during the super constructor; because it has no initializer, that assignment
     * survives this class's field initialization.
     */
    public TextView messageView;

    public ConfirmDialog(Context context) {
        super(context);
        dialog.setOnShowListener(d -> messageView.setText(message));
    }

    public String message;

    private void onConfirmClick(View v) {
        dismissDialog();
    }

    @Override
    public View createContentView() {
        View view = dialog.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
        messageView = view.findViewById(ViewIds.messageText);
        // message is still null at this point because this runs inside the super constructor,
        // which is why the show listener sets the text again.
        messageView.setText(message);
        Button confirmButton = view.findViewById(ViewIds.confirmButton);
        confirmButton.setOnClickListener(v -> {
            onConfirmClick(v);
        });
        return view;
    }
}
