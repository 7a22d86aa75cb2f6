package cn.com.streamax.miotp.jni;

/**
 * Stand-in for the P2P client library cn.com.streamax.miotp, which no registry serves: a
 * camera's cloud accounts as seen from curAccount, which the caller sets; the library fills in
 * the master account and whether curAccount is a slave.
 */
public class DeviceCloudConfig {
    public String curAccount;
    public String masterAccount;
    public boolean isSlaveAccount;
}
