/*
 * Models the ads answer as one flat list in which each entry's showType decides whether it is a
 * banner or the pop-up. The routing data sits on each entry and is read through getters only.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * The home page ads: banner entries and the pop-up (showType 2).
 */
public class AdsListResponseDto {

    /**
     * Banners and the pop-up share this list, so a consumer has to split them by showType.
     */
    private List<AdsListBean> adsList;

    public List<AdsListBean> getAdsList() {
        return adsList;
    }

    /**
     * One ad. pageType ("VOTE_LIST", "MATCH_ID") is checked first; otherwise skipType 2 opens an
     * in-app page chosen by localSkipType and skipType 1 opens skipUrl in the web view.
     */
    public static class AdsListBean {

        private String name; // 标题
        private String discription; // 描述
        private String imageUrl; // 图片地址
        /**
         * Any value other than 2 counts as a banner, including a missing value, which defaults to
         * 0.
         */
        private int showType; // 展示方式: 2 弹窗, 其它 轮播
        private String pageType; // 页面类型
        private int skipType; // 跳转方式: 1 网页, 2 本地页面
        private int localSkipType; // 本地页面类型
        /**
         * A long whose meaning depends on pageType or localSkipType; it stays 0 when the answer
         * omits it.
         */
        private long skipId; // 跳转的id
        private String skipUrl; // 跳转的网址

        public String getName() {
            return name;
        }

        public String getDiscription() {
            return discription;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getShowType() {
            return showType;
        }

        public String getPageType() {
            return pageType;
        }

        public int getSkipType() {
            return skipType;
        }

        public int getLocalSkipType() {
            return localSkipType;
        }

        public long getSkipId() {
            return skipId;
        }

        public String getSkipUrl() {
            return skipUrl;
        }
    }
}
