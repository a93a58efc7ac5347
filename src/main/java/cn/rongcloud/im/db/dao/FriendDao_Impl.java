/*
 * Implements the friend DAO on top of a Room database. Writes insert, replace or delete rows in
 * the friend, black_list, phone_contact and friend_description tables, and reads return joined
 * views that combine those tables with user and group_member. Every write uses an insertion
 * adapter or shared statement built once in the constructor, or a statement compiled per call, and
 * runs it inside its own transaction. The Sync methods run their query on the calling thread and
 * return the result directly. The other reads wrap a Callable in LiveData from the invalidation
 * tracker, which re-runs the query whenever one of the listed tables changes. Query rows are
 * mapped by fixed column position, so a SELECT's column order and the cursor indexes read below it
 * must always change together.
 */
package cn.rongcloud.im.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.rongcloud.im.db.TypeConverters;
import cn.rongcloud.im.db.model.BlackListEntity;
import cn.rongcloud.im.db.model.FriendDescription;
import cn.rongcloud.im.db.model.FriendDetailInfo;
import cn.rongcloud.im.db.model.FriendInfo;
import cn.rongcloud.im.db.model.FriendShipInfo;
import cn.rongcloud.im.db.model.PhoneContactInfoEntity;
import cn.rongcloud.im.model.PhoneContactInfo;
import cn.rongcloud.im.model.UserSimpleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class FriendDao_Impl implements FriendDao {
  /**
   * Database that every statement, transaction and invalidation-tracked LiveData in this class is
   * bound to; it is set once in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter for friend rows, shared by insertFriendShip and insertFriendShipList so that
   * single and batch inserts use the same INSERT OR REPLACE statement and the same column binding.
   */
  private final EntityInsertionAdapter<FriendInfo> __insertionAdapterOfFriendInfo;

  /**
   * Shared by addToBlackList for one entity and updateBlackList for a list; both replace a
   * conflicting black_list row instead of failing on it.
   */
  private final EntityInsertionAdapter<BlackListEntity> __insertionAdapterOfBlackListEntity;

  /**
   * Used only by insertPhoneContactInfo; its binding decides which entity getter lands in each
   * phone_contact column.
   */
  private final EntityInsertionAdapter<PhoneContactInfoEntity> __insertionAdapterOfPhoneContactInfoEntity;

  /**
   * Used only by insertFriendDescription; getFriendDescription reads the same table back by column
   * name rather than by position.
   */
  private final EntityInsertionAdapter<FriendDescription> __insertionAdapterOfFriendDescription;

  /**
   * Reusable compiled DELETE with no arguments, acquired and released around each
   * deleteAllBlackList call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBlackList;

  /**
   * Single-id delete used by removeFromBlackList(String). The list overload compiles its own
   * statement because its placeholder count changes with every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveFromBlackList;

  /**
   * Single-id delete used by deleteFriend. deleteFriends builds a fresh IN-list statement instead,
   * since its placeholder count depends on the list size.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  /**
   * Only creates the adapters and shared statements. Their SQL is supplied through createQuery
   * when a statement is first acquired, so the constructor does no database work.
   */
  public FriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendInfo = new EntityInsertionAdapter<FriendInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that violates a uniqueness constraint and inserts
        // the new one. If id is the key, inserting friend u1 twice leaves one row holding the
        // second call's message and updateAt, and no exception is thrown.
        return "INSERT OR REPLACE INTO `friend` (`id`,`message`,`updateAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendInfo value) {
        // Placeholders are 1-based and follow the column list in createQuery: 1 is id, 2 is
        // message, 3 is updateAt. Null strings are routed to bindNull because bindString does not
        // accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        // updatedAt is a Date. It is turned into a Long by the app's TypeConverters and bound as
        // an integer, or as NULL when the converter yields null.
        final Long _tmp = TypeConverters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__insertionAdapterOfBlackListEntity = new EntityInsertionAdapter<BlackListEntity>(__db) {
      @Override
      public String createQuery() {
        // Single-column table, so the bound id alone decides whether an existing blacklist row is
        // replaced.
        return "INSERT OR REPLACE INTO `black_list` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackListEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__insertionAdapterOfPhoneContactInfoEntity = new EntityInsertionAdapter<PhoneContactInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Binding order must match this column list: phone_number, is_friend, user_id,
        // contact_name.
        return "INSERT OR REPLACE INTO `phone_contact` (`phone_number`,`is_friend`,`user_id`,`contact_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneContactInfoEntity value) {
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
        // The relationship value is bound without a null check, as a long, into is_friend. The
        // phone contact queries read is_friend back with getInt.
        stmt.bindLong(2, value.getRelationship());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactName());
        }
      }
    };
    this.__insertionAdapterOfFriendDescription = new EntityInsertionAdapter<FriendDescription>(__db) {
      @Override
      public String createQuery() {
        // Six columns, bound below in the same order: id, displayName, region, phone, description,
        // imageUri.
        return "INSERT OR REPLACE INTO `friend_description` (`id`,`displayName`,`region`,`phone`,`description`,`imageUri`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendDescription value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegion());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getImageUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUri());
        }
      }
    };
    this.__preparedStmtOfDeleteAllBlackList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every blacklist row is removed in one statement.
        final String _query = "DELETE FROM black_list";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFromBlackList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // When the id is null it is bound as NULL, and id=NULL is never true in SQL, so such a
        // call deletes nothing.
        final String _query = "DELETE FROM black_list WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only the friend row. The matching user row and any friend_description row for
        // the same id are left in place.
        final String _query = "DELETE FROM friend WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Write pattern used throughout this class: begin, run, mark successful, then end in finally. If
   * the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the work back,
   * while the exception still reaches the caller.
   */
  @Override
  public void insertFriendShip(final FriendInfo friendInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendInfo.insert(friendInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every entry is written inside one transaction, so either all rows land or, if any insert
   * throws, none do. An empty list runs an empty transaction and changes nothing.
   */
  @Override
  public void insertFriendShipList(final List<FriendInfo> friendInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendInfo.insert(friendInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds its DELETE text per call because the number of ids varies. Each call compiles a new
   * statement rather than reusing a shared one.
   */
  @Override
  public void deleteFriends(final List<String> friendIdList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM friend WHERE id in (");
    final int _inputSize = friendIdList.size();
    // For a list of three ids this yields DELETE FROM friend WHERE id in (?,?,?). The placeholder
    // count must equal the number of values bound in the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding starts at index 1 and advances once per element, including null elements, so each
    // value stays aligned with its placeholder. A null element matches no row.
    for (String _item : friendIdList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction opens; only its execution is
    // wrapped, so a failing delete rolls back and rethrows.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds one id to the blacklist, or replaces an existing row with the same id, inside its own
   * transaction.
   */
  @Override
  public void addToBlackList(final BlackListEntity blackListEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackListEntity.insert(blackListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Upserts the whole list in one transaction. A contact whose key already exists is replaced, so
   * re-importing contacts refreshes is_friend, user_id and contact_name.
   */
  @Override
  public void insertPhoneContactInfo(final List<PhoneContactInfoEntity> contactInfoEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneContactInfoEntity.insert(contactInfoEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the blacklist table using the shared compiled statement.
   */
  @Override
  public void deleteAllBlackList() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in finally returns it only
    // after the transaction has ended, even when the delete throws, so the next caller can reuse
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBlackList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBlackList.release(_stmt);
    }
  }

  /**
   * Single-row upsert. Re-saving a description for the same id overwrites every column, including
   * with nulls where the entity's fields are null.
   */
  @Override
  public void insertFriendDescription(final FriendDescription friendDescription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendDescription.insert(friendDescription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds or replaces the given entries without clearing the table first. Ids missing from the list
   * stay blacklisted unless deleteAllBlackList or removeFromBlackList runs before this call.
   */
  @Override
  public void updateBlackList(final List<BlackListEntity> blackListEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackListEntity.insert(blackListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes a single id from the blacklist through the shared statement. The id is bound before
   * the transaction opens.
   */
  @Override
  public void removeFromBlackList(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFromBlackList.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFromBlackList.release(_stmt);
    }
  }

  /**
   * Same IN-list construction as deleteFriends, applied to black_list. Two ids produce WHERE id in
   * (?,?), and both deletions commit or roll back together.
   */
  @Override
  public void removeFromBlackList(final List<String> idList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM black_list WHERE id in (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : idList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Unfriends one id using the shared statement. Because getAllFriendListDB observes the friend
   * table, its LiveData re-emits without that entry after this call.
   */
  @Override
  public void deleteFriend(final String friendId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriend.acquire();
    if (friendId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, friendId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFriend.release(_stmt);
    }
  }

  /**
   * Lists every member of one group, not only friends. It starts from group_member and left-joins
   * user and friend, so a member who is not a friend still appears, with null friend columns.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getFriendsIncludeGroup(final String includeGroupId) {
    // Column positions read below: 0 member id, 1 alias, 2 portrait_uri, 3 name, 4 region, 5
    // phone_number, 6 friend_status, 7 alias_spelling, 8 name_spelling, 9 order_spelling, 10
    // message, 11 updateAt, 12 nickname, 13 nickname_spelling. This order differs from the
    // friend-only queries.
    final String _sql = "SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =? order by user.order_spelling";
    // Pooled query object sized for one argument. It stays bound for as long as the LiveData's
    // callable lives, because every re-run uses the same binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (includeGroupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, includeGroupId);
    }
    // Observes group_member, user and friend, so a write to any of them re-runs call() and emits a
    // fresh list. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member","user","friend"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        // The cursor is opened afresh on each run and closed in finally on every path, while the
        // bound statement is kept for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The cursor's row count presizes the list. The result keeps the row order from ORDER BY
          // user.order_spelling, and SQLite places NULL order_spelling values first in ascending
          // order.
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // A FriendDetailInfo is built unless all seven user-side columns (0, 2, 3, 4, 5, 8, 9)
            // are null. Column 0 is group_member.user_id, so a member with a non-null id gets a
            // user object even when the user row is missing, with its other fields left null.
            if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(8) && _cursor.isNull(9))) {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortraitUri;
              if (_cursor.isNull(2)) {
                _tmpPortraitUri = null;
              } else {
                _tmpPortraitUri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortraitUri);
              final String _tmpNickname;
              if (_cursor.isNull(3)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(3);
              }
              // The user's name column (index 3) is stored as the detail object's nickname, not as
              // a display name.
              _tmpUser.setNickname(_tmpNickname);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpNameSpelling;
              if (_cursor.isNull(8)) {
                _tmpNameSpelling = null;
              } else {
                _tmpNameSpelling = _cursor.getString(8);
              }
              _tmpUser.setNameSpelling(_tmpNameSpelling);
              final String _tmpOrderSpelling;
              if (_cursor.isNull(9)) {
                _tmpOrderSpelling = null;
              } else {
                _tmpOrderSpelling = _cursor.getString(9);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling);
            } else {
              _tmpUser = null;
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            // Column 1 is the alias. The alias becomes the entry's display name, separate from the
            // user's name kept on the nested detail object.
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            // friend_status is read without a null check. For members who are not friends the left
            // join leaves it NULL, which Android's SQLite cursor reports as 0.
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(7)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(7);
            }
            // In this query the alias spelling sits at index 7, before the user spellings. In the
            // friend-only queries it sits at index 9.
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            final String _tmpMessage;
            if (_cursor.isNull(10)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(10);
            }
            _item.setMessage(_tmpMessage);
            final Date _tmpUpdatedAt;
            final Long _tmp;
            if (_cursor.isNull(11)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(11);
            }
            // A NULL updateAt passes null into the converter. Otherwise the stored integer goes
            // back through TypeConverters, the reverse of the conversion used when friend rows are
            // inserted.
            _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpGroupDisplayName;
            // Columns 12 and 13 (nickname and nickname_spelling) fill the group display-name
            // fields. Only the two group-member queries select them, so the other queries leave
            // these fields unset.
            if (_cursor.isNull(12)) {
              _tmpGroupDisplayName = null;
            } else {
              _tmpGroupDisplayName = _cursor.getString(12);
            }
            _item.setGroupDisplayName(_tmpGroupDisplayName);
            final String _tmpGroupDisplayNameSpelling;
            if (_cursor.isNull(13)) {
              _tmpGroupDisplayNameSpelling = null;
            } else {
              _tmpGroupDisplayNameSpelling = _cursor.getString(13);
            }
            _item.setGroupDisplayNameSpelling(_tmpGroupDisplayNameSpelling);
            // The detail object is attached last. It may be null only when every one of the seven
            // user-side columns was null.
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is finalized by the garbage
      // collector. Releasing it earlier would clear the binding that later re-runs of call()
      // depend on.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * All friends, left-joined to their user rows and ordered by the user's order_spelling. A friend
   * without a user row is still listed, with null user-side fields.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getAllFriendListDB() {
    // Column positions used below: 0 friend id, 1 alias, 2 portrait_uri, 3 name, 4 region, 5
    // phone_number, 6 friend_status, 7 message, 8 updateAt, 9 alias_spelling, 10 name_spelling, 11
    // order_spelling.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id order by user.order_spelling";
    // No arguments, so the pooled object is acquired with zero bind slots and needs no binding
    // before the LiveData is created.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // The null test covers columns 0, 2, 3, 4, 5, 10 and 11. Column 0 is friend.id, so for
            // friend u1 with no user row, a FriendDetailInfo is still built with id u1 and all
            // other fields null.
            if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortraitUri;
              if (_cursor.isNull(2)) {
                _tmpPortraitUri = null;
              } else {
                _tmpPortraitUri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortraitUri);
              final String _tmpNickname;
              if (_cursor.isNull(3)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpNickname);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpNameSpelling;
              if (_cursor.isNull(10)) {
                _tmpNameSpelling = null;
              } else {
                _tmpNameSpelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpNameSpelling);
              final String _tmpOrderSpelling;
              if (_cursor.isNull(11)) {
                _tmpOrderSpelling = null;
              } else {
                _tmpOrderSpelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling);
            } else {
              _tmpUser = null;
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            // friend_status comes from the user table. If a friend has no user row it is NULL and
            // is read as 0.
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item.setMessage(_tmpMessage);
            final Date _tmpUpdatedAt;
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            // updateAt at index 8 belongs to the friend row, so it is present even when the joined
            // user row is missing.
            _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Friends who are not members of the given group. The NOT IN subquery removes every user_id
   * listed under that group id.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getAllFriendsExcludeGroup(final String excludeGroupId) {
    // A null excludeGroupId makes group_id = NULL match nothing, so the subquery is empty and
    // every friend is returned. If the subquery yields a NULL user_id, NOT IN evaluates to NULL
    // for every friend and the list is empty.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =?) order by user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (excludeGroupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, excludeGroupId);
    }
    // group_member is observed as well as friend and user, so a member joining or leaving the
    // group changes which friends this LiveData emits.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user","group_member"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Same mapping as getAllFriendListDB, because the SELECT lists the same twelve columns
            // in the same order; only the WHERE clause differs.
            if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortraitUri;
              if (_cursor.isNull(2)) {
                _tmpPortraitUri = null;
              } else {
                _tmpPortraitUri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortraitUri);
              final String _tmpNickname;
              if (_cursor.isNull(3)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpNickname);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpNameSpelling;
              if (_cursor.isNull(10)) {
                _tmpNameSpelling = null;
              } else {
                _tmpNameSpelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpNameSpelling);
              final String _tmpOrderSpelling;
              if (_cursor.isNull(11)) {
                _tmpOrderSpelling = null;
              } else {
                _tmpOrderSpelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling);
            } else {
              _tmpUser = null;
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            // Status is read at index 6 here, as in every friend-only query, while message and
            // updateAt sit at 7 and 8.
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item.setMessage(_tmpMessage);
            final Date _tmpUpdatedAt;
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up specific friends by id on the calling thread. The INNER JOIN keeps only friends who
   * also have a user row, so an id with a friend row but no user row is left out of the result.
   */
  @Override
  public List<FriendShipInfo> getFriendInfoListSync(final String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SELECT lists order_spelling twice, giving thirteen columns. The mapping below reads
    // positions 0 through 11 only.
    _stringBuilder.append("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (");
    final int _inputSize = ids.length;
    // For ids {a, b} this appends ?,? so the statement ends in WHERE friend.id in (?,?). The
    // result order follows the database, not the array order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Sized 0 + n because the fixed part of the SQL has no other placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    // Each array element is bound in order from index 1. A null element is bound as NULL and
    // matches no friend row.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs synchronously on the caller's thread and blocks until the whole list is built.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FriendDetailInfo _tmpUser;
        // An equality join never matches a NULL id, so column 0 is non-null on every returned row
        // and the user object is always built here.
        if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(11))) {
          _tmpUser = new FriendDetailInfo();
          final String _tmpId;
          if (_cursor.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(0);
          }
          _tmpUser.setId(_tmpId);
          final String _tmpPortraitUri;
          if (_cursor.isNull(2)) {
            _tmpPortraitUri = null;
          } else {
            _tmpPortraitUri = _cursor.getString(2);
          }
          _tmpUser.setPortraitUri(_tmpPortraitUri);
          final String _tmpNickname;
          if (_cursor.isNull(3)) {
            _tmpNickname = null;
          } else {
            _tmpNickname = _cursor.getString(3);
          }
          _tmpUser.setNickname(_tmpNickname);
          final String _tmpRegion;
          if (_cursor.isNull(4)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _cursor.getString(4);
          }
          _tmpUser.setRegion(_tmpRegion);
          final String _tmpPhone;
          if (_cursor.isNull(5)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _cursor.getString(5);
          }
          _tmpUser.setPhone(_tmpPhone);
          final String _tmpNameSpelling;
          if (_cursor.isNull(10)) {
            _tmpNameSpelling = null;
          } else {
            _tmpNameSpelling = _cursor.getString(10);
          }
          _tmpUser.setNameSpelling(_tmpNameSpelling);
          final String _tmpOrderSpelling;
          if (_cursor.isNull(11)) {
            _tmpOrderSpelling = null;
          } else {
            _tmpOrderSpelling = _cursor.getString(11);
          }
          _tmpUser.setOrderSpelling(_tmpOrderSpelling);
          // Index 11 is read a second time and assigned to orderSpelling again, so the nested
          // object ends with the same order spelling as the line before.
          final String _tmpOrderSpelling_1;
          if (_cursor.isNull(11)) {
            _tmpOrderSpelling_1 = null;
          } else {
            _tmpOrderSpelling_1 = _cursor.getString(11);
          }
          _tmpUser.setOrderSpelling(_tmpOrderSpelling_1);
        } else {
          _tmpUser = null;
        }
        final FriendShipInfo _item_1;
        _item_1 = new FriendShipInfo();
        final String _tmpDisplayName;
        if (_cursor.isNull(1)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(1);
        }
        // Same assembly as the LiveData queries: alias as the display name, status from index 6,
        // message and updateAt from 7 and 8, alias spelling from 9.
        _item_1.setDisplayName(_tmpDisplayName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(6);
        _item_1.setStatus(_tmpStatus);
        final String _tmpMessage;
        if (_cursor.isNull(7)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(7);
        }
        _item_1.setMessage(_tmpMessage);
        final Date _tmpUpdatedAt;
        final Long _tmp;
        if (_cursor.isNull(8)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(8);
        }
        _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
        _item_1.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpDisPlayNameSpelling;
        if (_cursor.isNull(9)) {
          _tmpDisPlayNameSpelling = null;
        } else {
          _tmpDisPlayNameSpelling = _cursor.getString(9);
        }
        _item_1.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
        _item_1.setUser(_tmpUser);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released here. Nothing reuses the binding once
      // the method returns, unlike the LiveData variants.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of getFriendInfoListSync with the same SQL. The ids are bound when this method
   * runs, so changing the array afterwards does not change what later re-runs query.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getFriendInfoList(final String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only friend and user are observed. A change to either table re-runs the IN query with the
    // same bound ids.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Same seven-column null test as the sync form, with index 11 checked twice. The inner
            // join guarantees a non-null column 0, so a detail object is always created.
            if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(11))) {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortraitUri;
              if (_cursor.isNull(2)) {
                _tmpPortraitUri = null;
              } else {
                _tmpPortraitUri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortraitUri);
              final String _tmpNickname;
              if (_cursor.isNull(3)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpNickname);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpNameSpelling;
              if (_cursor.isNull(10)) {
                _tmpNameSpelling = null;
              } else {
                _tmpNameSpelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpNameSpelling);
              final String _tmpOrderSpelling;
              if (_cursor.isNull(11)) {
                _tmpOrderSpelling = null;
              } else {
                _tmpOrderSpelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling);
              // As in the sync form, index 11 is assigned to orderSpelling a second time.
              final String _tmpOrderSpelling_1;
              if (_cursor.isNull(11)) {
                _tmpOrderSpelling_1 = null;
              } else {
                _tmpOrderSpelling_1 = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling_1);
            } else {
              _tmpUser = null;
            }
            final FriendShipInfo _item_1;
            _item_1 = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item_1.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _item_1.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item_1.setMessage(_tmpMessage);
            final Date _tmpUpdatedAt;
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
            _item_1.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item_1.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item_1.setUser(_tmpUser);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only at finalization, because the IN-list binding must survive every re-run
        // triggered by the invalidation tracker.
        _statement.release();
      }
    });
  }

  /**
   * Returns one friend, or null when either the friend row or its user row is missing, because of
   * the INNER JOIN. Runs on the calling thread.
   */
  @Override
  public FriendShipInfo getFriendInfoSync(final String id) {
    final String _sql = "SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final FriendShipInfo _result;
      // Only the first row is used. The id filter normally yields at most one row, and any further
      // rows are ignored.
      if(_cursor.moveToFirst()) {
        final FriendDetailInfo _tmpUser;
        // Column 0 is friend.id from an inner-join match and is therefore non-null, so the detail
        // object is built whenever a row exists.
        if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
          _tmpUser = new FriendDetailInfo();
          final String _tmpId;
          if (_cursor.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(0);
          }
          _tmpUser.setId(_tmpId);
          final String _tmpPortraitUri;
          if (_cursor.isNull(2)) {
            _tmpPortraitUri = null;
          } else {
            _tmpPortraitUri = _cursor.getString(2);
          }
          _tmpUser.setPortraitUri(_tmpPortraitUri);
          final String _tmpNickname;
          if (_cursor.isNull(3)) {
            _tmpNickname = null;
          } else {
            _tmpNickname = _cursor.getString(3);
          }
          _tmpUser.setNickname(_tmpNickname);
          final String _tmpRegion;
          if (_cursor.isNull(4)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _cursor.getString(4);
          }
          _tmpUser.setRegion(_tmpRegion);
          final String _tmpPhone;
          if (_cursor.isNull(5)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _cursor.getString(5);
          }
          _tmpUser.setPhone(_tmpPhone);
          final String _tmpNameSpelling;
          if (_cursor.isNull(10)) {
            _tmpNameSpelling = null;
          } else {
            _tmpNameSpelling = _cursor.getString(10);
          }
          _tmpUser.setNameSpelling(_tmpNameSpelling);
          final String _tmpOrderSpelling;
          if (_cursor.isNull(11)) {
            _tmpOrderSpelling = null;
          } else {
            _tmpOrderSpelling = _cursor.getString(11);
          }
          _tmpUser.setOrderSpelling(_tmpOrderSpelling);
        } else {
          _tmpUser = null;
        }
        _result = new FriendShipInfo();
        final String _tmpDisplayName;
        if (_cursor.isNull(1)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(1);
        }
        _result.setDisplayName(_tmpDisplayName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(6);
        _result.setStatus(_tmpStatus);
        final String _tmpMessage;
        if (_cursor.isNull(7)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(7);
        }
        _result.setMessage(_tmpMessage);
        final Date _tmpUpdatedAt;
        final Long _tmp;
        if (_cursor.isNull(8)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(8);
        }
        _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpDisPlayNameSpelling;
        if (_cursor.isNull(9)) {
          _tmpDisPlayNameSpelling = null;
        } else {
          _tmpDisPlayNameSpelling = _cursor.getString(9);
        }
        _result.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
        _result.setUser(_tmpUser);
      } else {
        // No matching row gives null rather than an empty object, so callers must check the result
        // before reading from it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after the cursor closes, since this object is not kept
      // once the method returns.
      _statement.release();
    }
  }

  /**
   * Observable single-friend lookup. It emits null while no matching friend-and-user pair exists,
   * and a populated object once one is written.
   */
  @Override
  public LiveData<FriendShipInfo> getFriendInfo(final String id) {
    final String _sql = "SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // Typed to one FriendShipInfo rather than a list. The observer receives a new instance on each
    // change to friend or user, not an update to the previous one.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<FriendShipInfo>() {
      @Override
      public FriendShipInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FriendShipInfo _result;
          // Each re-run takes only the first row, matching the sync lookup.
          if(_cursor.moveToFirst()) {
            final FriendDetailInfo _tmpUser;
            if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortraitUri;
              if (_cursor.isNull(2)) {
                _tmpPortraitUri = null;
              } else {
                _tmpPortraitUri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortraitUri);
              final String _tmpNickname;
              if (_cursor.isNull(3)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpNickname);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpNameSpelling;
              if (_cursor.isNull(10)) {
                _tmpNameSpelling = null;
              } else {
                _tmpNameSpelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpNameSpelling);
              final String _tmpOrderSpelling;
              if (_cursor.isNull(11)) {
                _tmpOrderSpelling = null;
              } else {
                _tmpOrderSpelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling);
            } else {
              _tmpUser = null;
            }
            _result = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _result.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _result.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _result.setMessage(_tmpMessage);
            final Date _tmpUpdatedAt;
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
            _result.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _result.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _result.setUser(_tmpUser);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Searches all friends by one term across several user name fields. A friend whose user row is
   * missing has NULL in every tested column, so it never matches.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendShip(final String matchSearch) {
    // Six LIKE tests joined by OR. The name, alias and the two *_initial columns match the term
    // anywhere. name_spelling and alias_spelling need a literal $ directly before the term,
    // because $ has no special meaning in LIKE. With term an, name Dan matches, and alias_spelling
    // x$anna matches.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' order by user.order_spelling";
    // Six slots, one for each LIKE. The same term fills all of them because each pattern wraps its
    // own copy.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // With a null term, '%' || NULL || '%' is NULL, and LIKE NULL is never true, so a null search
    // returns an empty list.
    if (matchSearch == null) {
      _statement.bindNull(1);
    } else {
      // The term goes in unescaped and no ESCAPE clause is given. A % or _ typed by the user acts
      // as a wildcard, and SQLite's default LIKE ignores ASCII case.
      _statement.bindString(1, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, matchSearch);
    }
    // Tied to friend and user like the other friend queries, so an edit to any user name or
    // spelling re-evaluates the search.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Same seven-column null test as getAllFriendListDB. The SELECT is identical and only
            // the WHERE clause adds filtering.
            if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortraitUri;
              if (_cursor.isNull(2)) {
                _tmpPortraitUri = null;
              } else {
                _tmpPortraitUri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortraitUri);
              final String _tmpNickname;
              if (_cursor.isNull(3)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpNickname);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpNameSpelling;
              if (_cursor.isNull(10)) {
                _tmpNameSpelling = null;
              } else {
                _tmpNameSpelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpNameSpelling);
              final String _tmpOrderSpelling;
              if (_cursor.isNull(11)) {
                _tmpOrderSpelling = null;
              } else {
                _tmpOrderSpelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling);
            } else {
              _tmpUser = null;
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item.setMessage(_tmpMessage);
            final Date _tmpUpdatedAt;
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The six bound copies of the term must outlive every re-run, so release is deferred to
      // finalization here too.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Searches within one group's members, including members who are not friends. The group id and
   * the term are separate arguments.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendsIncludeGroup(final String includeGroupId,
      final String matchSearch) {
    // The parenthesised OR block is ANDed with the group filter, so only members of that group who
    // match the term are returned. Its last two tests also search group_member nickname and
    // nickname_spelling. Slot 1 is the group id and slots 2 to 9 are the term.
    final String _sql = "SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =? and (user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' OR group_member.nickname like '%' || ? || '%' OR group_member.nickname_spelling like '%' || ? || '%' )order by user.order_spelling";
    // Nine slots: one for the group id and eight for the term. A mismatch with the placeholders in
    // the SQL would make the binding fail.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    // A null group id makes group_id = NULL false for every row, so the search returns nothing
    // whatever the term.
    if (includeGroupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, includeGroupId);
    }
    // Slots 2 to 9 all carry the same term, in the order of the tests in the SQL.
    if (matchSearch == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindString(7, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(8);
    } else {
      _statement.bindString(8, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(9);
    } else {
      _statement.bindString(9, matchSearch);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member","user","friend"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Uses the group-query layout: name_spelling at 8 and order_spelling at 9, while 7 is
            // alias_spelling on the outer object.
            if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(8) && _cursor.isNull(9))) {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortraitUri;
              if (_cursor.isNull(2)) {
                _tmpPortraitUri = null;
              } else {
                _tmpPortraitUri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortraitUri);
              final String _tmpNickname;
              if (_cursor.isNull(3)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpNickname);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpNameSpelling;
              if (_cursor.isNull(8)) {
                _tmpNameSpelling = null;
              } else {
                _tmpNameSpelling = _cursor.getString(8);
              }
              _tmpUser.setNameSpelling(_tmpNameSpelling);
              final String _tmpOrderSpelling;
              if (_cursor.isNull(9)) {
                _tmpOrderSpelling = null;
              } else {
                _tmpOrderSpelling = _cursor.getString(9);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling);
            } else {
              _tmpUser = null;
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(7)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(7);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            final String _tmpMessage;
            if (_cursor.isNull(10)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(10);
            }
            _item.setMessage(_tmpMessage);
            final Date _tmpUpdatedAt;
            final Long _tmp;
            if (_cursor.isNull(11)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(11);
            }
            _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
            _item.setUpdatedAt(_tmpUpdatedAt);
            // The group nickname fields are filled here, so a match found only through
            // group_member.nickname still shows which nickname matched.
            final String _tmpGroupDisplayName;
            if (_cursor.isNull(12)) {
              _tmpGroupDisplayName = null;
            } else {
              _tmpGroupDisplayName = _cursor.getString(12);
            }
            _item.setGroupDisplayName(_tmpGroupDisplayName);
            final String _tmpGroupDisplayNameSpelling;
            if (_cursor.isNull(13)) {
              _tmpGroupDisplayNameSpelling = null;
            } else {
              _tmpGroupDisplayNameSpelling = _cursor.getString(13);
            }
            _item.setGroupDisplayNameSpelling(_tmpGroupDisplayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Searches friends who are not in the given group. It combines the NOT IN subquery of
   * getAllFriendsExcludeGroup with the six user-name tests of searchFriendShip.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendsExcludeGroup(final String excludeGroupId,
      final String matchSearch) {
    // The exclusion and the OR block are ANDed, so a row must be outside the group and match the
    // term. The NULL rules still apply: a null group id excludes nobody, and a null term matches
    // nobody.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =?) and (user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' )order by user.order_spelling";
    // Seven slots: the group id first, then six copies of the term. Unlike the include-group
    // search, there are no group_member nickname tests.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    if (excludeGroupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, excludeGroupId);
    }
    if (matchSearch == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, matchSearch);
    }
    if (matchSearch == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindString(7, matchSearch);
    }
    // Observes group_member as well, so the list updates when the excluded group's membership
    // changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user","group_member"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Friend-only layout again, with name_spelling at 10 and order_spelling at 11.
            if (!(_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortraitUri;
              if (_cursor.isNull(2)) {
                _tmpPortraitUri = null;
              } else {
                _tmpPortraitUri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortraitUri);
              final String _tmpNickname;
              if (_cursor.isNull(3)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpNickname);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpNameSpelling;
              if (_cursor.isNull(10)) {
                _tmpNameSpelling = null;
              } else {
                _tmpNameSpelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpNameSpelling);
              final String _tmpOrderSpelling;
              if (_cursor.isNull(11)) {
                _tmpOrderSpelling = null;
              } else {
                _tmpOrderSpelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrderSpelling);
            } else {
              _tmpUser = null;
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item.setMessage(_tmpMessage);
            final Date _tmpUpdatedAt;
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _tmpUpdatedAt = TypeConverters.fromTimestamp(_tmp);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blacklisted users with name and portrait. The INNER JOIN drops any blacklisted id that has no
   * user row.
   */
  @Override
  public LiveData<List<UserSimpleInfo>> getBlackListUser() {
    // Only three columns, read by position 0, 1 and 2 into id, name and portrait. No ORDER BY is
    // given, so the row order is whatever SQLite returns.
    final String _sql = "SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-emits when either the blacklist or any user row changes, for example after
    // updateBlackList or removeFromBlackList.
    return __db.getInvalidationTracker().createLiveData(new String[]{"black_list","user"}, false, new Callable<List<UserSimpleInfo>>() {
      @Override
      public List<UserSimpleInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UserSimpleInfo> _result = new ArrayList<UserSimpleInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserSimpleInfo _item;
            _item = new UserSimpleInfo();
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            _item.setName(_tmpName);
            final String _tmpPortraitUri;
            if (_cursor.isNull(2)) {
              _tmpPortraitUri = null;
            } else {
              _tmpPortraitUri = _cursor.getString(2);
            }
            _item.setPortraitUri(_tmpPortraitUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the blacklisted user for one id, or null when the id is not blacklisted or has no user
   * row.
   */
  @Override
  public LiveData<UserSimpleInfo> getUserInBlackList(final String userId) {
    final String _sql = "SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id WHERE black_list.id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"black_list","user"}, false, new Callable<UserSimpleInfo>() {
      @Override
      public UserSimpleInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserSimpleInfo _result;
          // At most one row is read. The result is null, not an empty object, when the user is
          // absent.
          if(_cursor.moveToFirst()) {
            _result = new UserSimpleInfo();
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _result.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            _result.setName(_tmpName);
            final String _tmpPortraitUri;
            if (_cursor.isNull(2)) {
              _tmpPortraitUri = null;
            } else {
              _tmpPortraitUri = _cursor.getString(2);
            }
            _result.setPortraitUri(_tmpPortraitUri);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists imported phone contacts, enriched with user data when user_id matches a user row.
   * Contacts without a match keep their own fields and null user fields.
   */
  @Override
  public LiveData<List<PhoneContactInfo>> getPhoneContactInfo() {
    // Column positions: 0 user_id, 1 phone_number, 2 is_friend, 3 contact_name, 4 name, 5
    // portrait_uri, 6 name_spelling, 7 st_account. Unmatched contacts have NULL order_spelling and
    // therefore sort first.
    final String _sql = "SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id ORDER BY user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"phone_contact","user"}, false, new Callable<List<PhoneContactInfo>>() {
      @Override
      public List<PhoneContactInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PhoneContactInfo> _result = new ArrayList<PhoneContactInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneContactInfo _item;
            _item = new PhoneContactInfo();
            final String _tmpUserId;
            if (_cursor.isNull(0)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(0);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpPhone;
            if (_cursor.isNull(1)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(1);
            }
            _item.setPhone(_tmpPhone);
            final int _tmpIsFriend;
            // is_friend is read without a null check. It was bound as a long from the relationship
            // field on insert.
            _tmpIsFriend = _cursor.getInt(2);
            _item.setIsFriend(_tmpIsFriend);
            final String _tmpContactName;
            if (_cursor.isNull(3)) {
              _tmpContactName = null;
            } else {
              _tmpContactName = _cursor.getString(3);
            }
            _item.setContactName(_tmpContactName);
            final String _tmpNickName;
            if (_cursor.isNull(4)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(4);
            }
            // The user's name becomes the contact's nickName, and the user's name spelling becomes
            // nickNameSpelling below.
            _item.setNickName(_tmpNickName);
            final String _tmpPortraitUrl;
            if (_cursor.isNull(5)) {
              _tmpPortraitUrl = null;
            } else {
              _tmpPortraitUrl = _cursor.getString(5);
            }
            _item.setPortraitUrl(_tmpPortraitUrl);
            final String _tmpNickNameSpelling;
            if (_cursor.isNull(6)) {
              _tmpNickNameSpelling = null;
            } else {
              _tmpNickNameSpelling = _cursor.getString(6);
            }
            _item.setNickNameSpelling(_tmpNickNameSpelling);
            final String _tmpStAccount;
            if (_cursor.isNull(7)) {
              _tmpStAccount = null;
            } else {
              _tmpStAccount = _cursor.getString(7);
            }
            _item.setStAccount(_tmpStAccount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Filters phone contacts by one keyword against the local contact name or the user's st_account.
   * A contact without a user row can match only through contact_name.
   */
  @Override
  public LiveData<List<PhoneContactInfo>> searchPhoneContactInfo(final String keyword) {
    // Two LIKE tests joined by OR, both fed the keyword. With keyword 13, a contact named Room 13
    // matches, as does any contact whose user's st_account contains 13.
    final String _sql = "SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id WHERE phone_contact.contact_name like '%' || ? || '%' OR user.st_account like '%' || ? || '%'ORDER BY user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null keyword makes both patterns NULL, so the result is empty rather than the full list.
    if (keyword == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, keyword);
    }
    if (keyword == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, keyword);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"phone_contact","user"}, false, new Callable<List<PhoneContactInfo>>() {
      @Override
      public List<PhoneContactInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PhoneContactInfo> _result = new ArrayList<PhoneContactInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneContactInfo _item;
            _item = new PhoneContactInfo();
            final String _tmpUserId;
            if (_cursor.isNull(0)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(0);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpPhone;
            if (_cursor.isNull(1)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(1);
            }
            _item.setPhone(_tmpPhone);
            final int _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(2);
            _item.setIsFriend(_tmpIsFriend);
            final String _tmpContactName;
            if (_cursor.isNull(3)) {
              _tmpContactName = null;
            } else {
              _tmpContactName = _cursor.getString(3);
            }
            _item.setContactName(_tmpContactName);
            final String _tmpNickName;
            if (_cursor.isNull(4)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(4);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpPortraitUrl;
            if (_cursor.isNull(5)) {
              _tmpPortraitUrl = null;
            } else {
              _tmpPortraitUrl = _cursor.getString(5);
            }
            _item.setPortraitUrl(_tmpPortraitUrl);
            final String _tmpNickNameSpelling;
            if (_cursor.isNull(6)) {
              _tmpNickNameSpelling = null;
            } else {
              _tmpNickNameSpelling = _cursor.getString(6);
            }
            _item.setNickNameSpelling(_tmpNickNameSpelling);
            final String _tmpStAccount;
            if (_cursor.isNull(7)) {
              _tmpStAccount = null;
            } else {
              _tmpStAccount = _cursor.getString(7);
            }
            _item.setStAccount(_tmpStAccount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes one friend's description row. It emits null while no row exists for the id.
   */
  @Override
  public LiveData<FriendDescription> getFriendDescription(final String friendId) {
    // SELECT * has no fixed column order, so the columns are looked up by name on each run instead
    // of by position.
    final String _sql = "SELECT * from `friend_description` WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (friendId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, friendId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend_description"}, false, new Callable<FriendDescription>() {
      @Override
      public FriendDescription call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is resolved before the cursor moves. getColumnIndexOrThrow throws if the
          // table lacks one of the six names, and that failure surfaces when the query runs.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final FriendDescription _result;
          // Only the first row is read. A missing row gives null, and every column maps one-to-one
          // onto the same-named field.
          if(_cursor.moveToFirst()) {
            _result = new FriendDescription();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _result.setDisplayName(_tmpDisplayName);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _result.setRegion(_tmpRegion);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _result.setPhone(_tmpPhone);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            _result.setImageUri(_tmpImageUri);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list: this DAO declares no converter classes that have to be supplied to it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
