/*
 * Drives a full-screen server picker with four states: a paged grid of server groups, a grid of
 * the servers in the chosen group, a grid of recently used servers, and a content panel that shows
 * a group's notice, its edition texts or contact details. onStart first scales and places each
 * view from fixed design sizes, wires the buttons and binds the ViewPager, and then updateUI loads
 * the group list. Every list is rebuilt through initViewPager, which splits names into pages of
 * GridViews. A grid click is mapped back to a list index and writes the choice into GlobalStatus.
 * showPage tracks curPage and lastPage, which set which panels and buttons are visible.
 */
package com.zalvidor.shentu.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.CommonGridViewAdapter;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.widget.STPager;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class STServerListStyle5CustomFragment extends STBaseFragment {
    // 按页面的不同，按钮要进行不同的显示和操作
    private final int SERVER_GROUP_LIST_PAGE = 0;
    private final int SERVER_LIST_PAGE = 1;
    private final int LOGIN_SERVER_LIST_PAGE = 2;
    private final int SERVER_GROUP_CONTENT_PAGE = 3;
    /**
     * curPage starts at -1 and lastPage at -2 so the two differ before the first showPage, which
     * then copies -1 into lastPage. After that, lastPage holds the page shown before the latest
     * showPage call, and the edition close button returns to it.
     */
    private int curPage = -1;
    private int lastPage = -2;

    /**
     * These three arrays are indexed by edition button number minus one, so Btn1..Btn5 map to
     * entries 0..4. EDITION_IMAGES sets the content-panel title, and the other two give the
     * selected and normal backgrounds of each button.
     */
    private final String[] EDITION_IMAGES = {"st_style_5_44", "st_style_5_45", "st_style_5_46", "st_style_5_47", "st_style_5_48"};
    private final String[] EDITION_BTN_SELECT_IMAGES = {"st_style_5_32", "st_style_5_34", "st_style_5_36", "st_style_5_38", "st_style_5_40"};
    private final String[] EDITION_BTN_IMAGES = {"st_style_5_31", "st_style_5_33", "st_style_5_35", "st_style_5_37", "st_style_5_39"};
    /**
     * These two prompts go to the right-hand title text through updateTips: the first while a
     * group is being chosen, the second on the server and recent-login lists.
     */
    private final String TOP_TIP_RIGHT_SELECT_EDITION = "请先选择要玩的版本";
    private final String TOP_TIP_RIGHT_SELECT_SERVER = "请先选择要进入的区服";

    private ViewPager viewPager;// 页卡内容
    /**
     * gvColumns and pageSize change together: 3 columns of 12 items make four rows, and
     * updateGridViewColumn switches to 2 columns of 8 items, also four rows. pageSize drives both
     * the pagination and the mapping of a grid click back to a list index.
     */
    private int gvColumns = 3;
    /**
     * Set by initViewPager to the number of pages built, and used by initIndicators to decide how
     * many dots to create.
     */
    private int totalPage = 0;
    private int pageSize = 12;
    /**
     * Zero-based pager page, kept in sync by onPageSelected. The group, server and recent-login
     * refreshes reset it to 0 before rebuilding.
     */
    private int curViewPage = 0;// 当前的页码
    private List<String> pageData = new ArrayList<>();
    /**
     * Holds only the saved login entries that resolved to a server, in display order, so a grid
     * position indexes it directly.
     */
    private ArrayList<Map<String, String>> loginListData = new ArrayList<>(); // 最近登录列表中显示的记录

    /**
     * Group index behind the server list. refreshServerList and selectServer both look servers up
     * with it, so selectServerGroup must set it before either runs; it starts at the first group.
     */
    private int selectServerGroupIndex = 0;
    /**
     * Null when no group exists at the chosen index; edition buttons then show empty content.
     */
    private ServerGroup selectedServerGroup;

    private List<View> pageViewList = new ArrayList<>();     // GridView作为一个View对象添加到ViewPager集合中
    /**
     * The adapter wraps pageViewList itself, so initViewPager refills that same list and sets this
     * adapter again instead of building a new one.
     */
    private STPager pagerAdapter = new STPager(pageViewList);// 初始化PagerAdapter
    /**
     * One adapter per page, in the same order as pageViewList, so updateGvAdapterStatus can
     * address a page's adapter by page number.
     */
    private List<CommonGridViewAdapter> gvAdapterList = new ArrayList<>();  // 保存每个Pager的Adapter对象
    
    /**
     * HTML text for the chosen edition button; it must be set before changeEditionBtnStatus, which
     * renders it.
     */
    private String serverGroupContent = "";

    private CommonGridViewAdapter serverGroupListAdapter;
    private CommonGridViewAdapter serverListAdapter;
    private CommonGridViewAdapter loginListAdapter;

    /**
     * One dot per page, rebuilt whenever the pager is rebuilt.
     */
    private List<ImageView> ivIndicators = new ArrayList<ImageView>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by resource name through UIUtil rather than by a generated id.
        View view = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_single_server_list_custom"), container, false);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).registerSTTouchListener(new STBaseFragment.STTouchListener() {
                @Override
                public void onTouchEvent(MotionEvent mE) {
                    // A touch counts toward the streak when it comes within 1500 ms of the last
                    // counted touch or when touchTime is 0. A slower touch restarts the count at 1
                    // and clears touchTime, so the touch after it counts whatever its timing.
                    // Example: taps at 0, 400, 800, 1200 and 1600 ms each count, and the fifth
                    // reaches 5.
                    long now = System.currentTimeMillis();
                    if (now - touchTime < 1500 || touchTime == 0) {
                        touchCount++;
                        touchTime = now;
                    } else {
                        touchCount = 1;
                        touchTime = 0;
                    }
                    if (touchCount >= 5) {// 连续点击5次屏幕
                        // Both are cleared so the next streak of five starts from nothing.
                        touchCount = 0;
                        touchTime = 0;

                        // Only the server list reacts: the flag flips between the two server sets
                        // and the list is rebuilt under the new setting, which also sends the
                        // pager back to page 0.
                        if (curPage == SERVER_LIST_PAGE) {
                            // 显示旧区服
                            boolean showTestServer = OEMServerList.getInstance().getShowTestServer();
                            OEMServerList.getInstance().setShowTestServer(!showTestServer);
                            refreshServerList();
                        }
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onStart() {
        // This runs on every start, so layout, listeners and lists are set up again each time the
        // fragment becomes visible. initView must come before updateUI because it binds viewPager,
        // which the list refresh in updateUI needs.
        super.onStart();

        // 先初始化界面位置信息
        initView();

        // 更新UI数据
        updateUI();
    }

    /**
     * Maps a size from a 720-pixel-high design to the real screen height, truncating the result.
     * Example: on a screen 1080 pixels high, scaleSize(30) = 1080*30/720 = 45.
     */
    private int scaleSize(int size) {
        return (int) (ScreenUtil.sRealPixelHeight * size / 720.0f);
    }

    /**
     * Maps a size from a 1280-pixel-wide design to the real screen width, truncating the result.
     * Example: on a screen 1920 pixels wide, scaleWidthSize(29) = 1920*29/1280 = 43.5, which
     * becomes 43.
     */
    private int scaleWidthSize(int size) {
        return (int) (ScreenUtil.sRealPixelWidth * size / 1280.0f);
    }

    private void initTopView() {
        // LeftTop布局调整
        RelativeLayout leftTopRl = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTopRl"));
        // Each block in these layout methods reads the view's RelativeLayout params, changes
        // margins and hands the params back; setLayoutParams is what makes the new margins take
        // effect.
        RelativeLayout.LayoutParams rLParamLeftTopRl = (RelativeLayout.LayoutParams) leftTopRl.getLayoutParams();
        rLParamLeftTopRl.leftMargin = scaleWidthSize(29);
        rLParamLeftTopRl.topMargin = scaleSize(30);
        leftTopRl.setLayoutParams(rLParamLeftTopRl);

        // RightTop布局调整
        RelativeLayout rightTopRl = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTopRR"));
        RelativeLayout.LayoutParams rLParamRightTopRr = (RelativeLayout.LayoutParams) rightTopRl.getLayoutParams();
        rLParamRightTopRr.rightMargin = scaleWidthSize(420);
        rLParamRightTopRr.topMargin = scaleSize(0);
        rightTopRl.setLayoutParams(rLParamRightTopRr);

        // 调整版本按钮的尺寸
        for (int i = 1; i <= 5; i++) {
            Button btnSlc = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_32"), btnSlc);
        }

        // 设置联系我们按钮的尺寸
        Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_52"), btnContact);

        // 设置返回按钮的尺寸
        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_50"), btnBack);
    }

    /**
     * Called from initCenterView with the starting column count, and again by updateGridViewColumn
     * once 2 columns are configured, so the grid area and the indicator row are sized and offset
     * for the current gvColumns.
     */
    private void initGvView() {
        // 横向的GridView布局调整
        RelativeLayout centerTop = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterTop"));
        RelativeLayout.LayoutParams rLParamCenterTop = (RelativeLayout.LayoutParams) centerTop.getLayoutParams();
        rLParamCenterTop.leftMargin = scaleWidthSize(165);
        rLParamCenterTop.topMargin = scaleSize(45);
        centerTop.setLayoutParams(rLParamCenterTop);

        RelativeLayout text = activity.findViewById(UIUtil.getViewId(getContext(), "RlText"));
        RelativeLayout.LayoutParams rLParamText = (RelativeLayout.LayoutParams) text.getLayoutParams();
        rLParamText.topMargin = scaleSize(25);
        text.setLayoutParams(rLParamText);

        RelativeLayout centerBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterBottom"));
        // Grid area width is 908 for 3 columns and 784 for 2; any other count keeps 908. The
        // indicator row below gets the same width and left margin so it lines up under the grid.
        float rightWidth = 908;
        if (gvColumns == 2) {
            rightWidth = 784;
        }
        UIUtil.setVisibleSize(centerBottom, rightWidth, 500);
        RelativeLayout.LayoutParams rLParamCenterBottom = (RelativeLayout.LayoutParams) centerBottom.getLayoutParams();
        // The left margin is 90 for exactly 3 columns and 160 for any other count.
        if (gvColumns == 3) {
            rLParamCenterBottom.leftMargin = scaleWidthSize(90);
        } else {
            rLParamCenterBottom.leftMargin = scaleWidthSize(160);
        }
        rLParamCenterBottom.topMargin = scaleSize(10);
        centerBottom.setLayoutParams(rLParamCenterBottom);

        RelativeLayout rcIndiv = activity.findViewById(UIUtil.getViewId(getContext(), "RLIndicators"));
        UIUtil.setVisibleWidth(rcIndiv, rightWidth);
        RelativeLayout.LayoutParams rLParamRcIndiv = (RelativeLayout.LayoutParams) rcIndiv.getLayoutParams();
        if (gvColumns == 3) {
            rLParamRcIndiv.leftMargin = scaleWidthSize(90);
        } else {
            rLParamRcIndiv.leftMargin = scaleWidthSize(160);
        }
        rLParamRcIndiv.bottomMargin = scaleSize(70);
        rcIndiv.setLayoutParams(rLParamRcIndiv);
    }

    private void initCenterView() {
        // 调整整个GridView的布局
        RelativeLayout rlg = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        // The grid panel is sized in design units, like every fixed size passed to UIUtil in these
        // layout methods.
        UIUtil.setVisibleSize(rlg, 1171, 639);
        RelativeLayout.LayoutParams rLParamRlg = (RelativeLayout.LayoutParams) rlg.getLayoutParams();
        rLParamRlg.topMargin = scaleSize(80);
        rLParamRlg.leftMargin = scaleWidthSize(50);
        rlg.setLayoutParams(rLParamRlg);

        // 调整区服标题文字的大小
        TextView sGroup = activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        UIUtil.setTextSize(sGroup, 22);
        TextView srv = activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        UIUtil.setTextSize(srv, 22);

        // 设置服务器标题背景图片
        ImageView ivTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_41"), ivTitle);

        initGvView();
    }

    private void initRightView() {
        // 调整右边布局
        RelativeLayout rlRight = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));
        // The right-hand column holds the group, server, recent-login and Start Game buttons;
        // showPage hides the whole column on the content page.
        UIUtil.setVisibleSize(rlRight, 400, 720);

        // 调整上部分的按钮布局
        RelativeLayout rlRightTop = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightTop"));
        RelativeLayout.LayoutParams rLParamRlRightTop = (RelativeLayout.LayoutParams) rlRightTop.getLayoutParams();
        rLParamRlRightTop.rightMargin = scaleWidthSize(110);
        rLParamRlRightTop.topMargin = scaleSize(0);
        rlRightTop.setLayoutParams(rLParamRlRightTop);

        // 调整中部分的按钮布局
        RelativeLayout rlRightCenter = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightCenter"));
        RelativeLayout.LayoutParams rLParamRlRightCenter = (RelativeLayout.LayoutParams) rlRightCenter.getLayoutParams();
        rLParamRlRightCenter.rightMargin = scaleWidthSize(40);
        // A negative design value gives a negative margin that pulls the middle group upward; on a
        // 1080-high screen scaleSize(-60) is -90.
        rLParamRlRightCenter.topMargin = scaleSize(-60);
        rlRightCenter.setLayoutParams(rLParamRlRightCenter);

        // 调整下部分的按钮布局
        RelativeLayout rlRightBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightBottom"));
        RelativeLayout.LayoutParams rLParamRlRightBottom = (RelativeLayout.LayoutParams) rlRightBottom.getLayoutParams();
        rLParamRlRightBottom.bottomMargin = scaleSize(80);
        rLParamRlRightBottom.rightMargin = scaleWidthSize(30);
        rlRightBottom.setLayoutParams(rLParamRlRightBottom);

        // 设置服务器组按钮的尺寸
        Button btnSlc = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_21"), btnSlc);

        // 设置服务器按钮的尺寸
        Button btnSrv = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_25"), btnSrv);

        // 设置登录列表按钮的尺寸
        Button btnLogin = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_23"), btnLogin);

        // 设置开始游戏按钮的尺寸
        Button btnStart = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_56"), btnStart);
    }

    /**
     * Lays out the content panel shown on SERVER_GROUP_CONTENT_PAGE. The title view is sized from
     * the first edition image; changeEditionBtnStatus later swaps its background but does not
     * resize it.
     */
    private void initEditionContentView() {
        // 调整游戏版本整个布局
        RelativeLayout rlContent = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));
        UIUtil.setVisibleSize(rlContent, 1167, 639);
        RelativeLayout.LayoutParams rLParamRlContent = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
        rLParamRlContent.topMargin = scaleSize(70);
        rLParamRlContent.leftMargin = scaleWidthSize(50);
        rlContent.setLayoutParams(rLParamRlContent);

        RelativeLayout rlEditionTop = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionTop"));
        RelativeLayout.LayoutParams rLParamRlEditionTop = (RelativeLayout.LayoutParams) rlEditionTop.getLayoutParams();
        rLParamRlEditionTop.topMargin = scaleSize(45);
        rLParamRlEditionTop.leftMargin = scaleWidthSize(140);
        rlEditionTop.setLayoutParams(rLParamRlEditionTop);

        RelativeLayout rlEditionBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionBottom"));
        RelativeLayout.LayoutParams rLParamRlEditionBottom = (RelativeLayout.LayoutParams) rlEditionBottom.getLayoutParams();
        rLParamRlEditionBottom.topMargin = scaleSize(465);
        rlEditionBottom.setLayoutParams(rLParamRlEditionBottom);

        RelativeLayout rlEditionCenter = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        UIUtil.setVisibleHeight(rlEditionCenter, 300);
        RelativeLayout.LayoutParams rLParamRlEditionCenter = (RelativeLayout.LayoutParams) rlEditionCenter.getLayoutParams();
        rLParamRlEditionCenter.topMargin = scaleSize(150);
        rLParamRlEditionCenter.leftMargin = scaleWidthSize(220);
        rLParamRlEditionCenter.rightMargin = scaleWidthSize(180);
        rlEditionCenter.setLayoutParams(rLParamRlEditionCenter);

        // 调整版本内容详细信息布局
        TextView tvContent = activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        UIUtil.setTextSize(tvContent, 22);

        // 设置标题背景图片
        ImageView ivEditionTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_44"), ivEditionTitle);

        // 设置标题返回按钮的尺寸
        Button btnCloseEdition = activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_62"), btnCloseEdition);
    }

    /**
     * The version texts are optional in the layout, so their sizing is guarded by null checks.
     */
    private void initBottomView() {
        // 调整整个底部的布局
        RelativeLayout rlMainBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        UIUtil.setVisibleSize(rlMainBottom, 1280, 90);

        RelativeLayout rlVersion = activity.findViewById(UIUtil.getViewId(getContext(), "RLVersion"));
        RelativeLayout.LayoutParams rLParamRlVersion = (RelativeLayout.LayoutParams) rlVersion.getLayoutParams();
        rLParamRlVersion.leftMargin = scaleWidthSize(6);
        rLParamRlVersion.bottomMargin = scaleSize(26);
        rlVersion.setLayoutParams(rLParamRlVersion);

        TextView tvAppVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (tvAppVersion != null) {
            UIUtil.setTextSize(tvAppVersion, 20);
        }
        TextView tvSoVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (tvSoVersion != null) {
            UIUtil.setTextSize(tvSoVersion, 20);
        }
    }

    /**
     * Lays out the contact panel: its three rows share one background image, and each row places a
     * content text and a description text at fixed design offsets.
     */
    private void initServiceInfoView() {
        // Contact整体布局
        RelativeLayout rlContact = activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));
        RelativeLayout.LayoutParams rLParamRlContact = (RelativeLayout.LayoutParams) rlContact.getLayoutParams();
        rLParamRlContact.topMargin = scaleSize(120);
        rLParamRlContact.bottomMargin = scaleSize(180);
        rlContact.setLayoutParams(rLParamRlContact);

        
        // One drawable name serves as both background and sizing source for all three rows, which
        // keeps them the same size.
        String image = "st_style_5_60";
        // 客服中心各项的背景
        RelativeLayout contactUs1 = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs1"));
        contactUs1.setBackgroundResource(UIUtil.getDrawableId(getContext(), image));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), image), contactUs1);
        RelativeLayout contactUs2 = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs2"));
        contactUs2.setBackgroundResource(UIUtil.getDrawableId(getContext(), image));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), image), contactUs2);
        RelativeLayout contactUs3 = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs3"));
        contactUs3.setBackgroundResource(UIUtil.getDrawableId(getContext(), image));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), image), contactUs3);

        // QQ客服中心的布局
        TextView tvQQContent = activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        RelativeLayout.LayoutParams rLParamtvQQContent = (RelativeLayout.LayoutParams) tvQQContent.getLayoutParams();
        rLParamtvQQContent.leftMargin = scaleWidthSize(350);
        rLParamtvQQContent.topMargin = scaleSize(6);
        tvQQContent.setLayoutParams(rLParamtvQQContent);
        UIUtil.setTextSize(tvQQContent, 22);
        TextView tvQQDesc = activity.findViewById(UIUtil.getViewId(getContext(), "QQDesc"));
        RelativeLayout.LayoutParams rLParamtvQQDesc = (RelativeLayout.LayoutParams) tvQQDesc.getLayoutParams();
        rLParamtvQQDesc.leftMargin = scaleWidthSize(200);
        rLParamtvQQDesc.topMargin = scaleSize(6);
        tvQQDesc.setLayoutParams(rLParamtvQQDesc);
        UIUtil.setTextSize(tvQQDesc, 22);
        
        // 微信客服中心的布局
        TextView tvWXContent = activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        RelativeLayout.LayoutParams rLParamtvWXContent = (RelativeLayout.LayoutParams) tvWXContent.getLayoutParams();
        rLParamtvWXContent.leftMargin = scaleWidthSize(350);
        rLParamtvWXContent.topMargin = scaleSize(6);
        tvWXContent.setLayoutParams(rLParamtvWXContent);
        UIUtil.setTextSize(tvWXContent, 22);
        TextView tvWXDesc = activity.findViewById(UIUtil.getViewId(getContext(), "WXDesc"));
        RelativeLayout.LayoutParams rLParamtvWXDesc = (RelativeLayout.LayoutParams) tvWXDesc.getLayoutParams();
        rLParamtvWXDesc.leftMargin = scaleWidthSize(150);
        rLParamtvWXDesc.topMargin = scaleSize(6);
        tvWXDesc.setLayoutParams(rLParamtvWXDesc);
        UIUtil.setTextSize(tvWXDesc, 22);

        // 网址的布局
        TextView tvWebContent = activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        RelativeLayout.LayoutParams rLParamtvWebContent = (RelativeLayout.LayoutParams) tvWebContent.getLayoutParams();
        rLParamtvWebContent.leftMargin = scaleWidthSize(350);
        rLParamtvWebContent.topMargin = scaleSize(6);
        tvWebContent.setLayoutParams(rLParamtvWebContent);
        UIUtil.setTextSize(tvWebContent, 22);
        TextView tvWebDesc = activity.findViewById(UIUtil.getViewId(getContext(), "WebDesc"));
        RelativeLayout.LayoutParams rLParamtvWebDesc = (RelativeLayout.LayoutParams) tvWebDesc.getLayoutParams();
        rLParamtvWebDesc.leftMargin = scaleWidthSize(200);
        rLParamtvWebDesc.topMargin = scaleSize(6);
        tvWebDesc.setLayoutParams(rLParamtvWebDesc);
        UIUtil.setTextSize(tvWebDesc, 22);

        // 联系电话的布局
        TextView tvContactPhone = activity.findViewById(UIUtil.getViewId(getContext(), "TvContactPhone"));
        UIUtil.setTextSize(tvContactPhone, 24);

        // 联系描述的布局
        TextView tvContactDesc = activity.findViewById(UIUtil.getViewId(getContext(), "TvContactDesc"));
        UIUtil.setTextSize(tvContactDesc, 22);
    }

    @Override
    public void initView() {

        // The layout steps come first, then the button handlers and the agreement widgets, and the
        // pager is bound last; updateUI, which onStart calls afterwards, relies on that binding.
        initTopView();

        initCenterView();

        initRightView();

        initEditionContentView();

        initBottomView();

        initServiceInfoView();

        initButtonEvents();

        initProtocols();

        // 将服务器组列表滚动条和页卡绑定
        viewPager = activity.findViewById(UIUtil.getViewId(getContext(), "VpServerGroupList"));
        // onPageSelected is the only place curViewPage follows swipes. Grid clicks use it to turn
        // a position on the page into a list index, so it must match the page on screen.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curViewPage = position;
                updateIndicators();

                Tools.log("current page = " + position);
            }
        });
    }

    /**
     * 初始化服务器列表支持多少页
     *
     * @param listData 服务器列表数据
     */
    private void initViewPager(List<String> listData) {
        // All old pages and their grid adapters are dropped before rebuilding. pagerAdapter was
        // created over pageViewList, so that list is refilled here and the same adapter is set
        // again at the end.
        viewPager.removeAllViews();
        pageViewList.clear();

        viewPager.setAdapter(null);
        gvAdapterList.clear();

        // Example: 25 names with pageSize 12 give ceil(25/12) = 3 pages holding 12, 12 and 1
        // names. An empty list gives no pages, no grids and no indicators.
        if (listData.size() > 0) {
            totalPage = (int) Math.ceil(listData.size() * 1.0 / pageSize);
        } else {
            totalPage = 0;
        }
        for (int i = 0; i < totalPage; i++) {
            View subView = LayoutInflater.from(getContext()).inflate(UIUtil.getLayoutId(getContext(), "st_pager"), null);

            GridView gvServerGroup = subView.findViewById(UIUtil.getViewId(getContext(), "GvServerGroup"));
            int lvBgImage = UIUtil.getDrawableId(getContext(), "st_style_5_28");
            int lvSelectedBgImage = UIUtil.getDrawableId(getContext(), "st_style_5_27");

            if (gvColumns == 2) {
                lvBgImage = UIUtil.getDrawableId(getContext(), "st_style_5_28");
                lvSelectedBgImage = UIUtil.getDrawableId(getContext(), "st_style_5_27");
            }

            // Each page gets its own adapter, built with the same arguments on every page, so
            // pages look alike and keep their selections apart.
            final CommonGridViewAdapter gvAdapter = new CommonGridViewAdapter(getContext(), lvBgImage, lvSelectedBgImage, "#ffd792", "#d74528", 22, 101);
            gvServerGroup.setAdapter(gvAdapter);
            gvAdapter.clear();

            gvServerGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks are ignored while the content panel is showing.
                    if (curPage == SERVER_GROUP_CONTENT_PAGE) return;

                    gvAdapter.notifyDataSetChanged();
                    gvAdapter.setSelectItem(position);
                    // Turns a position within this page into an index in the full list. Example:
                    // with pageSize 12, position 4 on the second page (curViewPage 1) gives 1*12+4
                    // = 16. The same index goes to whichever select method matches curPage.
                    int rPos = curViewPage * pageSize + position;
                    if (curPage == SERVER_GROUP_LIST_PAGE) {
                        selectServerGroup(rPos);
                    } else if (curPage == SERVER_LIST_PAGE) {
                        selectServer(rPos);
                    } else if (curPage == LOGIN_SERVER_LIST_PAGE) {
                        selectRecentLoginServer(rPos);
                    }

                    // Other pages lose their highlight, so only one item across all pages looks
                    // selected.
                    updateGvAdapterStatus();
                }
            });

            gvServerGroup.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gvServerGroup.setNumColumns(gvColumns);

            // 将服务器数据添加到每页对应的 GridView 的适配器
            int minGvCount = i * pageSize;
            int maxGvCount = (i + 1) * pageSize;
            for (int j = minGvCount; j < maxGvCount; j++) {
                if (j < listData.size()) {
                    gvAdapter.addTitle(listData.get(j));
                }
            }

            // 批量重新显示数据
            gvAdapterList.add(gvAdapter);
            gvAdapter.notifyDataSetChanged();

            pageViewList.add(subView);
        }

        // The adapter is set again only after pageViewList has been refilled, so the pager sees
        // the full new set of pages.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // 加载指示器
        initIndicators();
        updateIndicators();
    }

    /**
     * Old dots are removed from RLInnerIndicators and from ivIndicators before new ones are added,
     * so the number of dots equals totalPage.
     */
    private void initIndicators() {
        ivIndicators.clear();

        LinearLayout pgLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLInnerIndicators"));
        pgLayout.removeAllViews();

        for (int i = 0; i < totalPage; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_42"));

            pgLayout.addView(iv);
            ivIndicators.add(iv);
        }
    }

    /**
     * The dot at curViewPage gets one drawable and every other dot gets the second; with no pages
     * there is nothing to change.
     */
    private void updateIndicators() {
        for (int i = 0; i < ivIndicators.size(); i++) {
            ImageView iv = ivIndicators.get(i);
            if (i == curViewPage) {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_54"));
            } else {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_55"));
            }
        }
    }

    /**
     * 更新GV适配器的状态
     *
     */
    private void updateGvAdapterStatus() {
        // Every adapter except the one at curViewPage gets selection -1; the click handler has
        // just set the selection on the current page. Example: with three pages and a click on the
        // middle page, the first and third pages lose their highlight.
        for (int i = 0; i < gvAdapterList.size(); i++) {
            if (curViewPage != i) {
                gvAdapterList.get(i).setSelectItem(-1);
                gvAdapterList.get(i).notifyDataSetChanged();
            }
        }
    }

    /**
     * Each button is looked up by name and skipped when absent, so a layout without one of them
     * just has no handler for it.
     */
    private void initButtonEvents() {
        // 开始游戏按钮Events
        Button btnStart = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (btnStart != null) {
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartGameBtn();
                }
            });
        }

        // 服务器组列表按钮事件
        Button btnServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        if (btnServerGroup != null) {
            btnServerGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the group list hides Start Game and rebuilds the groups, which sends
                    // the pager back to page 0.
                    showPage(SERVER_GROUP_LIST_PAGE);
                    setStartGameVisible(false);
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    refreshServerGroupList();
                }
            });
        }

        // 登录列表按钮事件
        Button btnLoginList = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        if (btnLoginList != null) {
            btnLoginList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected server is cleared only when arriving from another page. In both
                    // cases the list is rebuilt and its highlight lost; after a clear, Start Game
                    // asks for a choice again.
                    if (curPage != LOGIN_SERVER_LIST_PAGE) {
                        GlobalStatus.sServerID = 0;
                        GlobalStatus.sServerName = "";
                        GlobalStatus.sResourceType = "";
                    }

                    showPage(LOGIN_SERVER_LIST_PAGE);
                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                    setStartGameVisible(true);
                    refreshRecentLoginServerList();
                }
            });
        }

        // 服务器列表按钮事件
        Button btnServer = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        if (btnServer != null) {
            btnServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // oldPage is read before showPage changes curPage. The list is rebuilt only
                    // when arriving from another page, so pressing the button again on the server
                    // list keeps the current pager page and highlight.
                    int oldPage = curPage;

                    showPage(SERVER_LIST_PAGE);
                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                    setStartGameVisible(true);

                    if (oldPage != SERVER_LIST_PAGE) refreshServerList();
                }
            });
        }

        for (int i = 1; i <= 5; i++) {
            Button btnEdition = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (btnEdition == null)
                continue;

            final int index = i;
            btnEdition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button 1 shows the group's notice, and buttons 2 to 5 show edition content
                    // entries 0 to 3 through index-2. With no group chosen the panel text is
                    // empty.
                    if (selectedServerGroup != null) {
                        // 第一个按钮显示的公告
                        if (index == 1) {
                            serverGroupContent = selectedServerGroup.getNotice();
                        } else {
                            serverGroupContent = selectedServerGroup.getEditionContent(index - 2);
                        }
                    } else {
                        serverGroupContent = "";
                    }

                    // serverGroupContent is set above because this call renders it into the text
                    // view.
                    changeEditionBtnStatus(index);

                    // showPage runs only when coming from another page, so switching between
                    // editions leaves lastPage on the list page the user came from, and the close
                    // button returns there.
                    if (curPage != SERVER_GROUP_CONTENT_PAGE)
                        showPage(SERVER_GROUP_CONTENT_PAGE);

                    setBottomVisible(false);
                    // The contact section is hidden so the edition text area shows, and the bottom
                    // bar and Start Game stay hidden while the panel is open.
                    updateServicesCenter(false);
                    setStartGameVisible(false);
                }
            });
        }

        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back always returns to the group list and rebuilds it, so any server choice
                    // shown there is replaced by the group grid.
                    showPage(SERVER_GROUP_LIST_PAGE);
                    refreshServerGroupList();
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);

                    setBottomVisible(true);
                    setStartGameVisible(false);
                }
            });
        }

        Button btnCloseEdition = activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        if (btnCloseEdition != null) {
            btnCloseEdition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(lastPage); // 恢复到历史页面

                    // Once showPage has run, lastPage points at the content page. The bottom bar
                    // comes back, and the edition buttons return to their normal backgrounds for
                    // the next time the panel opens.
                    setBottomVisible(true);

                    // 恢复版本选择按钮的初始状态
                    resetEditionBtns();

                    updateServicesCenter(false);
                }
            });
        }

        Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        if (btnContact != null) {
            btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contact section is turned on before showPage, and the edition buttons
                    // are set after it because showPage makes them visible on the content page.
                    // lastPage is the page shown before the content panel, so the buttons stay
                    // only when that page was the server list or the content page; coming from the
                    // group or login lists hides them.
                    updateServicesCenter(true);

                    if (curPage != SERVER_GROUP_CONTENT_PAGE)
                        showPage(SERVER_GROUP_CONTENT_PAGE);

                    if (lastPage == SERVER_LIST_PAGE || lastPage == SERVER_GROUP_CONTENT_PAGE) {
                        updateEditionBtnsVisible(true);
                    } else {
                        updateEditionBtnsVisible(false);
                    }

                    setBottomVisible(false);
                }
            });
        }
    }

    /**
     * The agreement text is rendered as HTML and opens the agreement dialog when tapped. The
     * checkbox starts checked.
     */
    private void initProtocols() {
        // 用户协议布局
        TextView tvProtocol = activity.findViewById(UIUtil.getViewId(getContext(), "TvUserProtocol"));
        if (tvProtocol != null) {
            UIUtil.setTextSize(tvProtocol, 22);

            // 文字前景色
            String html = "<font color='#fce6b8'>我已详细阅读并同意</font><font color='#00f228'>游戏用户服务协议</font>";
            tvProtocol.setText(Html.fromHtml(html));

            tvProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 弹出游戏用户服务协议
                    final UserProtocolDialog udDialog = new UserProtocolDialog(getContext());
                    udDialog.setDialogWindowAttr();
                    udDialog.show();
                }
            });
        }

        CheckBox cbAccept = activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        if (cbAccept != null) {
            UIUtil.setVisibleSize(cbAccept, 28, 29);

            cbAccept.setChecked(true);
        }

        // When no agreement text is configured, both views are hidden only if both exist. The
        // hidden box stays checked, so the Start Game check still passes.
        if (Config.getInstance().getUserProtocol().isEmpty()) {
            // 没有配置服务协议就不显示
            if (tvProtocol != null && cbAccept != null) {
                cbAccept.setVisibility(View.INVISIBLE);
                tvProtocol.setVisibility(View.INVISIBLE);
            }
        }

        // 版权信息
        setCopyRight();
    }

    /**
     * Fills the optional version texts: the app version name after "App v" and the SoInfo name
     * after "Nav v".
     */
    private void updateVersions() {
        TextView tvAppVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (tvAppVersion != null) tvAppVersion.setText("App v" + AppInfo.getInstance().getVersionName());

        TextView tvSoVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (tvSoVersion != null)
            tvSoVersion.setText("Nav v" + SoInfo.getInstance().getName());
    }

    /**
     * Fills the three contact rows from OEMServerList map entries under the keys "qq", "wx" and
     * "mainurl"; each view is null-checked.
     */
    private void updateServiceInfo() {
        TextView tvQQContent = activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        if (tvQQContent != null) tvQQContent.setText(OEMServerList.getInstance().getMapInfo("qq"));

        TextView tvWXContent = activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        if (tvWXContent != null) tvWXContent.setText(OEMServerList.getInstance().getMapInfo("wx"));

        TextView tvWebContent = activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        if (tvWebContent != null) tvWebContent.setText(OEMServerList.getInstance().getMapInfo("mainurl"));
    }

    /**
     * Reads the style-5 column count from the server-list config. A missing value keeps the
     * current count, and a value that fails to parse is logged and also keeps it. Only a count of
     * 2 changes more: pageSize drops to 8 and the grid area is laid out again.
     */
    private void updateGridViewColumn() {
        try {
            String strColumns = OEMServerList.getInstance().getGroupStyleData("5", "server_list_column");
            if (strColumns != null) gvColumns = Integer.parseInt(strColumns);
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
        }

        if (gvColumns == 2) {// GridView为2列
            pageSize = 8;
            initGvView();
        }
    }

    @Override
    public void updateUI() {
        // showPage comes first so that curPage is the group page before updateTips, at the end,
        // picks the title image.
        showPage(SERVER_GROUP_LIST_PAGE);

        updateVersions();

        updateServiceInfo();

        // The column count is read before the group list is built, so the first pagination already
        // uses the right page size.
        updateGridViewColumn();

        refreshServerGroupList();

        // 判断是否接受用户服务协议
        if (!Config.getInstance().getUserProtocol().isEmpty() && !SharedPreference.getInstance().getAcceptUserProtocol(getContext())) {
            // 弹出游戏用户服务协议
            final UserProtocolDialog udDialog = new UserProtocolDialog(getContext());
            udDialog.setDialogWindowAttr();
            udDialog.show();
        }

        // Start Game stays hidden on the group list; selectServerGroup and the server and
        // recent-login buttons show it.
        setStartGameVisible(false);
        updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
    }

    /**
     * Sets the left and right title texts, and picks the title image from curPage. On the content
     * page the image is left as it is, so callers run showPage before this method.
     */
    private void updateTips(String strLeftTip, String strRightTip) {
        TextView sGroup = activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        if (sGroup != null) sGroup.setText(strLeftTip);

        TextView srv = activity .findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        if (srv != null) srv.setText(strRightTip);

        ImageView ivTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        if (ivTitle != null) {
            switch (curPage) {
                case SERVER_GROUP_LIST_PAGE:
                    ivTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_41"));
                    break;
                case SERVER_LIST_PAGE:
                    ivTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_42"));
                    break;
                case LOGIN_SERVER_LIST_PAGE:
                    ivTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_43"));
                    break;
            }
        }
    }

    /**
     * lastPage takes the page being left. Calling with the current page makes lastPage equal
     * curPage, which is why callers that must keep lastPage skip the call when already on the
     * target page. Only the four page ids have a branch; any other id still updates curPage and
     * lastPage but leaves visibility unchanged.
     */
    private void showPage(int pageId) {
        if (curPage != lastPage) {
            lastPage = curPage;
        }

        curPage = pageId;

        RelativeLayout rlg = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        RelativeLayout rlContent = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));
        RelativeLayout rlRight = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));

        if (pageId == SERVER_GROUP_LIST_PAGE) {
            rlg.setVisibility(View.VISIBLE);
            rlRight.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(false);
            setStartGameVisible(false);
        } else if (pageId == SERVER_LIST_PAGE) {
            rlg.setVisibility(View.VISIBLE);
            rlRight.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(true);
            setStartGameVisible(true);
        } else if (pageId == LOGIN_SERVER_LIST_PAGE) {
            rlg.setVisibility(View.VISIBLE);
            rlRight.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(false);
            setStartGameVisible(true);
        } else if (pageId == SERVER_GROUP_CONTENT_PAGE) {
            rlg.setVisibility(View.INVISIBLE);
            rlRight.setVisibility(View.INVISIBLE);
            rlContent.setVisibility(View.VISIBLE);

            updateEditionBtnsVisible(true);
            setStartGameVisible(false);
        }

        // The navigation buttons are restyled last, from the curPage just set.
        changeServerGroupAndLoginBtnStatus();
    }

    /**
     * INVISIBLE rather than GONE keeps the edition buttons' space in the layout.
     */
    private void updateEditionBtnsVisible(boolean bShow) {
        for (int i = 1; i <= 5; i++) {
            Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (btn != null) {
                if (bShow) {
                    btn.setVisibility(View.VISIBLE);
                } else btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * true shows the contact section in place of the edition text, swaps the title and the contact
     * button to their alternate drawables, and unselects the edition buttons. false shows the text
     * again and restores the contact button, but leaves the title image for changeEditionBtnStatus
     * to set.
     */
    private void updateServicesCenter(boolean bShowServiceCenter) {
        RelativeLayout rlContent = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        RelativeLayout rlContact = activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));

        if (bShowServiceCenter) {
            rlContact.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.INVISIBLE);

            ImageView ivTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
            if (ivTitle != null) {
                ivTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_49"));
            }

            Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (btnContact != null) {
                btnContact.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_53"));
            }

            resetEditionBtns();
        } else {
            rlContact.setVisibility(View.INVISIBLE);
            rlContent.setVisibility(View.VISIBLE);

            Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (btnContact != null) {
                btnContact.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_52"));
            }
        }
    }

    /**
     * Puts every edition button back to unpressed with its normal background from
     * EDITION_BTN_IMAGES.
     */
    private void resetEditionBtns() {
        for (int i = 1; i <= 5; i++) {
            Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (btn != null) {
                btn.setPressed(false);
                btn.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i-1]));
            }
        }
    }

    /**
     * btnIndex must be 1 to 5 because it indexes the image arrays at btnIndex-1. The chosen button
     * gets its selected background and the others their normal ones, then the title image and the
     * content text follow the chosen index.
     */
    private void changeEditionBtnStatus(int btnIndex) {
        for (int i = 1; i <= 5; i++) {
            Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (btn != null) {
                if (btnIndex == i) {
                    btn.setPressed(true);
                    btn.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_SELECT_IMAGES[btnIndex-1]));
                } else {
                    btn.setPressed(false);
                    btn.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i-1]));
                }
            }
        }

        // 设置图片
        ImageView ivEditionTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        if (ivEditionTitle != null) {
            ivEditionTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_IMAGES[btnIndex-1]));
        }

        // 设置具体文字信息
        TextView tvContent =  activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        if (tvContent != null) {
            // A null content string clears the text; anything else is rendered as HTML.
            if (serverGroupContent == null) {
                tvContent.setText("");
            } else {
                tvContent.setText(Html.fromHtml(serverGroupContent));
            }
        }
    }

    /**
     * The group and server buttons share one slot, and each page shows at most one of them. Back
     * is visible only on the server list. The login page leaves back as it was, and the content
     * page disables the three list buttons without hiding them.
     */
    private void changeServerGroupAndLoginBtnStatus() {
        Button btnServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        Button btnServer = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        Button btnLoginList = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));

        // 按当前页面设置各按钮的状态
        switch (curPage) {
            case SERVER_GROUP_LIST_PAGE:
                if (btnServerGroup != null) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.VISIBLE);
                    btnServerGroup.setPressed(true);
                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_22"));
                }
                if (btnServer != null) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.INVISIBLE);
                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_25"));
                }
                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);
                    btnLoginList.setPressed(false);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_23"));
                }

                btnBack.setVisibility(View.INVISIBLE);
                break;

            case SERVER_LIST_PAGE:
                if (btnServerGroup != null) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.INVISIBLE);
                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_21"));
                }
                if (btnServer != null) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.VISIBLE);
                    btnServer.setPressed(true);
                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_26"));
                }
                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);
                    btnLoginList.setPressed(false);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_23"));
                }

                btnBack.setVisibility(View.VISIBLE);
                break;

            case LOGIN_SERVER_LIST_PAGE:
                // On the login page only the group or server button that is already visible is
                // restyled, so whichever of the two the previous page showed stays in the slot.
                if (btnServerGroup != null && btnServerGroup.getVisibility() == View.VISIBLE) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.VISIBLE);
                    btnServerGroup.setPressed(false);
                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_21"));
                }
                if (btnServer != null && btnServer.getVisibility() == View.VISIBLE) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.VISIBLE);
                    btnServer.setPressed(true);
                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_25"));
                }
                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);
                    btnLoginList.setPressed(true);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_24"));
                }
                break;

            case SERVER_GROUP_CONTENT_PAGE:
                if (btnServerGroup != null) btnServerGroup.setEnabled(false);
                if (btnServer != null) btnServer.setEnabled(false);
                if (btnLoginList != null) btnLoginList.setEnabled(false);

                btnBack.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void setStartGameVisible(boolean bShow) {
        Button btnStart = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (btnStart != null) {
            if (bShow) {
                btnStart.setVisibility(View.VISIBLE);
            } else {
                btnStart.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The bottom bar is hidden while the content panel is open and restored by the back and close
     * buttons.
     */
    private void setBottomVisible(boolean bShow) {
        RelativeLayout rlMainBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        if (rlMainBottom != null) {
            if (bShow) {
                rlMainBottom.setVisibility(View.VISIBLE);
            } else {
                rlMainBottom.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A negative index is ignored. Otherwise the server and game ids are cleared, the index is
     * stored and the group's app id is recorded. An index past the groups still switches to the
     * server list, with selectedServerGroup null and no tip update, and refreshServerList then
     * looks servers up with that index.
     */
    public void selectServerGroup(int groupIndex) {
        if (groupIndex >= 0) {
            GlobalStatus.sServerID = 0;
            GlobalStatus.sGameID = "";
            selectServerGroupIndex = groupIndex;

            selectedServerGroup = null;

            ArrayList<ServerGroup> groups = OEMServerList.getInstance().getServerGroups();
            if (groups != null && groups.size() > selectServerGroupIndex) {
                ServerGroup sGroup = groups.get(selectServerGroupIndex);
                if (sGroup != null) {
                    selectedServerGroup = sGroup;
                    GlobalStatus.sGroupAppID = sGroup.getAppID();
                }
            }

            // 跳转到区服列表的页面
            showPage(SERVER_LIST_PAGE);
            setStartGameVisible(true);

            if (selectedServerGroup != null) {
                updateTips(selectedServerGroup.getName(), "请选择要进入的区");
            }

            // 刷新区服列表
            refreshServerList();
        }
    }

    public void refreshServerGroupList() {
        List<String> listData = new ArrayList<String>();

        // Null groups are skipped, so the grid only gets names of existing groups.
        ArrayList<ServerGroup> groups = OEMServerList.getInstance().getServerGroups();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                ServerGroup sGroup = groups.get(i);
                if (sGroup != null) listData.add(sGroup.getName());
            }
        }

        // 初始化PageView
        curViewPage = 0;
        initViewPager(listData);
    }

    /**
     * Clears the id and name, then copies id, name and resource type from the server at
     * serverIndex in the current group. An index past the list leaves id 0 and name empty and
     * keeps the previous resource type. A null entry returns right after the clear, before the
     * manager calls.
     */
    public void selectServer(int serverIndex) {
        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";

        List<Server> sList = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if (sList != null && sList.size() > serverIndex) {
            Server s = sList.get(serverIndex);
            if (s == null) return;

            GlobalStatus.sServerID = s.getAreaId();
            GlobalStatus.sServerName = s.getName();
            GlobalStatus.sResourceType = s.getResType();
        }
        
        // These calls run after the globals are written, both when a server was found and when the
        // index was past the list.
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();
        
        if (serverListAdapter != null) {
            serverListAdapter.setSelectItem(serverIndex);
            serverListAdapter.notifyDataSetChanged();
        }
        
        // The right-hand tip shows the server name only when a group is chosen and a name was
        // found; otherwise the earlier tip stays.
        if (selectedServerGroup != null && !GlobalStatus.sServerName.isEmpty()) {
            updateTips(selectedServerGroup.getName(), GlobalStatus.sServerName);
        }
    }

    public void refreshServerList() {
        Tools.log("refreshServerList = " + selectServerGroupIndex);
        
        List<String> listData = new ArrayList<String>();

        // Servers come from the group at selectServerGroupIndex under the current test-server
        // setting, which the five-tap toggle changes; null entries are skipped.
        List<Server> sList = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if (sList != null) {
            for (int j = 0; j < sList.size(); j++) {
                Server s = sList.get(j);
                if (s != null) listData.add(s.getName());
            }
        }

        // 初始化PageView
        curViewPage = 0; //切换到首页
        initViewPager(listData);
    }

    public void refreshRecentLoginServerList() {
        List<String> listData = new ArrayList<String>();
        loginListData.clear();

        ArrayList<Map<String, String>> arrayList = RecentLoginServerList.getInstance().getArrayList();
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                // Saved entries carry ServerID as a string. Entries whose server is in neither set
                // are left out of the list, and loginListData keeps the entries that are shown.
                int sId = Integer.parseInt(arrayList.get(i).get("ServerID"));
                Server s = OEMServerList.getInstance().getServerById(sId);
                if (s != null) {
                    listData.add(arrayList.get(i).get("ServerName"));
                    loginListData.add(arrayList.get(i));
                } else {
                    // 加载旧区服信息
                    boolean showTestServer = OEMServerList.getInstance().getShowTestServer();
                    OEMServerList.getInstance().setShowTestServer(!showTestServer);
                    if (OEMServerList.getInstance().getServerById(sId) != null) {
                        listData.add(arrayList.get(i).get("ServerName"));
                        loginListData.add(arrayList.get(i));
                    }
                    OEMServerList.getInstance().setShowTestServer(showTestServer);
                }
            }
        }

        // 初始化PageView
        curViewPage = 0;
        initViewPager(listData);
    }

    public void selectRecentLoginServer(int serverIndex) {
        // The grid position indexes the entries shown, not the whole saved list.
        ArrayList<Map<String, String>> arrayList = loginListData;

        if (arrayList != null) {
            GlobalStatus.sServerID = 0;
            GlobalStatus.sResourceType = "";

            // An index past the shown list leaves sServerID at 0 and sResourceType empty, which
            // Start Game treats as no selection.
            if (serverIndex < arrayList.size()) {
                try {
                    GlobalStatus.sServerID = Integer.parseInt(arrayList.get(serverIndex).get("ServerID"));
                    GlobalStatus.sServerName = arrayList.get(serverIndex).get("ServerName");
                } catch (Exception e) {
                    Tools.printExceptionInfo(e);

                    GlobalStatus.sServerID = 1;
                    GlobalStatus.sServerName = "";
                }

                // The resource type comes from the "Res" key and is set even when the id could not
                // be parsed.
                GlobalStatus.sResourceType = arrayList.get(serverIndex).get("Res");

                // The managers are called only for an index inside the shown list, after the
                // globals are written.
                DataManager.getInstance().initResourcePath();
                DownloadManager.getInstance().changeServerID();

                if (loginListAdapter != null) {
                    loginListAdapter.setSelectItem(serverIndex);
                    loginListAdapter.notifyDataSetChanged();
                }

                // The right-hand tip shows the chosen name, or the select-a-server prompt when the
                // name is empty.
                if (GlobalStatus.sServerName.isEmpty()) {
                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                } else {
                    updateTips("", GlobalStatus.sServerName);
                }
            }
        }
    }

    /**
     * Checks run in order: the agreement box, when present, must be checked, then a server must be
     * chosen (id not 0). The id is then looked up under the current server list; one that no
     * longer resolves goes to getAfterMergeServerID, and a resolved one starts the resource
     * download.
     */
    public void clickStartGameBtn() {
        CheckBox cbAccept = activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        if (cbAccept != null && !cbAccept.isChecked()) {
            activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
        } else if (GlobalStatus.sServerID == 0) {
            activity.showToast("请先选择一个游戏版本");
        } else {
            Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
            if (server == null) {
                getAfterMergeServerID();
            } else {
                startDownloadResource();
            }
        }
    }
}
