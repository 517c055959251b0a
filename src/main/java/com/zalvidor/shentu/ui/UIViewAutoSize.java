package com.zalvidor.shentu.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.hzyotoy.base.util.UIUtil;

public class UIViewAutoSize {
    /**
     * Gives the view the size of its art in the 1280x720 design (the art is drawn for it, in
     * drawable-nodpi), scaled to the screen.
     */
    public static void autoSize(Context context, int drawableId, View view) {
        Drawable drawable = context.getResources().getDrawable(drawableId, null);
        UIUtil.setVisibleSize(view, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
}
