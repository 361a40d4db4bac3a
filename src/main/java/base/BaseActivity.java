/*
 * Base screen that sets getLayoutId's layout and finds the title, loading view and back button by
 * ViewIds. It reports each outcome through setResult. Subclasses supply the layout and optionally
 * a title resource. showLoading and hideLoading toggle the loading view. Every notify method
 * starts its result Intent from result(key), so the order's key always travels with success,
 * pending, failure and error.
 */
package base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvero.yapsdk.yap.model.TranError;

import app.StringDecoder;
import app.payment.ViewIds;
import helper.ActivityHelper;

/**
 * The base of the SDK's screens: the layout of getLayoutId() with its title bar and loading view, and the result a
 * screen hands back for PaymentManager.handleResult (10005 success, 10002 pending, 10004 failure, 10001 error).
 */
public abstract class BaseActivity extends AppCompatActivity {
    public TextView titleView;
    public View loadingView;
    /** Set by a screen that stays open over the payment's own screens. */
    public boolean keepAlive;
    /** Set once the screen is created. */
    public boolean created;
    /** Set once the screen has shown its first state. */
    public boolean initialized;

    /**
     * Any of the views looked up in onCreate may be missing from this layout; title, loading and
     * back handling each skip a null view.
     */
    public abstract int getLayoutId();

    public int getTitleId() {
        // A title id of 0 means no title, so onCreate leaves the title unchanged.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would all return
        // null.
        setContentView(getLayoutId());
        titleView = findViewById(ViewIds.titleText);
        loadingView = findViewById(ViewIds.loadingView);
        View backButton = findViewById(ViewIds.backButton);
        if (backButton != null) {
            // The title bar's back button acts like system back, so a subclass overriding
            // onBackPressed covers both.
            backButton.setOnClickListener(v -> onBackPressed());
        }
        if (getTitleId() != 0) {
            setToolbarTitle(getTitleId());
        }
    }

    public void setToolbarTitle(int titleId) {
        setTitleText(getString(titleId));
    }

    public void setTitleText(String title) {
        // Sets the window title as well as the visible title view, when there is one.
        setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Shows the screen loading its state. */
    public void refresh() {
        showLoading();
        // initialized is set as soon as loading starts, not when the state arrives.
        initialized = true;
    }

    public void replaceFragment(Fragment fragment, int containerId) {
        // Skipped once the screen is finishing; commitAllowingStateLoss lets the replace run even
        // after state has been saved, though a restore may then lose it.
        if (fragment != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showErrorMessage(String message) {
        ActivityHelper.showErrorMessage(this, null, message);
    }

    /** The result data: the order's key, under the key PaymentManager.handleResult reads it by. */
    private static Intent result(String key) {
        // Every outcome's Intent is built here, so each one carries the key.
        return new Intent().putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
    }

    public void handleSuccess(String key, String msg) {
        // Only the key reaches the result; msg is not passed on.
        notifySuccess(key);
    }

    public void handleFailure(String key, TranError error) {
        notifyError(key, error);
    }

    public void handleCancel(String key) {
        // Sets RESULT_CANCELED with no data, so no key comes back for a cancel.
        setResult(RESULT_CANCELED);
    }

    public void handleRejected(String key) {
        notifyFailure(key, key);
    }

    public void notifySuccess(String key) {
        // setResult only records the code and data; the caller receives them when this screen
        // finishes.
        setResult(10005, result(key));
    }

    public void notifyPending(String key) {
        setResult(10002, result(key));
    }

    public void notifyFailure(String key, String orderId) {
        setResult(10004, result(key).putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId));
    }

    public void notifyError(String key, TranError error) {
        // A null error still yields code 10001, with a null message and -1 as the error code.
        setResult(10001, result(key)
                .putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), error == null ? null : error.getMsg())
                .putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), error == null ? -1 : error.getCode()));
    }
}
