/*
 * Singleton event bus. addEventListener inserts each listener into the named list so that
 * priorities run from highest to lowest, with equal priorities kept in insertion order.
 * dispatchEventWith hands one ULEvent to each listener in turn until one stops it.
 */
package cn.norrovia.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件派发器: 监听按优先级从高到低排列, 同优先级按添加顺序
 */
public class ULEventDispatcher {
    private static final ULEventDispatcher instance = new ULEventDispatcher();
    //事件名 -> 监听列表
    public final Map<String, List<Listener>> eventsMap = new ConcurrentHashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    /**
     * synchronized keeps concurrent adds to the same name from creating two lists or misplacing an
     * insert.
     */
    public synchronized void addEventListener(String name, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = eventsMap.get(name);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            eventsMap.put(name, listeners);
        }
        int index = 0;
        while (index < listeners.size() && listeners.get(index).priority >= priority) index++;
        listeners.add(index, new Listener(priority, callBack));
    }

    /**
     * @return 是否有监听收到了此事件
     */
    public boolean dispatchEventWith(String name, Object data) {
        List<Listener> listeners = eventsMap.get(name);
        // false means no listener exists; true is returned even if an early listener stopped
        // propagation.
        if (listeners == null || listeners.isEmpty()) return false;
        ULEvent event = new ULEvent(data);
        // CopyOnWriteArrayList iterates a snapshot, so listeners added during dispatch do not get
        // this event.
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.isStopped) break;
        }
        return true;
    }

    public static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
