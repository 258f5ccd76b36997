/*
 * Builds a request map of value and type, then sends it to the pedometer server's setInfo path
 * through PedometerManager.call. The request goes out only when the Observable is subscribed, and
 * the Integer reply is emitted.
 */
package com.belrebex.pedometer.manager;

import com.belrebex.router.service.PedometerInfoService;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PedometerInfoServiceImpl implements PedometerInfoService {

    @Override
    public Observable<Integer> setInfoByType(int value, int type) {
        Map<String, Integer> request = new HashMap<>();
        request.put("value", value);
        request.put("type", type);
        return Observable.fromCallable(() -> PedometerManager.call("setInfo", request, Integer.class));
    }
}
