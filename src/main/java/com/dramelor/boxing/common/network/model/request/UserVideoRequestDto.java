/*
 * Holds a request to add or edit a video. Title and description have getters as well as setters,
 * so their values can be read back from the object. id, videoPath and coverPath are write only. An
 * id that is never set stays 0, and strings that are never set stay null.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Adds or edits a user video: title, description, and the stored video and cover paths. Also
 * persisted inside UpLoadTask as JSON.
 */
public class UserVideoRequestDto extends BasePostParam {

    private long id; // 视频id(修改时)
    private String title; // 标题
    private String videoDiscription; // 描述
    private String videoPath; // 视频地址
    private String coverPath; // 封面地址

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoDiscription() {
        return videoDiscription;
    }

    public void setVideoDiscription(String videoDiscription) {
        this.videoDiscription = videoDiscription;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
