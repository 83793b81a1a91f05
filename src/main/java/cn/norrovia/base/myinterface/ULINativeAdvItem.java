package cn.norrovia.base.myinterface;

/**
 * 一条原生广告的请求
 */
public interface ULINativeAdvItem {
    /**
     * 请求广告, 结果通过ULINativeAdvItemCallback返回
     */
    void load();
}
