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

/**
 * Test panel row that picks an ad type from a spinner, maps it to an ad id and dispatches the
 * matching show event.
 */
public class MCULToponAdv extends MCULBase {

    private static final String TAG = "MCULToponAdv";

    private LinearLayout toponAdvLayout;
    private LinearLayout linearLayout;

    private TextView textModuleName;
    private TextView textCallback;
    private TextView textAction;

    private final String textAdv = "topon广告聚合:";

    private String selectType;
    private String[] advTypeArray;
    private HashMap<String,String> advTypeMap;
    private Activity mainActivity;

    @Override
    public View getGroupLayout() {
        return toponAdvLayout;
    }


    @Override
    public void initView() {
        if(mainActivity == null){
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();

        // Must run before the spinner is built, since the adapter and the selection listener read
        // advTypeArray.
        initData();

        toponAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);

        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);//拦截点击事件

        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);

        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textAdv);

        Spinner spinner = new Spinner(mainActivity);
        // Width 0 with weight 2 gives the spinner two shares of the row's leftover width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT, 2);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(params);
        ArrayAdapter arrayAdapter = new ArrayAdapter(mainActivity, android.R.layout.simple_spinner_item, advTypeArray);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView text = (TextView) view;//获取到的值
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                text.setTextSize(10);
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(params);
                // selectType follows the array order, so position 0 is the placeholder "默认". It
                // stays null until the first selection callback.
                selectType = advTypeArray[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG,"onNothingSelected");
            }
        });


        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击展示");

        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);

        toponAdvLayout.addView(textCallback);
        toponAdvLayout.addView(linearLayout);
        onClick();
    }

    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener("eventShowToponAdvCallBack",-1,new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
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
        // Every label in advTypeArray needs a key in advTypeMap, and the array order is the
        // spinner order. Apart from "默认", the values are JSON giving the type and, for banners,
        // the gravity.
        advTypeArray = new String[]{"默认", "开屏", "插屏", "Banner上", "Banner下","视频"};
        advTypeMap = new HashMap<>();
        advTypeMap.put("默认","default");
        advTypeMap.put("开屏","{\"type\":\"splash\"}");
        advTypeMap.put("插屏","{\"type\":\"interstitial\"}");
        advTypeMap.put("Banner上","{\"gravity\":\"top\",\"type\":\"banner\"}");
        advTypeMap.put("Banner下","{\"gravity\":\"bottom\",\"type\":\"banner\"}");
        advTypeMap.put("视频","{\"type\":\"video\"}");
    }

    @Override
    public void removeView() {
        ULLog.i(TAG,"removeView:");
        removeEventListener();
        if(linearLayout != null){
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if(toponAdvLayout != null){
            toponAdvLayout.removeAllViews();
            toponAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener() {
        // Removes every listener for this event name, not only this panel's.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowToponAdvCallBack");
    }


    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textCallback.setText("这里显示广告或者支付的回调信息");
                // Only the placeholder label is caught here. Any other value goes on to getAdvId.
                if ("默认".equals(selectType)) {
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                    return;
                }
                String advId = getAdvId(advTypeMap,selectType);
                // An empty id means no ad slot of this type is configured for the game.
                if (advId == null || advId.equals("")) {
                    ULLog.e(TAG, "advId为空");
                    Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();
                    return;
                }
                openAdv(getTestAdvData(advId));
            }
        });
    }


    private void openAdv(JsonValue value) {
        JsonObject jsonObject = value.asObject();
        // "advId" must be present and a string, or asString throws. The group and type are looked
        // up in ULModuleBaseAdv by that id.
        String advId = jsonObject.get("advId").asString();
        String groupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String advTag = ULTool.GetJsonVal(jsonObject,"tag","");
        String type = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
        // Callback state is set up from the request object before any show event fires.
        ULCallBackManager.getInstance().callBackInit(jsonObject);

        // A totalAdvRequest task is reported for every type, including splash, which is then
        // refused below.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(new String[]{
                String.valueOf(3), "",
                type, "totalAdvRequest", "", groupId, advId, advTag, "", ""
        }));
        // type comes from the ULModuleBaseAdv lookup, not from the spinner label. It must not be
        // null, because a switch on a null String throws.
        switch (type){
            case "splash":
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
                break;
            case "interstitial":
                // A false return means no listener took the event, so the ad is treated as not
                // configured.
                if(!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponInterAdv", value)){
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "banner":
                if(!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponBannerAdv", value)){
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "video":
                if(!ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponVideoAdv", value)){
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Unknown types are ignored, although the request has already been counted.
            default:
                break;
        }
    }

    @Override
    public void updateUi() {

    }
}
