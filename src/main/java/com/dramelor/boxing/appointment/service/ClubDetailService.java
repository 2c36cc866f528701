/*
 * Fetches one club's details by id, so id 3 gives /clubs/3, with a new ClubDetailResult set as the
 * inherited result before the GET.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.vo.ClubDetailResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class ClubDetailService extends BaseService {

    public void getClubList(Listener listener,int id) {
        String api = "/clubs/" + id;
        result = new ClubDetailResult();
        super.getWithApi(api, listener);
    }
}
