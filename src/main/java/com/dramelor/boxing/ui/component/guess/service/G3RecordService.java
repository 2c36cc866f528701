/*
 * Posts to the myGuess path and gathers the reply into a G3RecordResults; G3RecordParam holds
 * paging fields, a uid and a status filter.
 */
package com.dramelor.boxing.ui.component.guess.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.guess.result.G3RecordResults;

public class G3RecordService extends BaseService {

    private String Url = "/triple-guess-match/myGuess";

    public G3RecordService(){
        super();
    }

    /**
     * Replaces the inherited result with a fresh, empty G3RecordResults holder, then passes the
     * path and listener to postWithApi; this call takes no parameters.
     */
    public void getRecordList(Listener listener){

        G3RecordResults results = new G3RecordResults();
        result = new RequestResult(results);

        super.postWithApi(Url, listener);
    }

    public static class G3RecordParam extends BaseParam{

        public int pageNo;

        public int pageSize;

        public String uid;

        public String status;//OPEN WAIT GUESSING
    }
}
