/*
 * Share response whose title, subtitle, picture and link fields start with built-in default
 * values, which remain wherever nothing overwrites the fields.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

public class ShareResult extends BaseResult {
    public String title="上拳城，玩转拳击";
    public String sub_title="我在拳城出击发现了一个很棒的拳击教练，一起去约课吧～";
    public String picture="http://203.0.113.10/uploads/20/1f/e3a969ca3af7ce12f0915fa8f58b0eb0481b.jpg?x-oss-process=image/resize,w_120,h_120";
    public String url="http://qa.share-host.example/share/#/boxers/4181";
}
