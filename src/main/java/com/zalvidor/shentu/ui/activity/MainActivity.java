/*
 * Hosts the server-list fragment and gives it the hooks it needs: a single touch listener that
 * sees every touch-down, toasts, a reused alert dialog and a way to tick the agreement checkbox.
 * Before adding the fragment, onCreate records the real screen size in ScreenUtil, so the sizes
 * UIUtil computes are based on it.
 */
package com.zalvidor.shentu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Toast;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.fragment.STBaseFragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle5CustomFragment;

/**
 * The launcher activity: hosts the server-list screen.
 */
public class MainActivity extends Activity {
    private STBaseFragment.STTouchListener touchListener;
    private CustomAlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the areas covered by the system bars, giving the full panel size.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        ScreenUtil.sRealPixelWidth = metrics.widthPixels;
        ScreenUtil.sRealPixelHeight = metrics.heightPixels;

        // After recreation the FragmentManager restores the fragment itself, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new STServerListStyle5CustomFragment()).commit();
        }
    }

    public void registerSTTouchListener(STBaseFragment.STTouchListener listener) {
        // Only one listener is kept; registering a new one replaces the old one.
        touchListener = listener;
    }

    // Each touch-down counts once, wherever it lands
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is forwarded, so a tap counts once and moves or lifts are ignored. This
        // runs before the views see the event.
        if (touchListener != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchListener.onTouchEvent(ev);
        }
        // The event always continues to the views, so the listener only observes it.
        return super.dispatchTouchEvent(ev);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(Constants.AlertDialogType alertType, String text) {
        // The dialog is created on first use and reused afterwards, so at most one alert exists
        // per activity.
        if (alertDialog == null) alertDialog = new CustomAlertDialog(this);
        alertDialog.show();
        alertDialog.setContent(text);
        alertDialog.setAlertType(alertType);
    }

    // The agreement was accepted in its dialog
    public void closeUserProtocol() {
        // The checkbox is looked up by resource name; it is null when the current layout has no
        // such view, and then nothing happens.
        CheckBox cbAccept = findViewById(UIUtil.getViewId(this, "CbUserProtocol"));
        if (cbAccept != null) cbAccept.setChecked(true);
    }
}
