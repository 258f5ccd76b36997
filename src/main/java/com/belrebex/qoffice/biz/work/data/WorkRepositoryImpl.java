/*
 * A singleton WorkRepository over the server and WorkCache. Getting the home reads the cache at
 * subscription time and goes to the server only when the cache has nothing. A refresh always asks
 * the server and saves a non-null result under the user's org id. The counts share one helper that
 * posts the user's uid. Each method does its work only when subscribed.
 */
package com.belrebex.qoffice.biz.work.data;

import com.annimon.stream.Optional;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.work.cache.WorkCache;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;

import java.util.Collections;

import io.reactivex.Observable;
import standin.server.Server;

public class WorkRepositoryImpl implements WorkRepository {

    private static final WorkRepository INSTANCE = new WorkRepositoryImpl();

    public static WorkRepository getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Optional<HomeWorkVo>> getHomeWork() {
        // Deferred so the cache is checked at subscription time, not when the Observable is built.
        // A cache hit emits at once and makes no server call.
        return Observable.defer(() -> {
            HomeWorkVo cached = WorkCache.getHomeWork();
            return cached != null ? Observable.just(Optional.of(cached)) : refreshHomeWork();
        });
    }

    @Override
    public Observable<Optional<HomeWorkVo>> refreshHomeWork() {
        return Observable.fromCallable(() -> {
            // The request comes from WorkCache.createRequestVo, so the server is asked with
            // whatever request data the cache holds.
            HomeWorkVo home = JsonUtil.fromJson(Server.get().call("work/home", JsonUtil.toJson(WorkCache.createRequestVo())), HomeWorkVo.class);
            // A null reply leaves the cache as it was and emits an empty Optional, so an earlier
            // cached home survives.
            if (home != null) {
                WorkCache.saveHomeWork(home, LoginUserInfo.getInstance().getOrgId());
            }
            return Optional.ofNullable(home);
        });
    }

    @Override
    public Observable<Integer> getUnreadCount() {
        return count("work/unreadCount");
    }

    @Override
    public Observable<Integer> getTodoCount() {
        return count("work/todoCount");
    }

    /**
     * Both counts post the same body, the user's uid, and differ only in path. A null count from
     * the JSON ends the stream with an error.
     */
    private Observable<Integer> count(String path) {
        return Observable.fromCallable(() -> JsonUtil.fromJson(Server.get().call(path,
                JsonUtil.toJson(Collections.singletonMap("uid", LoginUserInfo.getInstance().getUid()))), Integer.class));
    }

    @Override
    public Observable<Optional<WorkNumText>> getWorkNum(String dataId) {
        // A null reply becomes an empty Optional, not an error.
        return Observable.fromCallable(() -> Optional.ofNullable(JsonUtil.fromJson(Server.get().call("work/workNum",
                JsonUtil.toJson(Collections.singletonMap("dataId", dataId))), WorkNumText.class)));
    }
}
