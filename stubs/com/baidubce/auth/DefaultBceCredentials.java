// Stand-in for com.baidubce.auth.DefaultBceCredentials of the Baidu Cloud (BCE) Java SDK: the access
// key pair. The BosClient stand-in signs nothing, so the keys are only kept.
package com.baidubce.auth;

public class DefaultBceCredentials {

    final String accessKeyId;
    final String secretKey;

    public DefaultBceCredentials(String accessKeyId, String secretKey) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
    }
}
