/*
 * It carries a SpecialUerInfoResult reference, stored as given.
 */
package com.dramelor.boxing.eventbus;

import com.dramelor.boxing.user.result.SpecialUerInfoResult;

public class UserInfoDataEvent {
  public SpecialUerInfoResult userInfo;

  public UserInfoDataEvent(SpecialUerInfoResult userInfo) {
    this.userInfo = userInfo;
  }
}
