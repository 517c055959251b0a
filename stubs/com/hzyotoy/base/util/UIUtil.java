package com.hzyotoy.base.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Stand-in for the outside base library's UIUtil, which no registry serves. Resource ids are looked
 * up by name in the app's package; sizes are given for a 1280x720 design and scaled to the screen
 * that ScreenUtil describes.
 */
public class UIUtil {
    private static final float DESIGN_WIDTH = 1280.0f;
    private static final float DESIGN_HEIGHT = 720.0f;

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static void setTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * ScreenUtil.sRealPixelHeight / DESIGN_HEIGHT);
    }

    public static void setButtonTextSize(Button button, float size) {
        setTextSize(button, size);
    }

    public static void setVisibleWidth(View view, float width) {
        ViewGroup.LayoutParams params = getLayoutParams(view);
        params.width = (int) (width * ScreenUtil.sRealPixelWidth / DESIGN_WIDTH);
        view.setLayoutParams(params);
    }

    public static void setVisibleHeight(View view, float height) {
        ViewGroup.LayoutParams params = getLayoutParams(view);
        params.height = (int) (height * ScreenUtil.sRealPixelHeight / DESIGN_HEIGHT);
        view.setLayoutParams(params);
    }

    public static void setVisibleSize(View view, float width, float height) {
        setVisibleWidth(view, width);
        setVisibleHeight(view, height);
    }

    private static ViewGroup.LayoutParams getLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
