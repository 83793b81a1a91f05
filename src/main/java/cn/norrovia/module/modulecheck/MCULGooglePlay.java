package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * Test panel row that sends a typed Google Play billing-point id as a pay request and shows the
 * returned callback text.
 */
public class MCULGooglePlay extends MCULBase {

    private static final String TAG = "MCULGooglePlay";

    private LinearLayout googleplayPayLayout;
    private LinearLayout linearLayout;

    private TextView textModuleName;
    private TextView textCallback;
    private TextView textAction;

    private final String textPay = "googleplay:";

    private Activity mainActivity;

    private String editPayInfo;

    @Override
    public View getGroupLayout() {
        return googleplayPayLayout;
    }


    @Override
    public void initView() {
        // The activity is taken once from MCULManager.sActivity and kept across later initView
        // calls.
        if(mainActivity == null){
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();
        googleplayPayLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);


        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);//拦截点击事件

        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);

        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textPay);

        EditText editText = MCULModuleLayoutCreater.getSameEdit(mainActivity, "请输入计费点");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cleared before each edit and set again in onTextChanged, so editPayInfo always
                // holds the field's full current text.
                editPayInfo = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPayInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击支付");

        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(editText);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);

        googleplayPayLayout.addView(textCallback);
        googleplayPayLayout.addView(linearLayout);
        onClick();
    }

    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener("exentOpenGooglePlayPayCallBack",-1,new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Stops the event here, so no other listener on the pay callback receives it.
                event.stopImmediatePropagation();
                // The callback may arrive off the main thread, so the text update is posted to the
                // UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textCallback.setText((String) event.data);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void removeView() {
        ULLog.i(TAG,"removeView:");
        removeEventListener();
        if(linearLayout != null){
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }

        if(googleplayPayLayout != null){
            googleplayPayLayout.removeAllViews();
            googleplayPayLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener() {
        // Removes the whole entry for this event name from the dispatcher's map. That drops every
        // listener on it, not only this panel's.
        ULEventDispatcher.getInstance().eventsMap.remove("exentOpenGooglePlayPayCallBack");
    }


    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textCallback.setText("这里显示广告或者支付的回调信息");
                // An id that is empty or was never typed is rejected before the config lookup.
                if (editPayInfo==null || editPayInfo.equals("")) {
                    Toast.makeText(mainActivity, "请先输入计费点id", Toast.LENGTH_SHORT).show();
                    return;
                }
                // obj is null when the config has no s_sdk_pay_googleplay_pay_info. The pay event
                // is sent only if checkId accepts the id against it.
                JsonObject obj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(),"s_sdk_pay_googleplay_pay_info", null);
                if (!checkId(editPayInfo,obj)) {
                    Toast.makeText(mainActivity, "该计费点不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                ULEventDispatcher.getInstance().dispatchEventWith("exentOpenGooglePlayPay",
                        getTestPayData(editPayInfo));
            }
        });
    }

    @Override
    public void updateUi() {

    }
}
