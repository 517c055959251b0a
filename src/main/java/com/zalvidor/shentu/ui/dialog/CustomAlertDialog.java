/*
 * A two-button confirmation dialog that reports OK and Cancel clicks to DialogManager, together
 * with an alert type the caller sets. onCreate inflates the layout, scales the main panel to a
 * background drawable and sets the text sizes. Callers then fill in the text through setContent
 * and setOkAndCancelBtnText. Each click hides the dialog first and passes on the stored type, so
 * one instance can serve different alerts if setAlertType is called before each showing.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.manager.DialogManager;
import com.zalvidor.shentu.ui.UIViewAutoSize;

public class CustomAlertDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvContent;
    /**
     * Starts as NULL, so a click made before setAlertType reports the NULL type to DialogManager.
     */
    private Constants.AlertDialogType mAlertType = Constants.AlertDialogType.NULL;

    public CustomAlertDialog(Context context) {
        super(context, UIUtil.getStyleId(context,"DialogCustom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(UIUtil.getLayoutId(getContext(),"st_dialog_custom_alert_style_5"), null);
        setContentView(layout);

        RelativeLayout rl = findViewById(UIUtil.getViewId(getContext(), "RlMain"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),"st_dialog_alert_01"), rl);

        RelativeLayout rlTop = findViewById(UIUtil.getViewId(getContext(),"RlTop"));
        UIUtil.setVisibleHeight(rlTop, 54);
        TextView tv = findViewById(UIUtil.getViewId(getContext(), "TextLoginTitle"));
        UIUtil.setTextSize(tv, 24);

        tvContent =  findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        UIUtil.setTextSize(tvContent, 20);

        Button btnCancel = findViewById(UIUtil.getViewId(getContext(), "BtnCancel"));
        btnCancel.setOnClickListener(this);
        UIUtil.setButtonTextSize(btnCancel, 24);
        Button btnOk = findViewById(UIUtil.getViewId(getContext(),"BtnOk"));
        btnOk.setOnClickListener(this);
        UIUtil.setButtonTextSize(btnOk, 24);
    }

    public void setDialogWindowAttr(){

    }

    /**
     * Needs the layout from onCreate, because both buttons are looked up on each call and used
     * without a null check.
     */
    public void setOkAndCancelBtnText(String okStr, String cancelStr) {
        Button btnOk = findViewById(UIUtil.getViewId(getContext(),"BtnOk"));
        btnOk.setText(okStr);

        Button btnCancel = findViewById(UIUtil.getViewId(getContext(),"BtnCancel"));
        btnCancel.setText(cancelStr);
    }

    /**
     * Text set before onCreate runs is dropped, because tvContent is still null at that point.
     */
    public void setContent(String content){
        if (tvContent != null){
            tvContent.setText(content);
        }
    }

    public void setAlertType(Constants.AlertDialogType alertType){
        mAlertType = alertType;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // IDs are resolved by resource name at click time, the same way onCreate found the views,
        // so the names must match the layout.
        if(id == UIUtil.getViewId(getContext(),"BtnCancel")) {
            // hide keeps the dialog and its views alive, unlike dismiss, and it runs before the
            // manager reacts to the click.
            hide();
            DialogManager.getInstance().clickAlertDialogCancel(mAlertType);
        }else if(id ==  UIUtil.getViewId(getContext(), "BtnOk")) {
            hide();
            DialogManager.getInstance().clickAlertDialogOK(mAlertType);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
