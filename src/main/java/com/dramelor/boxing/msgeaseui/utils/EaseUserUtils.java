/*
 * Fills avatar image views and nickname text views from the shared ChatInfoVO cache. When a user
 * is missing, it starts one background fetch per user name, guarded by the fetching set. Both
 * setters may be called repeatedly for the same user while a fetch is pending; only the first call
 * sends a request. The fetch result is stored with addUser, and later calls to the setters then
 * find the user in the cache.
 */
package com.dramelor.boxing.msgeaseui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows chat users' avatars and nicknames from the chat user cache (ChatInfoVO). A user missing
 * from the cache is fetched once; caching him posts his ChatUserVO on the EventBus, on which the
 * chat views draw him again.
 */
public class EaseUserUtils {

    /**
     * Holds the user names whose fetch is in flight. It is guarded by its own lock because the
     * network callbacks may run on a different thread from the view code.
     */
    private static final Set<String> fetching = new HashSet<>();

    /**
     * The default avatar covers loading, an empty URI and a failed load. Images are cached in
     * memory and on disk, so rows that are redrawn do not download again.
     */
    private static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_default_avatar_3x)
            .showImageForEmptyUri(R.mipmap.icon_default_avatar_3x)
            .showImageOnFail(R.mipmap.icon_default_avatar_3x)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView instanceof RoundImageView) {
            // RoundImageView looks the user up (and fetches him) itself.
            ((RoundImageView) imageView).setUserId(username);
            return;
        }
        ChatUserVO user = ChatInfoVO.sharedInstance().getUser(username);
        // An unknown user shows the default avatar now and triggers a fetch. A cached user with an
        // empty avatar also shows the default, but no fetch is made, since refetching would give
        // the same empty avatar.
        if (user == null) {
            imageView.setImageResource(R.mipmap.icon_default_avatar_3x);
            fetchUser(username);
        } else if (TextUtils.isEmpty(user.avatar)) {
            imageView.setImageResource(R.mipmap.icon_default_avatar_3x);
        } else {
            ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(user.avatar), imageView, avatarOptions);
        }
    }

    /** The nickname, or the user name while the user is not known yet. */
    public static void setUserNick(String username, TextView textView) {
        // A null view returns before the cache is read, so no fetch is started either.
        if (textView == null) {
            return;
        }
        textView.setText(ChatInfoVO.sharedInstance().getUserName(username));
        if (!ChatInfoVO.sharedInstance().isUserExist(username)) {
            fetchUser(username);
        }
    }

    private static void fetchUser(final String username) {
        int userId;
        try {
            // Only numeric user names are looked up. Any other name stays unknown, and each later
            // call simply returns here.
            userId = Integer.parseInt(username);
        } catch (NumberFormatException e) {
            // not a user id of the app's server
            return;
        }
        // add returns false when the name is already in the set, so concurrent calls for one user
        // send a single request.
        synchronized (fetching) {
            if (!fetching.add(username)) {
                return;
            }
        }
        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // The cast assumes the service always answers with SpecialUerInfoResult. The
                // cached id is built from the result's user_id, not from the requested name.
                SpecialUerInfoResult userResult = (SpecialUerInfoResult) result;
                ChatUserVO vo = new ChatUserVO("" + userResult.user_id, userResult.nick_name, userResult.avatar,
                        userResult.getIdentity(), userResult.user_type, userResult.title);
                // The name is removed before the user is cached, so a lookup that happens during
                // addUser can start a new fetch for it.
                synchronized (fetching) {
                    fetching.remove(username);
                }
                ChatInfoVO.sharedInstance().addUser(vo);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                // Clearing the entry on failure lets a later setter call retry the fetch. Without
                // this, the user would stay blocked for the rest of the process.
                synchronized (fetching) {
                    fetching.remove(username);
                }
            }
        }, userId);
    }
}
