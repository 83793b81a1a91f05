/*
 * Returns new views with LinearLayout params already set, so callers only add them to a
 * LinearLayout parent. Inside a getSameLayout strip, widths work by weight. getBlankView's fixed
 * 10 pixels are taken out first; each getSameText then gets one share of the rest and each
 * getSameEdit two.
 */
package cn.norrovia.module.modulecheck;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 模块检测面板中各行共用的视图
 */
public class MCULModuleLayoutCreater {

    /**
     * 一行的竖直布局: 回调信息在上, 操作在下
     */
    public static LinearLayout getModuleCommonLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 10 pixels above and below keep consecutive rows apart.
        layout.setPadding(0, 10, 0, 10);
        return layout;
    }

    /**
     * 显示回调信息的文本
     */
    public static TextView getModuleCommonText(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.YELLOW);
        textView.setText("这里显示广告或者支付的回调信息");
        return textView;
    }

    /**
     * 拦截点击, 不让点击落到下层视图
     */
    public static void setInterceptListener(View view) {
        // Setting any listener, even an empty one, makes the view clickable; a clickable view
        // consumes the touch, and that is what keeps it from reaching the views below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 一行的横向布局
     */
    public static LinearLayout getSameLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Fixed 100-pixel height, the same as the panel's close button.
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return layout;
    }

    /**
     * 等宽的文本
     */
    public static TextView getSameText(Context context, String text) {
        TextView textView = new TextView(context);
        // Width 0 with weight 1 takes one share of the strip's free width. For example, two texts
        // and one edit in a 1000-pixel strip get 250, 250 and 500.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.DKGRAY);
        textView.setText(text);
        return textView;
    }

    /**
     * 输入框
     */
    public static EditText getSameEdit(Context context, String hint) {
        EditText editText = new EditText(context);
        // Weight 2 makes an input box twice as wide as a getSameText beside it.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        editText.setHint(hint);
        return editText;
    }

    /**
     * 间隔
     */
    public static View getBlankView(Context context) {
        View view = new View(context);
        // Fixed 10 pixels and no weight, so it keeps its size while weighted siblings split the
        // rest.
        view.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
