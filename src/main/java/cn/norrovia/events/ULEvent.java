/*
 * Event object shared by all listeners during one dispatch; a listener can stop later listeners
 * from receiving it.
 */
package cn.norrovia.events;

/**
 * 派发中的事件: 数据, 以及是否停止继续派发
 */
public class ULEvent {
    public Object data;
    /**
     * Package-private so that ULEventDispatcher can check it after each listener.
     */
    boolean isStopped = false;

    public ULEvent(Object data) {
        this.data = data;
    }

    /**
     * 停止派发, 后面的监听不再收到此事件
     */
    public void stopImmediatePropagation() {
        isStopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
