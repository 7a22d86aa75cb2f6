/*
 * Holds one device's description as a plain bean: string identity and network fields, a few int
 * and boolean status fields, and a long run of int fields that all start at -1. Every field is
 * read and written only through its getter and setter, with no checks and no derived values, so an
 * object holds whatever the last setters left. It is Serializable, so instances can be passed
 * whole wherever Java serialization is used.
 */
package com.dormelin.ppsplayer;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the serialized form's id is computed from the class shape.
 * Adding or removing a field makes copies serialized earlier fail to load.
 */
public class BaseDeviceInfo implements Serializable {
	/**
	 * Stays null until set, unlike deviceIcon below.
	 */
	private String deviceIconGray;
	private String deviceName;

	/**
	 * Like every String field except deviceIcon, this stays null until its setter runs, so its
	 * getter returns null rather than an empty string.
	 */
	private String deviceID;

	private String licenseId;

	private String produceAuth;

	private String initstring;

	private String snNum;

	private String mac;

	private String model;

	/**
	 * This is the one String field with a non-null default, so getDeviceIcon() returns an empty
	 * string on a fresh object.
	 */
	private String deviceIcon = "";
	private String deviceUUID;

	/**
	 * devTypeID, addStatus and autoBinding default to 0, not -1 like the fields from factory on. A
	 * 0 here can therefore mean either never set or a stored 0.
	 */
	private int devTypeID;

	private int addStatus;

	private int autoBinding;

	private boolean isCheck;

	private boolean isRotate;

	private boolean state;

	private String ip;

	/**
	 * Defaults to 0 and is kept apart from the String version field below; neither one is derived
	 * from the other.
	 */
	private int protocolVersion;

	private String capability;

	private String hostKey;

	/**
	 * A separate field from hostKey, so setting one leaves the other unchanged.
	 */
	private String hostKey1;

	private String version;

	private String userAccount;

	/**
	 * From here through sla, every int field starts at -1. A getter that returns -1 means the
	 * setter was never called, or was called with -1.
	 */
	private int factory = -1;

	private int ver = -1;

	private int vtk = -1;

	private int fcr = -1;

	private int dcb = -1;

	private int md = -1;

	private int ptz = -1;

	private int tmpr = -1;

	private int hmd = -1;

	private int pir = -1;

	private int cst = -1;

	private int geo = -1;

	private int nst = -1;

	private int evs = -1;

	private int vst = -1;

	private int btl = -1;

	private int cse = -1;
	
	private int dnm = -1;
	
	private int led = -1;
	
	private int svc = -1;
	
	private int cs2 = -1;
	
	private int bps = -1;
	
	private int wfs = -1;

	private int flt = -1;

	private int rng = -1;

	private int pwm = -1;

	private int sd = -1;

	private int ota = -1;

	private int hms = -1;

	private int shd = -1;

	private int flp = -1;

	private int lcd = -1;

	private int dlk = -1;

	private int dor = -1;

	private int lgt = -1;

	private int che = -1;

	private int slp = -1;

	private int vec = -1;

	private int bcd = -1;

	private int ptr = -1;

	private int pdt = -1;

	private int cct = -1;

	private int ecs = -1;

	private int rel = -1;

	private int esd = -1;

	private int alp = -1;

	private int spp = -1;

	private int ltl = -1;

	private int p2p = -1;

	private int ovc = -1;

	private int ren = -1;

	private int wkp = -1;

	private int roi = -1;

	private int afq = -1;

	private int crm = -1;

	private int fcd = -1;

	/**
	 * Last of the -1 fields. tp, the remaining String field, is declared at the end of the class
	 * and also starts null.
	 */
	private int sla = -1;

	/**
	 * The getters and setters below pass values straight through, with no trimming, null check or
	 * range check, and none is synchronized. Any int or null can be stored, and an instance shared
	 * across threads needs outside locking.
	 */
	public String getDeviceIconGray() {
		return deviceIconGray;
	}

	public void setDeviceIconGray(String deviceIconGray) {
		this.deviceIconGray = deviceIconGray;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * Returned as stored; nothing here checks it against mac, snNum or deviceUUID.
	 */
	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(String licenseId) {
		this.licenseId = licenseId;
	}

	public String getProduceAuth() {
		return produceAuth;
	}

	public void setProduceAuth(String produceAuth) {
		this.produceAuth = produceAuth;
	}

	public String getInitstring() {
		return initstring;
	}

	public void setInitstring(String initstring) {
		this.initstring = initstring;
	}

	public String getSnNum() {
		return snNum;
	}

	public void setSnNum(String snNum) {
		this.snNum = snNum;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Returns null if setDeviceIcon(null) was called, despite the empty-string default.
	 */
	public String getDeviceIcon() {
		return deviceIcon;
	}

	public void setDeviceIcon(String deviceIcon) {
		this.deviceIcon = deviceIcon;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public int getDevTypeID() {
		return devTypeID;
	}

	public void setDevTypeID(int devTypeID) {
		this.devTypeID = devTypeID;
	}

	public int getAddStatus() {
		return addStatus;
	}

	public void setAddStatus(int addStatus) {
		this.addStatus = addStatus;
	}

	public int getAutoBinding() {
		return autoBinding;
	}

	public void setAutoBinding(int autoBinding) {
		this.autoBinding = autoBinding;
	}

	/**
	 * The accessors drop the "is" from the field name, so bean introspection sees a boolean
	 * property named check.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Uses the get prefix for a boolean and keeps "Is" in the name, so introspection sees a
	 * property named isRotate, unlike isCheck above.
	 */
	public boolean getIsRotate() {
		return isRotate;
	}

	public void setIsRotate(boolean isRotate) {
		this.isRotate = isRotate;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	/**
	 * Kept as text; no parsing or format check happens on set.
	 */
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(int protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public String getCapability() {
		return capability;
	}

	public void setCapability(String capability) {
		this.capability = capability;
	}

	public String getHostKey() {
		return hostKey;
	}

	public void setHostKey(String hostKey) {
		this.hostKey = hostKey;
	}

	public String getHostKey1() {
		return hostKey1;
	}

	public void setHostKey1(String hostKey1) {
		this.hostKey1 = hostKey1;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	/**
	 * Returns -1 until setFactory is called.
	 */
	public int getFactory() {
		return factory;
	}

	/**
	 * Accepts any int, -1 included, and -1 makes the field read the same as on a fresh object.
	 */
	public void setFactory(int factory) {
		this.factory = factory;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getVtk() {
		return vtk;
	}

	public void setVtk(int vtk) {
		this.vtk = vtk;
	}

	public int getFcr() {
		return fcr;
	}

	public void setFcr(int fcr) {
		this.fcr = fcr;
	}

	public int getDcb() {
		return dcb;
	}

	public void setDcb(int dcb) {
		this.dcb = dcb;
	}

	public int getMd() {
		return md;
	}

	public void setMd(int md) {
		this.md = md;
	}

	public int getPtz() {
		return ptz;
	}

	public void setPtz(int ptz) {
		this.ptz = ptz;
	}

	public int getTmpr() {
		return tmpr;
	}

	public void setTmpr(int tmpr) {
		this.tmpr = tmpr;
	}

	public int getHmd() {
		return hmd;
	}

	public void setHmd(int hmd) {
		this.hmd = hmd;
	}

	public int getPir() {
		return pir;
	}

	public void setPir(int pir) {
		this.pir = pir;
	}

	public int getCst() {
		return cst;
	}

	public void setCst(int cst) {
		this.cst = cst;
	}

	public int getGeo() {
		return geo;
	}

	public void setGeo(int geo) {
		this.geo = geo;
	}

	public int getNst() {
		return nst;
	}

	public void setNst(int nst) {
		this.nst = nst;
	}

	public int getEvs() {
		return evs;
	}

	public void setEvs(int evs) {
		this.evs = evs;
	}

	public int getVst() {
		return vst;
	}

	public void setVst(int vst) {
		this.vst = vst;
	}

	public int getBtl() {
		return btl;
	}

	public void setBtl(int btl) {
		this.btl = btl;
	}

	public int getCse() {
		return cse;
	}

	public void setCse(int cse) {
		this.cse = cse;
	}

	public int getDnm() {
		return dnm;
	}

	public void setDnm(int dnm) {
		this.dnm = dnm;
	}

	public int getLed() {
		return led;
	}

	public void setLed(int led) {
		this.led = led;
	}

	public int getSvc() {
		return svc;
	}

	public void setSvc(int svc) {
		this.svc = svc;
	}

	public int getCs2() {
		return cs2;
	}

	public void setCs2(int cs2) {
		this.cs2 = cs2;
	}

	public int getBps() {
		return bps;
	}

	public void setBps(int bps) {
		this.bps = bps;
	}

	public int getWfs() {
		return wfs;
	}

	public void setWfs(int wfs) {
		this.wfs = wfs;
	}

	public int getFlt() {
		return flt;
	}

	public void setFlt(int flt) {
		this.flt = flt;
	}

	public int getRng() {
		return rng;
	}

	public void setRng(int rng) {
		this.rng = rng;
	}

	public int getPwm() {
		return pwm;
	}

	public void setPwm(int pwm) {
		this.pwm = pwm;
	}

	public int getSd() {
		return sd;
	}

	public void setSd(int sd) {
		this.sd = sd;
	}

	public int getOta() {
		return ota;
	}

	public void setOta(int ota) {
		this.ota = ota;
	}

	public int getHms() {
		return hms;
	}

	public void setHms(int hms) {
		this.hms = hms;
	}

	public int getShd() {
		return shd;
	}

	public void setShd(int shd) {
		this.shd = shd;
	}

	public int getFlp() {
		return flp;
	}

	public void setFlp(int flp) {
		this.flp = flp;
	}

	public int getLcd() {
		return lcd;
	}

	public void setLcd(int lcd) {
		this.lcd = lcd;
	}

	public int getDlk() {
		return dlk;
	}

	public void setDlk(int dlk) {
		this.dlk = dlk;
	}

	public int getDor() {
		return dor;
	}

	public void setDor(int dor) {
		this.dor = dor;
	}

	public int getLgt() {
		return lgt;
	}

	public void setLgt(int lgt) {
		this.lgt = lgt;
	}

	public int getChe() {
		return che;
	}

	public void setChe(int che) {
		this.che = che;
	}

	public int getSlp() {
		return slp;
	}

	public void setSlp(int slp) {
		this.slp = slp;
	}

	public int getVec() {
		return vec;
	}

	public void setVec(int vec) {
		this.vec = vec;
	}

	public int getBcd() {
		return bcd;
	}

	public void setBcd(int bcd) {
		this.bcd = bcd;
	}

	public int getPtr() {
		return ptr;
	}

	public void setPtr(int ptr) {
		this.ptr = ptr;
	}

	public int getPdt() {
		return pdt;
	}

	public void setPdt(int pdt) {
		this.pdt = pdt;
	}

	public int getCct() {
		return cct;
	}

	public void setCct(int cct) {
		this.cct = cct;
	}

	public int getEcs() {
		return ecs;
	}

	public void setEcs(int ecs) {
		this.ecs = ecs;
	}

	public int getRel() {
		return rel;
	}

	public void setRel(int rel) {
		this.rel = rel;
	}

	public int getEsd() {
		return esd;
	}

	public void setEsd(int esd) {
		this.esd = esd;
	}

	public int getAlp() {
		return alp;
	}

	public void setAlp(int alp) {
		this.alp = alp;
	}

	public int getSpp() {
		return spp;
	}

	public void setSpp(int spp) {
		this.spp = spp;
	}

	public int getLtl() {
		return ltl;
	}

	public void setLtl(int ltl) {
		this.ltl = ltl;
	}

	public int getP2p() {
		return p2p;
	}

	public void setP2p(int p2p) {
		this.p2p = p2p;
	}

	public int getOvc() {
		return ovc;
	}

	public void setOvc(int ovc) {
		this.ovc = ovc;
	}

	public int getRen() {
		return ren;
	}

	public void setRen(int ren) {
		this.ren = ren;
	}

	public int getWkp() {
		return wkp;
	}

	public void setWkp(int wkp) {
		this.wkp = wkp;
	}

	public int getRoi() {
		return roi;
	}

	public void setRoi(int roi) {
		this.roi = roi;
	}

	public int getAfq() {
		return afq;
	}

	public void setAfq(int afq) {
		this.afq = afq;
	}

	public int getCrm() {
		return crm;
	}

	public void setCrm(int crm) {
		this.crm = crm;
	}

	public int getFcd() {
		return fcd;
	}

	public void setFcd(int fcd) {
		this.fcd = fcd;
	}

	/**
	 * Returns -1 until setSla is called, like every int field from factory on.
	 */
	public int getSla() {
		return sla;
	}

	public void setSla(int sla) {
		this.sla = sla;
	}

	/**
	 * tp is declared after its accessors, at the end of the class; Java lets methods use a field
	 * declared later in the source.
	 */
	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	/**
	 * Starts null and is part of the default serialized form like every other non-transient field.
	 */
	private String tp;

}
