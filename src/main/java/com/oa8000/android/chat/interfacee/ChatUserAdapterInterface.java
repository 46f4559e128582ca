package com.oa8000.android.chat.interfacee;

import android.view.View;

import com.oa8000.android.chat.model.ChatNewItemModel;

/**
 * 联系人item 点击.
 */
public interface ChatUserAdapterInterface {

    /**
     * 点击选择聊天人userlist item.
     * @param v 点击view
     * @param userId 联系人Id
     * @param chatNewItemModel item model
     */
    void clickItemFromChatUser(View v, String userId, ChatNewItemModel chatNewItemModel);
}
