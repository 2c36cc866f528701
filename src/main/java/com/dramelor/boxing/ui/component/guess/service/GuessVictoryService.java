/*
 * Fetches the guess list by posting to its path, with the reply held in a GuessListDto.
 */
package com.dramelor.boxing.ui.component.guess.service;

import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.guess.result.GuessListDto;

public class GuessVictoryService extends BaseService {

    private String Url = "guess/types/guess_list";

    public GuessVictoryService(){
        super();
    }

    /**
     * Follows the same steps as G3RecordService.getRecordList: each call sets a new, empty
     * GuessListDto as the inherited result before postWithApi.
     */
    public void getList(Listener listener){

        GuessListDto results = new GuessListDto();
        result = new RequestResult(results);

        super.postWithApi(Url, listener);
    }


}
