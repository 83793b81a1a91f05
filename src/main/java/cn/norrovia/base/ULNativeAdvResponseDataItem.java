/*
 * Holds one loaded native ad with its Activity and a lazily created full-screen container for its
 * layout. onDispose detaches the container so a later call can build a fresh one.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 一条已加载的原生广告: 广告对象, 放广告布局的容器, 点击与销毁
 */
public abstract class ULNativeAdvResponseDataItem {
    private final Activity activity;
    private final Object response;
    private FrameLayout containerView;

    public ULNativeAdvResponseDataItem(Activity activity, Object response) {
        this.activity = activity;
        this.response = response;
    }

    public Object getResponse() {
        return response;
    }

    /**
     * 铺满Activity的容器, 第一次取时加入Activity的视图树
     */
    public ViewGroup getContainerView() {
        // The container is created and added to the Activity only once, with MATCH_PARENT in both
        // directions, until onDispose clears it.
        if (containerView == null) {
            containerView = new FrameLayout(activity);
            activity.addContentView(containerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return containerView;
    }

    /**
     * 广告被点击
     */
    public abstract void onClick();

    /**
     * 移除容器
     */
    public void onDispose() {
        // Removal happens only when the container is attached; the field is nulled either way, so
        // the next getContainerView adds a new one.
        if (containerView != null && containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        containerView = null;
    }
}
