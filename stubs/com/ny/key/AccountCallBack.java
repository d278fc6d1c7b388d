// Stand-in for the private key service SDK "com.ny.key" (not public): the answer of KeyInfro.getAcccount.
package com.ny.key;

public abstract class AccountCallBack {
    public abstract void baiduInfro(String baiduAK, String baiduSK);

    public abstract void error();
}
