package com.dramelor.boxing.mediastream.listener;

/**
 * 预览状态监听
 */
public interface PreviewStateListener {

    /**
     * 预览开始执行
     */
    void onStarted();

    /**
     * 预览正在运行
     *
     * @param elapsedTime 运行时长
     * @param fps 帧率
     */
    void onProgress(int elapsedTime, long fps);

    /**
     * 时长回调
     */
    void onDuration(int duration);

    /**
     * 预览暂停
     */
    void onPaused();

    /**
     * 预览恢复
     */
    void onResumed();

    /**
     * 停止预览
     */
    void onStopped();

    /**
     * 预览完整结束
     *
     * @param isCancel 是否预览中途取消
     * @param elapsedTime 预览时长
     */
    void onFinish(boolean isCancel, int elapsedTime);

    /**
     * 释放所有资源
     */
    void onReleased();

    /**
     * 尺寸变化回调
     */
    void onSizeChanged(int left, int top, int right);
}
