/*
 * Shows the user agreement text from Config as HTML, with accept and close buttons, and reports
 * the choice to the current MainActivity. onCreate lays out the title, content and bottom rows,
 * with top margins scaled to the real screen height. Accepting saves the choice through
 * SharedPreference, dismisses the dialog and asks MainActivity to close the protocol. Closing
 * leaves this dialog open and asks MainActivity for an OK_EXIT alert that confirms the refusal.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;

public class UserProtocolDialog extends BaseDialog implements View.OnClickListener{
    public UserProtocolDialog(Context context) {
        super(context, UIUtil.getStyleId(context,"DialogCustom"));
    }

    /**
     * Scales a size designed for a 720-px-high screen to the real pixel height. On a 1080-px-high
     * screen, 30 becomes 1080*30/720 = 45, and the float result is truncated toward zero by the
     * cast.
     */
    private int scaleSize(int defaultSize) {
        return (int) (ScreenUtil.sRealPixelHeight * defaultSize / 720.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(UIUtil.getLayoutId(getContext(),"st_dialog_userprotocol_style_5"), null);
        setContentView(layout);

        RelativeLayout rl = findViewById(UIUtil.getViewId(getContext(), "RlMain"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),"st_dialog_protocol_01"), rl);

        RelativeLayout rlTitle = findViewById(UIUtil.getViewId(getContext(), "RlProtocolTitle"));
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        titleParams.topMargin = scaleSize(30);
        rlTitle.setLayoutParams(titleParams);

        TextView title = findViewById(UIUtil.getViewId(getContext(), "LabelProtocolTitle"));
        UIUtil.setTextSize(title, 24);

        TextView textContent = findViewById(UIUtil.getViewId(getContext(), "TextUserAgreement"));
        // Html.fromHtml renders the stored agreement as markup, so any tags in it become styling
        // rather than literal text.
        textContent.setText(Html.fromHtml(Config.getInstance().getUserProtocol()));
        UIUtil.setTextSize(textContent, 20);

        RelativeLayout rlContent = findViewById(UIUtil.getViewId(getContext(), "RLContent"));

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
        // These margins use scaleSize, the dialog's own height scaling, while text sizes go
        // through UIUtil.
        contentParams.topMargin = scaleSize(10);
        rlContent.setLayoutParams(contentParams);

        UIUtil.setVisibleHeight(rlContent,400);

        RelativeLayout rlBottom = findViewById(UIUtil.getViewId(getContext(), "RLBottom"));
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) rlBottom.getLayoutParams();
        bottomParams.topMargin = scaleSize(3);
        rlBottom.setLayoutParams(bottomParams);

        Button btnAgreeUserProtocol = findViewById(UIUtil.getViewId(getContext(), "BtnAcceptUserProtocol"));
        btnAgreeUserProtocol.setOnClickListener(this);
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),"st_dialog_alert_02"), btnAgreeUserProtocol);
        findViewById(UIUtil.getViewId(getContext(), "BtnCloseProtocol")).setOnClickListener(this);
    }

    public void setDialogWindowAttr(){

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == UIUtil.getViewId(getContext(), "BtnAcceptUserProtocol")) {
            // The current activity is the context for saving. The acceptance is stored before
            // dismiss and before MainActivity is told.
            SharedPreference.getInstance().setAcceptUserProtocol(MainApplication.getInstance().getCurrentActivity(), true);
            dismiss();
            Activity activity = MainApplication.getInstance().getCurrentActivity();
            // Only a MainActivity is notified. On any other screen the dialog closes and nothing
            // else follows.
            if(activity != null && activity instanceof MainActivity){
                ((MainActivity) activity).closeUserProtocol();
            }
        }else if(id == UIUtil.getViewId(getContext(), "BtnCloseProtocol")){
            // Refusing does not dismiss this dialog. What happens next depends on the OK_EXIT
            // alert shown on top of it.
            Activity activity = MainApplication.getInstance().getCurrentActivity();
            if(activity != null && activity instanceof MainActivity){
                ((MainActivity) activity).showAlertDialog(Constants.AlertDialogType.OK_EXIT, "您确定要拒绝用户协议吗? 拒绝后将直接退出客户端, 无法进入游戏哦");
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
