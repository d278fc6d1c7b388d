// Stand-in for the private key service SDK "com.ny.key" (a credentials service, not public), which hands out the
// app's Baidu AK/SK pair. Plain stand-in: answers at once with the pair of the system properties
// "kimmai.baidu.ak" / "kimmai.baidu.sk", or else with a pair derived from the app id and key it is asked with;
// error() when no app id is given.
package com.ny.key;

import java.util.UUID;

public final class KeyInfro {
    private KeyInfro() {}

    public static void getAcccount(String appId, boolean debug, String appKey, AccountCallBack callBack) {
        if (appId == null || appId.isEmpty()) {
            callBack.error();
            return;
        }
        String seed = appId + ":" + appKey;
        String ak = System.getProperty("kimmai.baidu.ak",
                UUID.nameUUIDFromBytes(("ak:" + seed).getBytes()).toString().replace("-", "").substring(0, 24));
        String sk = System.getProperty("kimmai.baidu.sk",
                UUID.nameUUIDFromBytes(("sk:" + seed).getBytes()).toString().replace("-", ""));
        callBack.baiduInfro(ak, sk);
    }
}
