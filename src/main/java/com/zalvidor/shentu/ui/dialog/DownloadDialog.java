/*
 * A two-bar progress dialog where each bar has its own percent label, clipped fill and glow marker
 * placed at the fill edge, plus four title labels. onCreate inflates the layout and sizes the
 * panel and images to their drawables. It also raises both background bars to full level so their
 * whole image shows. update replaces all four titles and both percentages in one call, then places
 * each glow through setPos.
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

public class DownloadDialog extends BaseDialog {

    /**
     * All of these are assigned in onCreate, and update uses them without null checks, so update
     * must only be called after the dialog is created.
     */
    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvTitle3;
    private TextView tvTitle4;
    private TextView tvProgress1;
    private TextView tvProgress2;
    private ImageView ivProgressBar1;
    private ImageView ivProgressBar2;
    private ImageView ivGlow1;
    private ImageView ivGlow2;

    public DownloadDialog(Context context) {
        super(context, UIUtil.getStyleId(context,"DialogCustom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(UIUtil.getLayoutId(getContext(),"st_dialog_download_style_5"), null);
        setContentView(layout);

        RelativeLayout rl = findViewById(UIUtil.getViewId(getContext(), "RlMain"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),"st_dialog_download_01"), rl);

        RelativeLayout rlCenter = findViewById(UIUtil.getViewId(getContext(), "RlCenter"));
        UIUtil.setVisibleWidth(rlCenter, 502);

        tvTitle1 = findViewById(UIUtil.getViewId(getContext(), "TvTitle1"));
        UIUtil.setTextSize(tvTitle1, 20);
        tvTitle2 = findViewById(UIUtil.getViewId(getContext(), "TvTitle2"));
        UIUtil.setTextSize(tvTitle2, 20);
        tvTitle3 = findViewById(UIUtil.getViewId(getContext(), "TvTitle3"));
        UIUtil.setTextSize(tvTitle3, 20);
        tvTitle4 = findViewById(UIUtil.getViewId(getContext(), "TvTitle4"));
        UIUtil.setTextSize(tvTitle4, 20);

        tvProgress1 = findViewById(UIUtil.getViewId(getContext(), "TvProcess1"));
        UIUtil.setTextSize(tvProgress1, 20);
        tvProgress2 = findViewById(UIUtil.getViewId(getContext(), "TvProcess2"));
        UIUtil.setTextSize(tvProgress2, 20);

        ivProgressBar1 = findViewById(UIUtil.getViewId(getContext(), "IvProgressBar1"));
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_download_02"), ivProgressBar1);
        ivProgressBar2 = findViewById(UIUtil.getViewId(getContext(), "IvProgressBar2"));
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_download_02"), ivProgressBar2);

        ivGlow1 = findViewById(UIUtil.getViewId(getContext(), "IvGlow1"));
        ivGlow2 = findViewById(UIUtil.getViewId(getContext(), "IvGlow2"));

        ImageView iv = findViewById(UIUtil.getViewId(getContext(), "IvProcessBg1"));
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_download_02"), iv);
        // Backgrounds are ClipDrawables too, and at the default level 0 they would draw nothing,
        // so they are raised to the maximum of 10000.
        ClipDrawable drawable = (ClipDrawable) iv.getDrawable();
        drawable.setLevel(10000);

        iv = findViewById(UIUtil.getViewId(getContext(), "IvProcessBg2"));
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_download_02"), iv);
        drawable = (ClipDrawable) iv.getDrawable();
        drawable.setLevel(10000);
    }

    public void setDialogWindowAttr(){

    }

    /**
     * value1 drives the first bar and its glow, and value2 drives the second.
     */
    public void update(String title1, String title2, int value1, String title3, String title4, int value2){
        tvTitle1.setText(title1);
        tvTitle2.setText(title2);
        tvTitle3.setText(title3);
        tvTitle4.setText(title4);

        // The labels show the raw value, so -5 appears as "-5%" even though the fill ignores it.
        tvProgress1.setText(value1 + "%");

        tvProgress2.setText(value2 + "%");

        // A value above 100 leaves the bar at its previous level. A value of 55 gives level 5500,
        // and 0 empties the bar.
        if(value1 >= 0 && value1 <= 100) {
            ClipDrawable drawable = (ClipDrawable) ivProgressBar1.getDrawable();
            drawable.setLevel(value1 * 100);
        }

        // Same rule as the first bar: only values 0..100 change the fill.
        if(value2 >= 0 && value2 <=100) {
            ClipDrawable drawable = (ClipDrawable) ivProgressBar2.getDrawable();
            drawable.setLevel(value2 * 100);
        }

        // Each glow is placed on its own, so one can be hidden while the other shows.
        setPos(ivProgressBar1, ivGlow1, value1);
        setPos(ivProgressBar2, ivGlow2, value2);
    }

    /**
     * A glow is hidden when either view is unmeasured or progress is not strictly between 0 and
     * 100. Otherwise it is centred on the fill edge.
     */
    private void setPos(ImageView bg, ImageView iv, int progress){
        if(bg == null || iv == null)
            return;

        // A zero width means layout has not run yet, so the margin cannot be computed.
        if(bg.getMeasuredWidth() == 0 || iv.getMeasuredWidth() == 0) {
            iv.setVisibility(View.INVISIBLE);
            return;
        }

        if(progress <= 0 || progress >= 100){
            iv.setVisibility(View.INVISIBLE);
            return;
        }else {
            iv.setVisibility(View.VISIBLE);
        }

        ViewGroup.MarginLayoutParams curParams = (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
        // With a 400-px bar, a 30-px glow and progress 75: 400*75/100 - 15 = 285. Multiplying
        // first keeps progress 1 at 4 px instead of truncating to 0.
        curParams.leftMargin = bg.getMeasuredWidth() * progress / 100
                - iv.getMeasuredWidth()/2;
        iv.setLayoutParams(curParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
