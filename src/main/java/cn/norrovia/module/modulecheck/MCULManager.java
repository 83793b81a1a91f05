/*
 * Builds the module-check panel over the game Activity. The panel has a close button, then one row
 * for each configured module that has a check class, found by reflection as MC plus the module
 * name. Rows are kept in a static list so closeModuleCheckView can call removeView on each one and
 * detach the panel. Showing the panel again first closes the earlier one.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块检测面板: 在游戏Activity上为每个配置的、有 MC&lt;模块名&gt; 类的模块显示一行, "关闭"移除各行
 */
public class MCULManager {
    private static final String TAG = "MCULManager";
    /**
     * Holds the Activity from the last showModuleCheckView call; closing the panel does not clear
     * it.
     */
    public static Activity sActivity;
    private static final List<MCULBase> moduleChecks = new ArrayList<>();
    private static LinearLayout panelLayout;

    public static void showModuleCheckView(Activity activity) {
        sActivity = activity;
        closeModuleCheckView();
        panelLayout = new LinearLayout(activity);
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        panelLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        TextView closeText = MCULModuleLayoutCreater.getSameText(activity, "关闭");
        // A fixed 100-pixel height and full width replace getSameText's zero-width weighted
        // params, so the close button spans the whole panel.
        closeText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeModuleCheckView();
            }
        });
        panelLayout.addView(closeText);
        for (String moduleName : ULConfig.getModuleNames()) {
            try {
                // Module name X maps to class cn.norrovia.module.modulecheck.MCX, built through
                // its no-argument constructor.
                MCULBase moduleCheck = (MCULBase) Class.forName("cn.norrovia.module.modulecheck.MC" + moduleName)
                        .getDeclaredConstructor().newInstance();
                moduleCheck.initView();
                panelLayout.addView(moduleCheck.getGroupLayout());
                moduleChecks.add(moduleCheck);
            } catch (ClassNotFoundException e) {
                ULLog.i(TAG, moduleName + " has no module check");
            } catch (ReflectiveOperationException e) {
                ULLog.e(TAG, "create module check of " + moduleName + " failed: " + e);
            }
        }
        // Attached last, on top of the Activity's existing content: full width and as tall as its
        // rows.
        activity.addContentView(panelLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void closeModuleCheckView() {
        // Rows clean up before the panel leaves the window; clearing the list means a second close
        // does not touch them again.
        for (MCULBase moduleCheck : moduleChecks) moduleCheck.removeView();
        moduleChecks.clear();
        // The parent check lets close run even when the panel was never attached or was already
        // removed.
        if (panelLayout != null && panelLayout.getParent() != null) {
            ((ViewGroup) panelLayout.getParent()).removeView(panelLayout);
        }
        panelLayout = null;
    }
}
