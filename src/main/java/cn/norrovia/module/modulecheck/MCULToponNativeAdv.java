/*
 * Builds a test panel for showing Topon native ads: a row with a label, a spinner of ad kinds and
 * a tap-to-show text, placed under a text area that echoes ad callbacks. initView must run first,
 * because it registers the callback listener, fills the spinner data through initData and wires
 * the tap handler. A tap turns the chosen kind into an ad id through getAdvId and builds test ad
 * data from it. openAdv then sends a show event picked by the ad's configured type. removeView
 * drops the listener and clears both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULCallBackManager;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

public class MCULToponNativeAdv extends MCULBase {

    private static final String TAG = "MCULToponNativeAdv";
    /**
     * Outer container returned by getGroupLayout, holding the callback text above the control row;
     * it stays null until initView runs.
     */
    private LinearLayout toponNativeAdvLayout;
    private Activity mainActivity;
    private LinearLayout linearLayout;
    private final String textAdv = "Topon原生广告:";
    private TextView textModuleName;
    private TextView textAction;
    /**
     * Spinner labels in adapter order, so a spinner position indexes straight into this array.
     */
    private String[] advTypeArray;
    /**
     * Maps each spinner label to the value handed to getAdvId; every label except 默认 maps to a
     * small JSON string naming the ad type and, for banners, top or bottom gravity.
     */
    private HashMap<String, String> advTypeMap;
    /**
     * Label of the current spinner item; 默认 means nothing chosen yet and blocks the show action.
     */
    private String selectType;
    private TextView textCallback;

    @Override
    public View getGroupLayout() {
        return toponNativeAdvLayout;
    }

    @Override
    public void initView() {
        // Falls back to the shared activity only when none is set, so a repeated initView keeps
        // the same activity.
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }
        // The listener is registered before the views exist, so it must not fire before
        // textCallback is built below.
        addBackListener();
        // Must come before the adapter is created, because the adapter reads advTypeArray.
        initData();
        toponNativeAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textAdv);
        //需要一个广告的列表视图和一个按钮
        Spinner spinner = new Spinner(mainActivity);
        // Zero width with weight 2 gives the spinner two shares of the row's leftover width.
        LinearLayout.LayoutParams spinnerParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(spinnerParam);
        //本地数据源: 默认,开屏,插屏,Banner上,Banner下,嵌入式
        spinner.setAdapter(new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_item, advTypeArray));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because simple_spinner_item inflates a single TextView; each
                // selection restyles the shown label smaller and centred.
                TextView tv = (TextView) view;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setTextSize(10f);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(param);

                // The adapter was built from advTypeArray, so the position maps back to the label,
                // e.g. position 3 gives Banner上.
                selectType = advTypeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG, "onNothingSelected");
            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击展示");
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);
        toponNativeAdvLayout.addView(textCallback);
        toponNativeAdvLayout.addView(linearLayout);
        // Wires the tap handler only after textAction exists; calling onClick earlier would
        // dereference a null textAction.
        onClick();
    }


    private void addBackListener() {
        // Priority -1 with stopImmediatePropagation makes this handler consume the event;
        // event.data must be a String.
        ULEventDispatcher.getInstance().addEventListener("eventShowToponNativeAdvCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                event.stopImmediatePropagation();
                // The event may arrive off the UI thread, so the text update is posted to the
                // activity's UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        textCallback.setText((String) event.data);
                    }
                });
            }
        });
    }

    @Override
    public void updateUi() {

    }

    /**
     * 界面销毁时调用
     */
    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        // The listener is dropped first so a late ad callback no longer reaches textCallback while
        // the views are cleared.
        removeEventListener();

        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }

        if (toponNativeAdvLayout != null) {
            toponNativeAdvLayout.removeAllViews();
            toponNativeAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener() {
        // Removes the whole map entry for this event name, so any other listener registered under
        // the same name goes with it.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowToponNativeAdvCallBack");
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the callback area so only the result of this tap is shown.
                textCallback.setText("这里显示广告或者支付的回调信息");
                if ("默认".equals(selectType)) {
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                } else {
                    String advId = getAdvId(advTypeMap, selectType);
                    // A missing or empty id means the game has no ad slot for that kind, and the
                    // tap ends with a toast.
                    if (advId == null || advId.equals("")) {
                        ULLog.e(TAG, "advId为空");

                        Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JsonValue jsonValue = getTestAdvData(advId);
                    openAdv(jsonValue);
                }
            }
        });
    }

    private void openAdv(JsonValue adv) {
        JsonObject obj = adv.asObject();
        // Only advId comes from the test data; the group id and the ad type are looked up from the
        // base ad config by that id.
        String advId = obj.get("advId").asString();
        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String tag = ULTool.GetJsonVal(obj, "tag", "");
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);

        // Callback state is set up from the ad object before any event for it is sent.
        ULCallBackManager.getInstance().callBackInit(obj);
        // Counts an ad request through the account task event; the fields are positional, with
        // advType, group id, advId and tag in slots 2, 5, 6 and 7.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                ULTool.getStrArray("3", "", advType, "totalAdvRequest", "", advGroupId, advId, tag, "", ""));
        switch (advType) {
            case "banner":
                // A false return from dispatchEventWith is taken as nobody handling the banner
                // event, which the toast puts down to missing cop configuration.
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeBannerAdv", adv)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "splash":
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
                break;
            case "interstitial":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeInterAdv", adv)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "embedded":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeEmbeddedAdv", adv)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Any other type is ignored, although the request was already counted above.
            default:
                break;
        }
    }

    @Override
    public void initData() {
        advTypeArray = new String[]{"默认", "开屏", "插屏", "Banner上", "Banner下", "嵌入式"};
        advTypeMap = new HashMap<>();
        advTypeMap.put("默认", "default");
        advTypeMap.put("开屏", "{\"type\":\"splash\"}");
        advTypeMap.put("插屏", "{\"type\":\"interstitial\"}");
        advTypeMap.put("Banner上", "{\"type\":\"banner\",\"gravity\":\"top\"}");
        advTypeMap.put("Banner下", "{\"type\":\"banner\",\"gravity\":\"bottom\"}");
        advTypeMap.put("嵌入式", "{\"type\":\"embedded\"}");
    }
}
