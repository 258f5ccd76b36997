package com.belrebex.router.service;

import io.reactivex.Observable;

/**
 * The step counter's profile on the server.
 */
public interface PedometerInfoService {

    /**
     * Saves a value of the profile (type 1 sex, 2 height, 3 weight, 4 daily goal); emits the value
     * the server holds.
     */
    Observable<Integer> setInfoByType(int value, int type);
}
