/*
 * Drives the server selection screen: the edition groups shown after launch, a group's servers
 * paged eight at a time through a ViewPager of GridViews, the edition info and contact panels, and
 * the five-tap switch to old servers. Choosing a server is checked through the GlobalStatus fields
 * it sets and the TvServer label.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidor.shentu.constants.GlobalStatus;

import org.junit.Test;

import java.util.List;

public class ServerListScreenTest extends AppTest {
    /**
     * ViewPager keeps neighbouring pages attached as children, so child order does not follow page
     * index. After a jump without scrolling, the grid with a visible rect is the page on screen.
     * Every child is assumed to be a GridView, and if none is visible the test fails.
     */
    private GridView page(int index) {
        ViewPager pager = view("VpServerGroupList");
        pager.setCurrentItem(index, false);
        Start.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (grid.getGlobalVisibleRect(new android.graphics.Rect())) return grid;
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void launchShowsTheEditionGroups() {
        launchAccepted();

        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("天衡复古版", "神途单职业", "App v1.0.3", "Nav v3.2.7", "请先选择要玩的版本")));
        assertEquals("800088888", ((TextView) view("QQContent")).getText().toString());
        assertEquals("shentu_kefu", ((TextView) view("WXContent")).getText().toString());
        assertEquals("www.zalvidor.example", ((TextView) view("WebContent")).getText().toString());
        assertFalse(view("BtnStartGame").isShown());
    }

    @Test
    public void aGroupShowsItsServersInPagesOfEightAndBackReturns() {
        launchAccepted();
        tap("天衡复古版");

        assertEquals("天衡复古版", ((TextView) view("TvServerGroup")).getText().toString());
        assertEquals("请选择要进入的区", ((TextView) view("TvServer")).getText().toString());
        assertTrue(view("BtnStartGame").isShown());
        // This group has two indicator dots; with eight servers per page, that means nine to
        // sixteen servers.
        assertEquals(2, ((LinearLayout) view("RLInnerIndicators")).getChildCount());
        GridView first = page(0);
        assertEquals(2, first.getNumColumns());
        assertEquals(8, first.getAdapter().getCount());
        // Item 4 of page 1 is list index 8 + 4 = 12, the thirteenth server.
        assertEquals("天衡13区", page(1).getAdapter().getItem(4));

        tap("BtnBack");
        assertTrue(texts().contains("请先选择要玩的版本"));
        // Back on the group list, only one indicator remains.
        assertEquals(1, ((LinearLayout) view("RLInnerIndicators")).getChildCount());
        tap("神途单职业");
        assertEquals("神途单职业", ((TextView) view("TvServerGroup")).getText().toString());
    }

    @Test
    public void aServerOnTheSecondPageIsChosenByItsListIndex() {
        launchAccepted();
        tap("天衡复古版");
        page(1);
        // 天衡10区 sits at position 1 on page 1, which is list index 9. The chosen server must come
        // from that list index, not from its position in the page.
        tap("天衡10区");

        assertEquals(110, GlobalStatus.sServerID);
        assertEquals("天衡10区", GlobalStatus.sServerName);
        assertEquals("tianheng", GlobalStatus.sResourceType);
        assertEquals("天衡10区", ((TextView) view("TvServer")).getText().toString());
        // The chosen cell's text turns 0xffd74528.
        assertEquals(0xffd74528, ((TextView) page(1).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void editionButtonsShowTheGroupsTextsAndCloseReturns() {
        launchAccepted();
        tap("神途单职业");

        tap("Btn1");
        assertTrue(view("RLEditionInfo").isShown());
        // The content is the button's heading and the group's text, joined by a newline.
        assertEquals("公告\n单职业新区火爆开启。", ((TextView) view("TvContent")).getText().toString());
        tap("Btn3");
        assertEquals("特色\n全民打金, 元宝回收。", ((TextView) view("TvContent")).getText().toString());

        tap("BtnCloseEdition");
        assertFalse(view("RLEditionInfo").isShown());
        assertTrue(texts().contains("神途1区"));
        assertTrue(view("BtnBack").isShown());
    }

    @Test
    public void contactPanelOpensInTheContentAreaAndCloses() {
        launchAccepted();
        tap("BtnContact");

        assertTrue(view("RLContact").isShown());
        assertFalse(view("RLEditionCenter").isShown());
        assertTrue(texts().contains("800088888"));

        tap("BtnCloseEdition");
        assertFalse(view("RLContact").isShown());
        assertTrue(texts().contains("请先选择要玩的版本"));
    }

    @Test
    public void fiveQuickTapsOnTheServerListSwitchToTheOldServersAndBack() {
        launchAccepted();
        // On the group list, five taps change nothing shown. Inside a group, four taps are not
        // enough, five switch to the old servers, and five more switch back.
        Start.tap(activity, "IvTitle", 5);
        assertTrue(texts().contains("天衡复古版"));

        tap("天衡复古版");
        Start.tap(activity, "IvTitle", 4);
        assertTrue(texts().contains("天衡1区"));
        Start.tap(activity, "IvTitle", 5);
        assertTrue(texts().containsAll(List.of("天衡老1区", "天衡老2区")));
        assertFalse(texts().contains("天衡1区"));

        Start.tap(activity, "IvTitle", 5);
        assertTrue(texts().contains("天衡1区"));
    }
}
