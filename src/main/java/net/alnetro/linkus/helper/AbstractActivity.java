/*
 * Base activity that subclasses drive by calling initViews() once their layout is set; it binds a
 * top bar (title, function button, text and image, back button) and an optional loading panel by
 * fixed view ids. The on-screen back button and the hardware back key both end in
 * finishActivity(), so one override covers both. The loading panel has three states: loading,
 * error and hidden. Tapping it in the error state shows loading again and calls onLoadRetry().
 * Toasts are posted to the UI thread and dropped while toastEnabled is false.
 */
package net.alnetro.linkus.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提供通用功能的Activity基类
 */
public abstract class AbstractActivity extends FragmentActivity {

    private static AppLogger logger = AppLogger.getLogger(AbstractActivity.class.getSimpleName());

    public TextView titleView;
    public View funButton;
    public ImageView funImage;
    public TextView funText;
    public View backButton;
    public View loadingLayout;
    private TextView loadingText;
    /**
     * When false, showToast and showToastRes do nothing, including toasts raised by showError.
     */
    protected boolean toastEnabled = true;
    /**
     * Package-visible so LoadRetryListener can read its visibility to tell the error state from
     * the loading state.
     */
    ProgressBar progressBar;

    /**
     * Single hook for both back paths: the back button listener and onKeyDown. The default closes
     * without the slide animation that finishWithAnim uses.
     */
    protected void finishActivity() {
        finish();
    }

    /**
     * 带动画的Activity跳转
     */
    public final void startActivityWithAnim(Intent intent, int requestCode) {
        // The request code is passed through, so the started activity's result comes back to
        // onActivityResult with it.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(AnimIds.slide_left_in, AnimIds.slide_left_out);
    }

    /**
     * 显示错误提示
     */
    public final void showError(ApiException error) {
        if (error == null)
            return;
        // Uses the context-aware overload, so the error code is turned into a localized string
        // rather than the raw detail message.
        showToast(error.getMessage(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initViews() {
        funButton = findViewById(ViewIds.fun_btn);
        titleView = (TextView) findViewById(ViewIds.title);
        funText = (TextView) findViewById(ViewIds.fun_tv);
        funImage = (ImageView) findViewById(ViewIds.fun_img);
        // The layout must contain the back button id, because the listener is attached here with
        // no null check.
        backButton = findViewById(ViewIds.back_btn);
        backButton.setOnClickListener(new BackButtonListener(this));

        // The loading panel is optional. Without it, the listener call on a null panel throws and
        // is caught here, and the show and hide methods later skip through their null checks.
        try {
            loadingLayout = findViewById(ViewIds.loadding);
            progressBar = (ProgressBar) findViewById(ViewIds.dialogMainIcon);
            loadingText = (TextView) findViewById(ViewIds.loaddingText);
            loadingLayout.setOnClickListener(new LoadRetryListener(this));
        } catch (Exception e) {
            logger.verbose("loaddingLayout not exist...");
        }
    }

    /**
     * Empty by default. LoadRetryListener calls it after showLoading(), so an override only has to
     * restart the request.
     */
    public void onLoadRetry() {
    }

    /**
     * safe invoke
     */
    public final void setTitleText(int titleId) {
        if (titleView != null)
            titleView.setText(titleId);
    }

    public final void showToast(String text) {
        if (toastEnabled) {
            // Posting through runOnUiThread lets background threads call this.
            runOnUiThread(new ToastRunnable(this, text));
        }
    }

    /**
     * 显示顶栏文字按钮
     */
    public final void showFunText(int textId) {
        if (funText != null) {
            funText.setVisibility(View.VISIBLE);
            funText.setText(textId);
        }
    }

    public final void showToastRes(int textId) {
        if (toastEnabled) {
            showToast(getString(textId));
        }
    }

    public final void finishWithAnim() {
        // The slide-right pair set after finish() is the exit counterpart of the slide-left pair
        // in startActivityWithAnim.
        finish();
        overridePendingTransition(AnimIds.slide_right_in, AnimIds.slide_right_out);
    }

    public final void showLoading() {
        // All three views must exist; with a partial layout nothing changes on screen.
        if ((loadingLayout != null) && (loadingText != null) && (progressBar != null)) {
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The text view's visibility is not touched here, so it stays as the layout or an
            // earlier showLoadError left it.
            loadingText.setText(StringIds.loadding);
        }
    }

    public final void hideLoading() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    public final void showLoadError() {
        if ((loadingLayout != null) && (progressBar != null) && (loadingText != null)) {
            loadingLayout.setVisibility(View.VISIBLE);
            // Hiding the progress bar is what marks the error state; LoadRetryListener retries
            // only while the bar is not visible.
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(StringIds.loadding_error);
        }
    }

    /**
     * 处理系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so the activity closes only through
        // finishActivity().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
