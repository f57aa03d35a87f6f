// Stand-in for com.baidubce.services.bos.BosClientConfiguration of the Baidu Cloud (BCE) Java SDK:
// the credentials and the endpoint the BosClient stand-in uploads to.
package com.baidubce.services.bos;

import com.baidubce.auth.DefaultBceCredentials;

public class BosClientConfiguration {

    DefaultBceCredentials credentials;
    String endpoint;

    public void setCredentials(DefaultBceCredentials credentials) {
        this.credentials = credentials;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
