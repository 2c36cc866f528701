/*
 * Sends the search GET requests. Each method picks an endpoint path, gives the inherited result
 * field a fresh instance of the type the response is read into, and calls getWithApi with the
 * caller's listener. Callers fill param with a SearchServiceParam and set groupTag before the
 * call, as SearchAllFragment does.
 */
package com.dramelor.boxing.search.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.result.HotVideoListResult;
import com.dramelor.boxing.search.result.SearchALlResult;
import com.dramelor.boxing.search.result.SearchNewsResult;
import com.dramelor.boxing.search.result.SearchUserResult;

public class SearchService extends BaseService {

    public void searchNews(Listener listener) {
        String api = "/search/news";
        result = new SearchNewsResult();
        getWithApi(api, listener);
    }

    public void searchVideo(Listener listener) {
        String api = "/search/video";
        result = new HotVideoListResult();
        getWithApi(api, listener);
    }

    public void searchMessage(Listener listener) {
        String api = "/search/message";
        result = new HotServiceResult();
        getWithApi(api, listener);
    }

    public void searchUser(Listener listener) {
        String api = "/search/user";
        result = new SearchUserResult();
        getWithApi(api, listener);
    }

    public void searchAll(Listener listener) {
        String api = "/search/all";
        result = new SearchALlResult();
        getWithApi(api, listener);
    }

    /**
     * Request fields for every search endpoint. SearchAllFragment starts page at 1 and puts the
     * raw search text in keywords.
     */
    public static class SearchServiceParam extends BaseParam {
        public int page;
        public String keywords;
    }
}
