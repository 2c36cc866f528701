package com.dramelor.boxing.mediastream.listener;

/**
 * Progress and finish callbacks for a processing job.
 */
public interface ProcessStateListener {

    /**
     * process running
     *
     * @param time
     */
    void onProgress(int time);

    /**
     * process finish
     *
     * @param isCancel 是否执行了取消
     * @param outputSize 输出文件大小
     */
    void onFinish(boolean isCancel, int outputSize);
}
