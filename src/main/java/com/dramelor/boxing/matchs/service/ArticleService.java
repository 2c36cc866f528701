/*
 * Requests the address of one news article: getArticleUrl builds /game_news_url/ plus the id, sets
 * the inherited result to an empty ArticleResult, then issues a GET through the base service.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class ArticleService extends BaseService{
    public void getArticleUrl(Listener listener, int articleId) {
        String URL = "/game_news_url/" + articleId;
        result = new ArticleResult();
        super.getWithApi(URL, listener);
    }

    public static class ArticleResult extends BaseResult {
        public String url;
    }
}
