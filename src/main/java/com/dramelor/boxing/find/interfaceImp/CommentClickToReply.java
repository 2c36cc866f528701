/*
 * Callbacks for a row's reply press, short or long, and a tap on a user's head image.
 */
package com.dramelor.boxing.find.interfaceImp;

import com.dramelor.boxing.find.vo.UserInfoVO;

public interface CommentClickToReply<T> {

    void reply(T item, int position, boolean isLongPress);

    void clickHeadImg(UserInfoVO user);
}
