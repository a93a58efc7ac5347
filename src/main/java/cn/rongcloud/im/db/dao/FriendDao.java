/*
 * Room DAO for friends, the black list, phone contacts and friend notes. Callers write entities
 * such as FriendInfo, BlackListEntity, PhoneContactInfoEntity and FriendDescription, and read
 * projections such as FriendShipInfo, UserSimpleInfo and PhoneContactInfo. Methods that return
 * LiveData hand their result to observers later. The Sync methods and the plain-value ones return
 * directly on the calling thread.
 */
package cn.rongcloud.im.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import cn.rongcloud.im.db.model.BlackListEntity;
import cn.rongcloud.im.db.model.FriendDescription;
import cn.rongcloud.im.db.model.FriendInfo;
import cn.rongcloud.im.db.model.FriendShipInfo;
import cn.rongcloud.im.db.model.PhoneContactInfoEntity;
import cn.rongcloud.im.model.PhoneContactInfo;
import cn.rongcloud.im.model.UserSimpleInfo;

import java.util.List;

/**
 * 好友、黑名单、通讯录和好友备注的数据库访问，由 FriendDao_Impl 实现
 */
@Dao
public interface FriendDao {
    void insertFriendShip(FriendInfo friendInfo);

    void insertFriendShipList(List<FriendInfo> friendInfoList);

    void deleteFriends(List<String> friendIdList);

    void addToBlackList(BlackListEntity blackListEntity);

    void insertPhoneContactInfo(List<PhoneContactInfoEntity> contactInfoEntityList);

    void deleteAllBlackList();

    void insertFriendDescription(FriendDescription friendDescription);

    void updateBlackList(List<BlackListEntity> blackListEntity);

    void removeFromBlackList(String id);

    /**
     * Overload of the single-id removal that takes a list of ids in one call.
     */
    void removeFromBlackList(List<String> idList);

    void deleteFriend(String friendId);

    /**
     * The group id is passed in as is; the include and exclude variants differ only in whether
     * friends in that group are kept or left out.
     */
    LiveData<List<FriendShipInfo>> getFriendsIncludeGroup(String includeGroupId);

    LiveData<List<FriendShipInfo>> getAllFriendListDB();

    LiveData<List<FriendShipInfo>> getAllFriendsExcludeGroup(String excludeGroupId);

    /**
     * Synchronous counterpart of getFriendInfoList; both take an array of ids.
     */
    List<FriendShipInfo> getFriendInfoListSync(String[] ids);

    LiveData<List<FriendShipInfo>> getFriendInfoList(String[] ids);

    FriendShipInfo getFriendInfoSync(String id);

    LiveData<FriendShipInfo> getFriendInfo(String id);

    LiveData<List<FriendShipInfo>> searchFriendShip(String matchSearch);

    LiveData<List<FriendShipInfo>> searchFriendsIncludeGroup(String includeGroupId, String matchSearch);

    LiveData<List<FriendShipInfo>> searchFriendsExcludeGroup(String excludeGroupId, String matchSearch);

    LiveData<List<UserSimpleInfo>> getBlackListUser();

    LiveData<UserSimpleInfo> getUserInBlackList(String userId);

    LiveData<List<PhoneContactInfo>> getPhoneContactInfo();

    LiveData<List<PhoneContactInfo>> searchPhoneContactInfo(String keyword);

    LiveData<FriendDescription> getFriendDescription(String friendId);
}
