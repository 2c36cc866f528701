/*
 * GETs /game_news into a GameNewsResult. The caller places a GameNewsParam with the requested page
 * number in the inherited param field before getGameNews runs.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.matchs.result.GameNewsResult;

public class GameNewsService extends BaseService {

    public String URL = "/game_news";

    public void getGameNews(Listener listener) {
        result = new GameNewsResult();
        super.getWithApi(URL, listener);
    }


    public static class GameNewsParam extends BaseParam {

        public int page;
    }
}
