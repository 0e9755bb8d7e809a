package com.torrerel.zcqapp.base.widget.refreshlayout;

/**
 * PullRefreshLayout calls this on every state change and on every scroll change of the layout,
 * passing the distance as positive pixels.
 */
public interface IRefreshLayoutHeaderListener {

    /**
     * <ul>
     * <li>{@link PullRefreshLayout#STATE_INIT init}</li>
     * <li>{@link PullRefreshLayout#STATE_REFRESHING refreshing}</li>
     * <li>{@link PullRefreshLayout#STATE_COMPLETE complete}</li>
     * </ul>
     *
     * @param dragProgressDistance positive number describing the distance in pixels between the view's edge and the toucher used to create the motion event that triggered this callback.
     * @param state head state, must be one of the following values:
     */
    void onRefreshProgress(float dragProgressDistance, int state);
}
