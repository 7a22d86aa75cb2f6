package com.landalia.net;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * The AWS S3 client of the cloud recordings. Where the setting "s3.endpoint" (a system property)
 * names an address, every request goes there, in the path style (the bucket in the path), and the
 * regions' own endpoints are not used: runs and tests reach the S3 stand-in on this machine.
 */
public class AmazonS3ClientWrap extends AmazonS3Client {
    /**
     * Read once when the class loads. Setting the property later changes nothing.
     */
    private static final String ENDPOINT = System.getProperty("s3.endpoint");

    public AmazonS3ClientWrap(AWSCredentials credentials, ClientConfiguration configuration) {
        super(credentials, configuration);
        if (ENDPOINT != null) {
            super.setEndpoint(ENDPOINT);
            // Path style puts the bucket in the path rather than in the host name, so one fixed
            // address serves every bucket.
            setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
    }

    @Override
    public void setRegion(Region region) {
        // setRegion points the client at the region's own endpoint, so the configured endpoint is
        // set again afterwards.
        super.setRegion(region);
        if (ENDPOINT != null) {
            super.setEndpoint(ENDPOINT);
        }
    }

    @Override
    public void setEndpoint(String endpoint) {
        // While the property is set, any endpoint asked for is replaced by it.
        super.setEndpoint(ENDPOINT != null ? ENDPOINT : endpoint);
    }
}
