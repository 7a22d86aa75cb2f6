package cn.com.streamax.miotp.p2p.jni;

/**
 * Stand-in for the P2P client library cn.com.streamax.miotp, which no registry serves: one
 * camera to activate for the signed-in account's cloud recordings, as its master (master_flag 1)
 * or as a slave (0).
 */
public class P2pActivateDev {
    public String p2p_license;
    public int master_flag;
    public int obj_org_id;
    public String obj_number;
}
