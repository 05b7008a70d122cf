/*
 * Builds one lazily created IDataRepository as a dynamic proxy over a network implementation and a
 * local one. The method name of each call picks the target. Names in LOCAL_CALLS, and
 * getCollectList whose first parameter is a boolean, go to the local implementation; every other
 * call goes to the network one. Both implementations are created on the first getInstance call,
 * which is synchronized so that only one proxy is ever built.
 */
package com.zensatro.livestream.iptv.common.model.repository;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's one IDataRepository: calls about data kept on the device go to LocalDataRepositoryImpl,
 * every other call to NetDataRepositoryImpl.
 */
public class ULiveTvDataRepository {
    /**
     * Any method not named here, including newly added ones, goes to the network implementation.
     */
    private static final Set<String> LOCAL_CALLS = new HashSet<>(Arrays.asList("readTxt",
            "queryIsAddCollect", "addToCollectList", "removeCollectList", "getPlayDefine", "addPlayDefine",
            "addToWatchList", "removeFromWatchList", "getWatchList", "queryIsAddWatchList",
            "isInHistoryList", "addToHistoryList", "getHistoryList"));

    private static IDataRepository instance;

    public static synchronized IDataRepository getInstance() {
        if (instance == null) {
            instance = route(new NetDataRepositoryImpl(), new LocalDataRepositoryImpl());
        }
        return instance;
    }

    static IDataRepository route(IDataRepository net, IDataRepository local) {
        return (IDataRepository) Proxy.newProxyInstance(IDataRepository.class.getClassLoader(),
                new Class<?>[]{IDataRepository.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(isLocal(method) ? local : net, args);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the cause hands callers the exception the implementation
                        // threw, not the reflection wrapper.
                        throw e.getCause();
                    }
                });
    }

    /** getCollectList(boolean, …) reads the local favourites; getCollectList(int, int, …) the server's. */
    private static boolean isLocal(Method method) {
        return LOCAL_CALLS.contains(method.getName())
                || method.getName().equals("getCollectList") && method.getParameterTypes()[0] == boolean.class;
    }
}
