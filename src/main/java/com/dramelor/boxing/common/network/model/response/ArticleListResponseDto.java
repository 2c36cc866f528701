/*
 * Models a page of article rows. Each ArticleListBean mixes server fields, which are read through
 * getters, with three public fields that a push payload or the home list fills directly.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * One page of articles (home feed, a type, search results or collections).
 */
public class ArticleListResponseDto {

    /**
     * Null when it is never filled; check it before iterating.
     */
    private List<ArticleListBean> articleList;

    public List<ArticleListBean> getArticleList() {
        return articleList;
    }

    /**
     * One article row. Also parsed from a push payload, which names the article articleId and its
     * picture imageUrl. isFirst marks the header row the home list puts before the articles.
     */
    public static class ArticleListBean {

        /**
         * This id is separate from id: a bean built from a push carries its id here and leaves id
         * at 0, so a reader must know the bean's source.
         */
        public long articleId; // 推送的文章id
        public String imageUrl; // 推送的图片地址
        /**
         * Defaults to false, so only a row that the list explicitly marks acts as the header.
         */
        public boolean isFirst; // 首页头部(赛事)行

        private long id; // 文章id
        private String title; // 标题
        private String subTitle; // 副标题
        private String cover; // 封面
        private String time; // 发布时间
        /**
         * The read count is text; parse it before doing arithmetic.
         */
        private String readNum; // 阅读数
        /**
         * A string code: "3" is not the int 3, so checks must use equals with the string form.
         */
        private String contentType; // 内容类型: "3" 视频, "4" 投票, 其它 文章
        /**
         * Meaningful only for video rows (contentType "3"); it stays 0 for the others.
         */
        private long vid; // 视频id(视频类型)
        /**
         * An int rather than a boolean: any value above 0 pins the row, so 2 counts as pinned too.
         */
        private int isToTop; // 置顶: 大于0为置顶

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getCover() {
            return cover;
        }

        public String getTime() {
            return time;
        }

        public String getReadNum() {
            return readNum;
        }

        public String getContentType() {
            return contentType;
        }

        public long getVid() {
            return vid;
        }

        public int getIsToTop() {
            return isToTop;
        }
    }
}
