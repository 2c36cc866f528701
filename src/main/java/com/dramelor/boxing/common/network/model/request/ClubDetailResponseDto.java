/*
 * Response wrapper holding one ClubModel, read and written through its getter and setter.
 */
package com.dramelor.boxing.common.network.model.request;

public class ClubDetailResponseDto {

    private ClubModel clubModel;

    public ClubModel getClubModel() {
        return clubModel;
    }

    public void setClubModel(ClubModel clubModel) {
        this.clubModel = clubModel;
    }
}
