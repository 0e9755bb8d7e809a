// Stand-in for the RongCloud IM kit (not served): the kit's user cache, filled by
// refreshUserInfoCache and by the app's UserInfoProvider.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    private final Set<String> asking = new HashSet<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
    }

    /**
     * The cached user, else what the provider gives (cached when asked to), else null. A provider
     * that asks this manager for the same id while answering gets null instead of a loop.
     */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = cache.get(userId);
        if (info != null || provider == null) return info;
        synchronized (asking) {
            if (!asking.add(userId)) return null;
        }
        try {
            info = provider.getUserInfo(userId);
        } finally {
            synchronized (asking) {
                asking.remove(userId);
            }
        }
        if (info != null && cacheProvided) cache.put(userId, info);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) cache.put(info.getUserId(), info);
    }
}
