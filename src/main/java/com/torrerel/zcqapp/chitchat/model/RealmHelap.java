/*
 * Keeps one lazily created helper that holds an open default Realm, through which the current
 * user's job-search history and the chat messages, senders and sessions are stored and read.
 * Writes run as synchronous executeTransaction blocks on the shared mRealm field, and reads query
 * it directly and copy the results into ArrayLists. Search entries and chat sessions are filtered
 * by the id from UserManager, while messages and senders are looked up only by their own ids.
 * close() keeps the singleton, whereas finishInstace() closes the Realm and clears the singleton,
 * so the next getmInstance() builds a new helper that opens the Realm again.
 */
package com.torrerel.zcqapp.chitchat.model;

import com.torrerel.zcqapp.homepage.model.JobSearchModel;
import com.torrerel.zcqapp.homepage.realmodel.SearchRealmModel;
import com.torrerel.zcqapp.users.UserManager;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide helper around one Realm instance, used to store the current user's job-search
 * history and the old chat's sessions, messages and senders.
 */
public class RealmHelap {

    /**
     * The single shared helper, built on the first getmInstance() call and cleared by
     * finishInstace().
     */
    private static RealmHelap mInstance = null;
    /**
     * The Realm used by every query and transaction here; create() replaces it whenever isClosed()
     * reports true.
     */
    private Realm mRealm;
    private String nameRealm;


    /**
     * Builds the helper on first use, and its constructor opens the Realm; later calls return the
     * same object until finishInstace() sets it back to null.
     */
    public static RealmHelap getmInstance() {
        if (mInstance == null) {
            mInstance = new RealmHelap();
        }
        return mInstance;
    }

    public String getNameRealm() {
        return nameRealm;
    }

    public void setNameRealm(String nameRealm) {
        this.nameRealm = nameRealm;
    }

    private RealmHelap() {
        create();
    }


    /**
     * If the first getDefaultInstance() throws, the default Realm is deleted and it is tried once more. A
     * second failure propagates to the caller.
     */
    private void create() {
        try {
            mRealm = Realm.getDefaultInstance();
        } catch (Exception e) {
            Realm.deleteRealm(Realm.getDefaultConfiguration());
            mRealm = Realm.getDefaultInstance();
        }
    }

    /**
     * 保存数据
     */
    public void onAddSearchData(JobSearchModel mJobModel) {
        // Each public method rebuilds mRealm whenever isClosed() returns true before using it.
        if (isClosed()) create();
        // Counts only the current user's entries, because findJobAllSum filters by the UserManager
        // id.
        long mNumber = findJobAllSum();

        // Trims the history so that at most 20 entries remain after the insert. With 20 stored,
        // the loop runs only for i = 19, deleting the oldest entry and leaving 19; with 22 stored,
        // it runs for 19, 20 and 21 and deletes three.
        if (mNumber >= 20) {
            for (int i = 19; i < mNumber; i++) {
                onDeleteJobData();
            }
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The search's getmTime() value is passed as the primary-key value, so each saved
                // search needs a distinct time.
                SearchRealmModel mModel = realm.createObject(SearchRealmModel.class, mJobModel.getmTime());
                mModel.setSalary(mJobModel.getSalary());
                mModel.setSalaryName(mJobModel.getSalaryName());
                mModel.setCountryId(mJobModel.getCountryId());
                mModel.setCountryName(mJobModel.getCountryName());
                mModel.setCompanyLocationId(mJobModel.getCompanyLocationId());
                mModel.setProvinceName(mJobModel.getProvinceName());
                mModel.setWords(mJobModel.getWords());
                mModel.setPostId(mJobModel.getPostId());
                mModel.setPostName(mJobModel.getPostName());
                mModel.setmTime(mJobModel.getmTime());
                mModel.setCount(mJobModel.getCount());
                mModel.setBusinessLineId(mJobModel.getBusinessLineId());

                // Tags the entry with the current user, so the per-user queries in this class find
                // it.
                mModel.setmUserId(UserManager.getInstance().getUserId());
            }
        });

    }

    /**
     * Returns 1 when the current user has a saved search whose id field equals mId, and 0
     * otherwise.
     */
    public int getCheckJobId(final long mId) {

        // Single-element array, because a local captured by the anonymous Transaction must be
        // effectively final. It is read after executeTransaction returns.
        final int[] mNumber = {0};
        if (isClosed()) create();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Filters by id first, then narrows that result to the current user's entries and
                // takes the first match.
                SearchRealmModel model = realm.where(SearchRealmModel.class).equalTo("id", mId).findAll().where().equalTo("mUserId", UserManager.getInstance().getUserId()).findFirst();
                if (model != null) {
                    mNumber[0] = 1;
                } else {
                    mNumber[0] = 0;
                }
            }
        });
        return mNumber[0];
    }

    /**
     * 读取数据
     */
    public List<SearchRealmModel> findJobAll() {
        ArrayList<SearchRealmModel> jobList = new ArrayList<>();
        if (isClosed()) create();
        // Sorts newest first by mTime; the returned ArrayList holds the objects the query
        // returned, not detached copies.
        RealmResults<SearchRealmModel> result = mRealm.where(SearchRealmModel.class).equalTo("mUserId", UserManager.getInstance().getUserId()).findAll().sort("mTime", Sort.DESCENDING);
        jobList.addAll(result);
        return jobList;
    }

    public long findJobAllSum() {
        if (isClosed()) create();
        // onAddSearchData uses this count to decide how many old entries to remove before
        // inserting.
        RealmResults<SearchRealmModel> result = mRealm.where(SearchRealmModel.class).equalTo("mUserId", UserManager.getInstance().getUserId()).findAll();
        return result.size();
    }


    /**
     * Removes one entry per call, so onAddSearchData calls it once for each entry beyond the
     * limit.
     */
    public void onDeleteJobData() {
        if (isClosed()) create();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes the oldest record (lowest mTime) of this query. If the user has none,
                // nothing happens.
                SearchRealmModel mModel = realm.where(SearchRealmModel.class).equalTo("mUserId", UserManager.getInstance().getUserId()).findAll().sort("mTime", Sort.ASCENDING).first();
                if (mModel != null)
                    mModel.deleteFromRealm();
            }
        });

    }

    /**
     * Whether a chat message with this id is stored.
     */
    public boolean findContentId(long id) {
        if (isClosed()) create();
        // Lets callers check for a stored message before calling onAddContentData, which creates
        // an object without looking up an existing one with the same id.
        return mRealm.where(ContentRealmModel.class).equalTo("id", id).findFirst() != null;
    }

    /**
     * Stores one chat message under its id, session, type, content, sender and time.
     */
    public void onAddContentData(final ChatModel chatModel, boolean isMessage) {
        if (isClosed()) create();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ContentRealmModel model = realm.createObject(ContentRealmModel.class);
                model.setId(chatModel.getId());
                model.setSessionId(chatModel.getSessionId());
                model.setType(chatModel.getType());
                model.setContent(chatModel.getContent());
                // A message without a sender stores a null fromId; the sender's details are kept
                // separately as FromRealmModel rows that share this id.
                model.setFromId(chatModel.getFrom() != null ? chatModel.getFrom().getId() : null);
                model.setCreateAt(chatModel.getCreateAt());
            }
        });
    }

    /**
     * Replaces the text of the first stored message with this id; an unknown id changes nothing.
     */
    public void updateContent(final long id, final String content) {
        if (isClosed()) create();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ContentRealmModel model = realm.where(ContentRealmModel.class).equalTo("id", id).findFirst();
                if (model != null) {
                    model.setContent(content);
                }
            }
        });
    }

    /**
     * The stored messages of one session, newest first.
     */
    public List<ContentRealmModel> finaContentAll(long sessionId) {
        if (isClosed()) create();
        // Only the session filter applies here, not the current user.
        return new ArrayList<>(mRealm.where(ContentRealmModel.class).equalTo("sessionId", sessionId).findAll().sort("createAt", Sort.DESCENDING));
    }

    /**
     * Returns true when a sender with this id is stored; callers can check it before
     * onAddFromData, which adds a row without looking for an existing one.
     */
    public boolean finaFromId(String id) {
        return findFrom(id) != null;
    }

    public FromRealmModel findFrom(String id) {
        if (isClosed()) create();
        return mRealm.where(FromRealmModel.class).equalTo("id", id).findFirst();
    }

    /**
     * Stores a message's sender.
     */
    public void onAddFromData(final ChatModel.FromBean from) {
        if (isClosed()) create();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FromRealmModel model = realm.createObject(FromRealmModel.class);
                model.setId(from.getId());
                model.setNick(from.getNick());
                model.setAvatar(from.getAvatar());
                model.setType(from.getType());
                model.setStatus(from.getStatus());
                model.setCompanyId(from.getCompanyId());
            }
        });
    }

    /**
     * Changes only the nickname and avatar of the first stored sender with this id; an unknown id
     * changes nothing.
     */
    public void updateFromAvatarNick(final String id, final String nick, final String avatar) {
        if (isClosed()) create();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FromRealmModel model = realm.where(FromRealmModel.class).equalTo("id", id).findFirst();
                if (model != null) {
                    model.setNick(nick);
                    model.setAvatar(avatar);
                }
            }
        });
    }

    /**
     * The current user's stored chat sessions.
     */
    public List<ChatRealmModel> finaAll() {
        if (isClosed()) create();
        // Filters on the field named UserId, while the search-history queries use mUserId.
        return new ArrayList<>(mRealm.where(ChatRealmModel.class).equalTo("UserId", UserManager.getInstance().getUserId()).findAll());
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        // Cancels addTask only when one is set and still pending, then closes mRealm; the
        // singleton stays registered.
        if (addTask != null && !addTask.isCancelled()) {
            addTask.cancel();
        }
        mRealm.close();
    }

    //关闭数据库并释放单例
    public void finishInstace() {
        // Returns early when no helper is registered. Otherwise it closes the Realm if it is still
        // open and clears the static reference, so the next getmInstance() builds a new helper.
        if (mInstance == null) {
            return;
        }
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
        mInstance = null;
    }

    /**
     * Treats a null Realm, and any Throwable raised while checking it, as closed, so the calling
     * method reopens the Realm instead of failing on the check.
     */
    private boolean isClosed() {
        try {
            if (mRealm != null) {
                return mRealm.isClosed();
            }
        } catch (Throwable exp) {
        }
        return true;
    }

    RealmAsyncTask addTask;

}
