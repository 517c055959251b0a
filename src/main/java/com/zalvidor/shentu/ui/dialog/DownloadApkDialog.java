/*
 * A single-bar download progress dialog with a percentage label, a clipped fill image and a glow
 * marker that slides along the bar. onCreate inflates the layout, sizes the panel and bar images
 * to their drawables, and starts the fill empty at level 0. Callers push progress through
 * setProcess. It updates the label and the fill, then calls setPos to move the glow to the edge of
 * the fill.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.ui.UIViewAutoSize;

public class DownloadApkDialog extends BaseDialog {

    /**
     * These stay null until onCreate runs, which is why setTitle and setProcess check tvTitle and
     * tvProcess first.
     */
    private TextView tvTitle = null;
    private TextView tvProcess = null;
    private ImageView ivProgressBar = null;
    private ImageView ivGlow = null;

    public DownloadApkDialog(Context context) {
        super(context, UIUtil.getStyleId(context,"DialogCustom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(UIUtil.getLayoutId(getContext(),"st_dialog_download_apk_style_5"), null);
        setContentView(layout);

        RelativeLayout rl = findViewById(UIUtil.getViewId(getContext(), "RlMain"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),"st_dialog_download_01"), rl);

        RelativeLayout rlCenter = findViewById(UIUtil.getViewId(getContext(), "RlCenter"));
        UIUtil.setVisibleWidth(rlCenter, 502);

        tvTitle = findViewById(UIUtil.getViewId(getContext(), "TvTitle1"));
        UIUtil.setTextSize(tvTitle, 24);
        TextView tvTitle2 = findViewById(UIUtil.getViewId(getContext(), "TvTitle2"));
        UIUtil.setTextSize(tvTitle2, 24);
        tvProcess = findViewById(UIUtil.getViewId(getContext(), "TvProcess"));
        UIUtil.setTextSize(tvProcess, 24);

        ivProgressBar = findViewById(UIUtil.getViewId(getContext(), "IvProgressBar"));
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_download_02"), ivProgressBar);

        ivGlow = findViewById(UIUtil.getViewId(getContext(), "IvGlow"));

        // The bar drawable must be a ClipDrawable. Its level, from 0 to 10000, sets how much of
        // the image shows, so level 0 shows none of it.
        ClipDrawable drawable = (ClipDrawable) ivProgressBar.getDrawable();
        drawable.setLevel(0);

        ImageView iv = findViewById(UIUtil.getViewId(getContext(), "IvProcessBg"));
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_download_02"), iv);
    }

    public void setDialogWindowAttr(){

    }

    public void setTitle(String title){
        if (tvTitle != null){
            tvTitle.setText(title);
        }
    }

    /**
     * A value of 42 shows "42%" and sets level 4200. Values outside 0..100 still change the text
     * but leave the fill at its previous level.
     */
    public void setProcess(int value){
        if(tvProcess != null) {
            tvProcess.setText(value + "%");
            if (value >= 0 && value <= 100) {
                ClipDrawable drawable = (ClipDrawable) ivProgressBar.getDrawable();
                drawable.setLevel(value * 100);
            }
        }

        // This runs even when tvProcess is null. setPos returns early on its own if either view is
        // null.
        setPos(ivProgressBar, ivGlow, value);
    }

    private void setPos(ImageView bg, ImageView iv, int progress){
        if(bg == null || iv == null)
            return;

        // A measured width of zero means layout has not happened yet, so no position can be
        // computed and the glow is hidden instead.
        if(bg.getMeasuredWidth() == 0 || iv.getMeasuredWidth() == 0) {
            iv.setVisibility(View.INVISIBLE);
            return;
        }

        // The glow shows only for progress strictly between 0 and 100. At either end, or outside
        // that range, it is hidden.
        if(progress <= 0 || progress >= 100){
            iv.setVisibility(View.INVISIBLE);
            return;
        }else {
            iv.setVisibility(View.VISIBLE);
        }

        ViewGroup.MarginLayoutParams curParams = (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
        // This centres the glow on the fill edge. With a 500-px bar, a 40-px glow and progress 30:
        // 500*30/100 - 20 = 130. Multiplying before dividing keeps small values from truncating to
        // 0.
        curParams.leftMargin = bg.getMeasuredWidth() * progress / 100
                - iv.getMeasuredWidth()/2;
        iv.setLayoutParams(curParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
