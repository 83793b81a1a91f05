/*
 * Checks the module-check panel that the example game opens, row by row through its views. Each
 * test builds a fresh GameActivity and finds the panel as the parent of the view with the close
 * text. It reaches a row's controls by child position: the callback text at 0 and a control line
 * at 1, whose child 2 is the input and child 4 the action. Ad rows are checked by recording
 * eventULAccountTask and reducing each task to module and ad type; the pay row is checked by its
 * toasts and callback text.
 */
package cn.norrovia.module.modulecheck;

import static cn.norrovia.AppTestSupport.findText;
import static cn.norrovia.AppTestSupport.idle;
import static cn.norrovia.AppTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.GameActivity;

import com.eclipsesource.json.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The module-check panel as the example game opens it: one row per module.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleCheckTest {
    private GameActivity game;
    private View panel;

    @Before
    public void openGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Gives the game time to open the panel before the panel is searched for.
        idle(1000);
        panel = (View) findText(game.getWindow().getDecorView(), "关闭").getParent();
    }

    /** the panel's rows follow its close control, in the configured module order */
    private ViewGroup row(int index) {
        // Child 0 is the close control, so row 0 is child 1.
        return (ViewGroup) ((ViewGroup) panel).getChildAt(index + 1);
    }

    private static TextView callbackText(ViewGroup row) {
        return (TextView) row.getChildAt(0);
    }

    private static ViewGroup line(ViewGroup row) {
        return (ViewGroup) row.getChildAt(1);
    }

    /** selects the spinner item and presses the row's action */
    private static void choose(ViewGroup row, int position) {
        Spinner spinner = (Spinner) line(row).getChildAt(2);
        spinner.setSelection(position, false);
        // Lets the selection settle before the action reads it; the longer wait after the click
        // covers the 300 ms ad loads.
        idle(100);
        line(row).getChildAt(4).performClick();
        idle(1000);
    }

    private static List<String> branchRequests(List<Object> tasks) {
        List<String> branches = new ArrayList<>();
        for (Object task : tasks) {
            JsonArray array = (JsonArray) task;
            // Keeps only branchAdvRequest tasks, joining elements 1 and 2: a task with ULToponAdv
            // and banner there becomes ULToponAdv:banner.
            if ("branchAdvRequest".equals(array.get(3).asString())) branches.add(array.get(1).asString() + ":" + array.get(2).asString());
        }
        return branches;
    }

    @Test
    public void googlePlayRowChecksIdAndShowsUnpaidResult() {
        ViewGroup row = row(0);
        EditText edit = (EditText) line(row).getChildAt(2);
        View pay = line(row).getChildAt(4);
        // There are three presses: with no id, with an id the panel does not know, and with id 1,
        // which alone goes on to a purchase and its callback text.
        pay.performClick();
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
        edit.setText("99");
        pay.performClick();
        assertEquals("该计费点不存在", ShadowToast.getTextOfLatestToast());
        edit.setText("1");
        pay.performClick();
        idle(100);
        assertTrue(callbackText(row).getText().toString().startsWith("Error purchasing: IabResult: Unpaid"));
    }

    @Test
    public void toponRowRefusesDefaultAndSplashAndReachesModule() {
        ViewGroup row = row(1);
        List<Object> tasks = record("eventULAccountTask");
        choose(row, 0);
        assertEquals("请先选择要展示的广告", ShadowToast.getTextOfLatestToast());
        choose(row, 1);
        assertEquals("开屏广告功能暂未开放!", ShadowToast.getTextOfLatestToast());
        // Positions 0 and 1 stop at a toast and record no request; positions 2 to 5 give
        // interstitial, banner, banner and video.
        for (int position = 2; position <= 5; position++) choose(row, position);
        assertEquals("[ULToponAdv:interstitial, ULToponAdv:banner, ULToponAdv:banner, ULToponAdv:video]",
                branchRequests(tasks).toString());
    }

    @Test
    public void nativeRowReachesNativeModuleAndShowsItsOwnResults() {
        ViewGroup row = row(2);
        List<Object> tasks = record("eventULAccountTask");
        for (int position : new int[]{2, 3, 5}) choose(row, position);
        assertEquals("[ULToponNativeAdv:interstitial, ULToponNativeAdv:banner, ULToponNativeAdv:embedded]",
                branchRequests(tasks).toString());
        assertTrue(callbackText(row).getText().toString().contains("\"title\":\"广告\""));
        // The Topon row keeps its starting text, so the native result went only to its own row.
        assertEquals("这里显示广告或者支付的回调信息", callbackText(row(1)).getText().toString());
    }

    @Test
    public void closeRemovesRowsAndTheirListeners() {
        // Closing detaches the panel and must also drop each row's callback listener from the
        // dispatcher.
        findText(panel, "关闭").performClick();
        assertNull(panel.getParent());
        assertFalse(ULEventDispatcher.getInstance().eventsMap.containsKey("exentOpenGooglePlayPayCallBack"));
        assertFalse(ULEventDispatcher.getInstance().eventsMap.containsKey("eventShowToponAdvCallBack"));
        assertFalse(ULEventDispatcher.getInstance().eventsMap.containsKey("eventShowToponNativeAdvCallBack"));
    }
}
