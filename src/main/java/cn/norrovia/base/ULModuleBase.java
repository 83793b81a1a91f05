/*
 * Contract shared by every module that NorroViaManager creates: onInitModule when the game
 * Activity is created, onDisposeModule when it is destroyed, and onResultChannelInfo to fill in
 * channel info.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

/**
 * 支付/渠道模块与广告模块共有的部分, 由NorroViaManager创建和调用
 */
public abstract class ULModuleBase {
    /**
     * 游戏Activity启动时调用
     */
    public abstract void onInitModule();

    /**
     * 游戏Activity销毁时调用
     */
    public abstract void onDisposeModule();

    /**
     * NorroViaManager ignores the return value and keeps the object it passed in, so modules must
     * write into gameInfo.
     */
    public abstract JsonObject onResultChannelInfo(JsonObject gameInfo);

    public abstract String onJsonAPI(String jsonApi);

    public abstract String onJsonRpcCall(String jsonRpc);
}
