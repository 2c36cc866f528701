/*
 * Presents chat messages that share a post. It builds EaseChatRowShare rows for them. When a
 * bubble is tapped, it requests the post by the id stored on the message and then opens that
 * post's detail screen. The send and receive handlers only defer to the base presenter.
 */
package com.dramelor.boxing.msgeaseui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.nethandler.NetHandler;
import com.dramelor.boxing.find.vc.DynamicDetailVC;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRow;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRowShare;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;

public class EaseChatSharePresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return  new EaseChatRowShare(cxt, message, position, adapter);
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {
        super.handleReceiveMessage(message);

    }

    @Override
    protected void handleSendMessage(EMMessage message) {
        super.handleSendMessage(message);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // A message without this attribute yields "-1", and that value is still requested and
        // later parsed.
        final String id = message.getStringAttribute("dynamicIdValue", "-1");
        NetHandler.sharedInstance().sendGetRequest("/messages/" + id, new NoParamsParam(), new NetHandler.Listener() {
            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onResponse(String responseString) {
                // Only the string response opens the detail screen; the JSON and error callbacks
                // do nothing. Integer.valueOf throws NumberFormatException if the stored id is not
                // numeric.
                DynamicDetailVC.startVCForDynamicId(getContext(), Integer.valueOf(id));
            }

            @Override
            public void onErrorResponse(NetworkResponse response) {

            }
        });
    }
}
