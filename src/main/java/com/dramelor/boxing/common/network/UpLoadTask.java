/*
 * Holds one pending upload, with the owner uid, local video path and metadata DTO, that
 * UpLoadManager stores as JSON and reads back to resume.
 */
package com.dramelor.boxing.common.network;

import com.dramelor.boxing.common.network.model.request.UserVideoRequestDto;

public class UpLoadTask {
    /**
     * Compared as a string with the logged-in user's uid before a stored task is resumed; for
     * example, 42 becomes "42".
     */
    private long uid;
    private String uploadUrl;
    /**
     * Local video file; addUpLoadTask rejects an empty path, and the cover thumbnail is taken from
     * this file.
     */
    private String path;
    private int totalByte;
    private int uploadByte;
    /**
     * Must be non-null for addUpLoadTask to accept the task; its title and description go into the
     * final commit.
     */
    private UserVideoRequestDto requestDto;

    public UpLoadTask() {
    }

    /**
     * Sets only the three fields the upload chain reads; uploadUrl stays null and both byte counts
     * stay 0.
     */
    public UpLoadTask(long uid, String path, UserVideoRequestDto requestDto) {
        this.uid = uid;
        this.requestDto = requestDto;
        this.path = path;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getTotalByte() {
        return totalByte;
    }

    public void setTotalByte(int totalByte) {
        this.totalByte = totalByte;
    }

    public int getUploadByte() {
        return uploadByte;
    }

    public void setUploadByte(int uploadByte) {
        this.uploadByte = uploadByte;
    }

    public UserVideoRequestDto getRequestDto() {
        return requestDto;
    }

    public void setRequestDto(UserVideoRequestDto requestDto) {
        this.requestDto = requestDto;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "UpLoadTask{" +
                "uid=" + uid +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", path='" + path + '\'' +
                ", totalByte=" + totalByte +
                ", uploadByte=" + uploadByte +
                ", requestDto=" + requestDto +
                '}';
    }
}
