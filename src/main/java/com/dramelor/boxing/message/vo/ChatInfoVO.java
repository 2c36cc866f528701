/*
 * Keeps a process-wide cache of chat users (id, nickname, avatar, type) that is stored as JSON
 * through DataController and read back to show names. sharedInstance creates the object once, and
 * load then replaces it with the stored copy if the file has content, so callers should always go
 * through sharedInstance. Every insert or change goes through addUser. For a new id it posts the
 * user on EventBus and appends it; for a known id it overwrites the stored entry. Each change
 * rewrites the whole file through save. Lookups scan the list in order by exact user_id string
 * match.
 */
package com.dramelor.boxing.message.vo;

import android.text.TextUtils;

import com.dramelor.boxing.common.datacontroller.DataController;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.service.ContactService;
import com.dramelor.boxing.message.service.ContactsListService;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatInfoVO
{
    protected MyLogger      mLogger;
    private static ChatInfoVO  mInstance;

    /**
     * load reads only this name, so data saved under a different name is not seen.
     */
    private String      fileName = "chatuserinfo3.4.0";

    private ArrayList<ChatUserVO> arrUserInfo = new ArrayList<>();

    private ChatInfoVO()
    {

    }

    public static ChatInfoVO sharedInstance()
    {
        if(mInstance == null)
        {
            mInstance = new ChatInfoVO();
            mInstance.mLogger = MyLogger.getLogger(mInstance.getClass().getName());
            // load may swap mInstance for the deserialized copy, which can discard the object
            // created two lines up; the return below picks up whichever instance is current.
            mInstance.load();
        }

        return mInstance;
    }

    public void load()
    {
        String content = DataController.readFromFile(fileName);

        if(!TextUtils.isEmpty(content))
        {
            Gson gson = new Gson();
            ChatInfoVO ret = gson.fromJson(content, ChatInfoVO.class);
            // Only the static reference changes; the object this method was called on keeps its
            // own list.
            mInstance = ret;
        }
    }

    public void save()
    {
        Gson gson = new Gson();
        // Writes the shared instance with its full user list, replacing the file content on every
        // save.
        String content = gson.toJson(mInstance);

        DataController.writeToFile(content, fileName);
    }

    public void addUser(ChatUserVO userVO)
    {
        if(!isUserExist(userVO.user_id))
        {
            // The event is posted before the user is appended and saved.
            EventBus.getDefault().post(userVO);
            arrUserInfo.add(userVO);
            save();
        }
        else
        {
            updateUser(userVO);
        }
    }

    public void updateUserInfo(SpecialUerInfoResult rr){
        // The numeric id is turned into a string, e.g. 42 becomes "42", to match the String keys
        // used by every lookup.
        ChatUserVO userVO = new ChatUserVO(rr.user_id+"", rr.nick_name, rr.avatar, rr.getIdentity(),rr.user_type);
        addUser(userVO);
    }
    public void updateUserInfo(ContactsListService.ContactsListResult rr){
        for(ContactVO item : rr.result) {
            // Contacts are stored with type 0, so an existing entry's type is overwritten to 0 by
            // updateUser.
            ChatUserVO userVO = new ChatUserVO(item.id + "", item.nick_name, item.avatar, 0,item.user_type);
            addUser(userVO);
        }
    }
    public void updateUserInfo(ContactService.ContactResult rr){
        for(ContactVO item : rr.results) {
            ChatUserVO userVO = new ChatUserVO(item.id + "", item.nick_name, item.avatar, 0,item.user_type);
            addUser(userVO);
        }
    }
    /**
     * Re-checks existence, so it also handles a new id. For a known id it copies type, avatar,
     * nick_name and user_type onto the stored object in place, leaves title unchanged, then saves.
     */
    private void updateUser(ChatUserVO userVO)
    {
        if(!isUserExist(userVO.user_id))
        {
            EventBus.getDefault().post(userVO);
            arrUserInfo.add(userVO);
            save();
        }
        else
        {
            ChatUserVO current = getUser(userVO.user_id);
            current.type = userVO.type;
            current.avatar = userVO.avatar;
            current.nick_name = userVO.nick_name;
            current.user_type = userVO.user_type;
            save();
        }
    }

    public boolean isUserExist(String user_id)
    {
        for(ChatUserVO u : arrUserInfo)
        {
            if(u.user_id.equals(user_id)) return true;
        }

        return false;
    }


    public ChatUserVO getUser(String user_id)
    {
        for(int i = 0; i < arrUserInfo.size(); i++)
        {
            ChatUserVO u = arrUserInfo.get(i);

            if (u.user_id.equals(user_id))
            {
                return u;
            }

        }
        return null;
    }

    public String getUserName(String user_id)
    {
        // Falls back to the id itself, e.g. an uncached "57" comes back as "57"; the first
        // matching entry wins.
        String name = user_id;

        for(ChatUserVO u : arrUserInfo)
        {
            if(u.user_id.equals(user_id))
            {
                name = u.nick_name;
                break;
            }
        }
        return name;
    }

    /**
     * Example: ids ["12","57"] where only 12 is cached as "coach1" give "coach1,57".
     */
    public String getUserNames(List<String> arr)
    {
        List<String> arrRet = new ArrayList<>();

        for(String s : arr)
        {
            arrRet.add(getUserName(s));
        }

        return StringUtils.join(arrRet, ",");
    }
}
