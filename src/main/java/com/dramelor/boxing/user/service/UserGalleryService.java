/*
 * Each request method first assigns a new result of the type its response needs and then calls
 * getWithApi with the path. getGalleries requests a user's album list at /users/{id}/albums into a
 * GalleryResult. getGallery requests one album's photos at /albums/{id} into a GalleryPicResult.
 * GalleryParam carries a page number as a request parameter.
 */
package com.dramelor.boxing.user.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.user.result.GalleryPicResult;
import com.dramelor.boxing.user.result.GalleryResult;

public class UserGalleryService extends BaseService{


    /**
     * 获取某个拳手全部相册列表
     * @param userId
     * @param listener
     */
    public void getGalleries(final int userId, final Listener listener){
        String URL = "/users/" + userId + "/albums";
        this.result = new GalleryResult();
        super.getWithApi(URL, listener);
    }

    /**
     * 获取该相册下的照片列表
     * @param galleryId
     * @param listener
     */
    public void getGallery(final int galleryId, final Listener listener){
        String URL = "/albums/" + galleryId;
        this.result = new GalleryPicResult();
        super.getWithApi(URL, listener);
    }

    public static class GalleryParam extends BaseParam{
        // 页码
        public int page;
    }
}
