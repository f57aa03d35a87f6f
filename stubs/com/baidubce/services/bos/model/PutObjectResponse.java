// Stand-in for com.baidubce.services.bos.model.PutObjectResponse of the Baidu Cloud (BCE) Java SDK:
// the ETag the object storage answered to an upload.
package com.baidubce.services.bos.model;

public class PutObjectResponse {

    private final String eTag;

    public PutObjectResponse(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
