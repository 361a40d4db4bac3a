/*
 * Base for dialogs whose content a subclass builds and whose window fills the screen over a
 * transparent background. The constructor creates a Dialog without a title bar, then calls
 * initContent, which installs the view from createContentView, and then initWindow, which sizes
 * the window to the cached screen dimensions. dismissDialog checks isContextAlive first, so a
 * dialog tied to a finishing or destroyed Activity is left alone.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import logging.Logger;

import network.DataUtils;

public abstract class BaseDialog {
    public final Logger.LogTag logger = new Logger.LogTag("BaseDialog");

    public Dialog dialog;
    public Context context;

    public BaseDialog(Context context) {
        this.context = context;

        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView in initContent, because the
        // window rejects feature requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // createContentView runs inside this super constructor, before subclass field initializers
        // and constructor bodies, so subclasses cannot rely on their own fields having values
        // there.
        initContent();
        initWindow();
    }

    // 活动上下文是否有效
    public final boolean isContextAlive() {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            return !activity.isDestroyed();
        }
        // Contexts that are not an Activity, such as an application context, are treated as alive.
        return true;
    }

    public void dismissDialog() {
        if (!isContextAlive()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void initWindow() {
        dialog.setCancelable(true);
        // The back button closes the dialog, but taps outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), android.R.color.transparent)));

        WindowManager.LayoutParams params = window.getAttributes();
        // Screen size is measured once and cached
        Context widthContext = dialog.getContext();
        int width = DataUtils.screenWidth;
        // Zero marks an unmeasured value; for example, once a width of 1080 is stored, later
        // dialogs reuse it and skip the WindowManager lookup.
        if (widthContext != null && width == 0) {
            width = ((WindowManager) widthContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            DataUtils.screenWidth = width;
        }
        params.width = width;
        Context heightContext = dialog.getContext();
        int height = DataUtils.screenHeight;
        if (heightContext != null && height == 0) {
            height = ((WindowManager) heightContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
            DataUtils.screenHeight = height;
        }
        params.height = height;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void initContent() {
        try {
            dialog.setContentView(createContentView());
        } catch (Exception e) {
            // On failure only the message is logged, and the dialog is left without content.
            Logger.error(logger, e.getMessage());
        }
    }

    public abstract View createContentView();
}
