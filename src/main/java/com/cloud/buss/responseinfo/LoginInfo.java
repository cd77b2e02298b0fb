/*
 * Holds the fields of a login response as a plain bean: a token, profile data (image URL and
 * digest, nickname, username, country code, user type), two int counters and fifteen service
 * address strings. Each field is read and written only through its own getter and setter. No
 * setter checks its input, so nulls and any int value pass through unchanged.
 * getServiceAddressInfo copies all fifteen address fields into a new ServiceAddressInfo, so code
 * that needs only the endpoints can hold that smaller object instead of the whole login record.
 */
package com.cloud.buss.responseinfo;

public class LoginInfo {
    /**
     * Kept as a plain String; nothing here checks or transforms it when it is set.
     */
    private String Token;
    private String ImageUrl;
    private String ImageMd5;
    private String NickName;
    /**
     * The _Addr fields from here down to IFTTT_Addr, skipping Country_ISO_Code and UserType, are
     * the ones getServiceAddressInfo copies. A new address field added here reaches
     * ServiceAddressInfo only if it is also copied in that method.
     */
    private String CS_Addr;
    private String UAD_Addr;
    private String VQS_Addr;
    private String AS_Addr;
    private String FAQ_Addr;
    private String CFS_Addr;
    private String ShareWeb_Addr;
    private String ViewWeb_Addr;
    private String Country_ISO_Code;
    /**
     * Stored as a raw int; no allowed values are defined or checked in this class.
     */
    private int UserType;
    private String USV_Addr;
    private String MSSLB_Addr;
    private String MTSLB_Addr;
    private String DUS_Addr;
    private String HTTPS_DUS_Addr;
    private String EPNS_Addr;
    private String IFTTT_Addr;
    /**
     * The two counters are primitives, so they read 0 when never set, while every String field
     * reads null.
     */
    private int LoginRemainCount;
    private int LockRemainTime;
    private String Username;

    /**
     * Builds a fresh ServiceAddressInfo on every call, so setters called later on the returned
     * object do not change this LoginInfo. The order of the setter calls does not matter because
     * each one writes a different field. ServiceAddressInfo.SAAS_Addr has no source field here, so
     * it stays null in the result until a caller sets it.
     */
    public ServiceAddressInfo getServiceAddressInfo() {
        ServiceAddressInfo addressInfo = new ServiceAddressInfo();
        addressInfo.setAS_Addr(AS_Addr);
        addressInfo.setCFS_Addr(CFS_Addr);
        addressInfo.setCS_Addr(CS_Addr);
        addressInfo.setEPNS_Addr(EPNS_Addr);
        addressInfo.setDUS_Addr(DUS_Addr);
        addressInfo.setFAQ_Addr(FAQ_Addr);
        addressInfo.setHTTPS_DUS_Addr(HTTPS_DUS_Addr);
        addressInfo.setIFTTT_Addr(IFTTT_Addr);
        addressInfo.setMSSLB_Addr(MSSLB_Addr);
        addressInfo.setMTSLB_Addr(MTSLB_Addr);
        addressInfo.setUSV_Addr(USV_Addr);
        addressInfo.setShareWeb_Addr(ShareWeb_Addr);
        addressInfo.setViewWeb_Addr(ViewWeb_Addr);
        addressInfo.setVQS_Addr(VQS_Addr);
        addressInfo.setUAD_Addr(UAD_Addr);
        return addressInfo;
    }

    /**
     * No-argument constructor. Every String starts as null and every int as 0 until a setter runs.
     */
    public LoginInfo() {
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getImageMd5() {
        return ImageMd5;
    }

    public void setImageMd5(String imageMd5) {
        ImageMd5 = imageMd5;
    }

    public String getCountry_ISO_Code() {
        return Country_ISO_Code;
    }

    public void setCountry_ISO_Code(String country_ISO_Code) {
        Country_ISO_Code = country_ISO_Code;
    }

    /**
     * Returns whatever setToken last stored, or null if it was never called.
     */
    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getUAD_Addr() {
        return UAD_Addr;
    }

    public void setUAD_Addr(String UAD_Addr) {
        this.UAD_Addr = UAD_Addr;
    }

    public String getVQS_Addr() {
        return VQS_Addr;
    }

    public void setVQS_Addr(String VQS_Addr) {
        this.VQS_Addr = VQS_Addr;
    }

    public String getFAQ_Addr() {
        return FAQ_Addr;
    }

    public void setFAQ_Addr(String FAQ_Addr) {
        this.FAQ_Addr = FAQ_Addr;
    }

    public String getCFS_Addr() {
        return CFS_Addr;
    }

    public void setCFS_Addr(String CFS_Addr) {
        this.CFS_Addr = CFS_Addr;
    }

    public String getCS_Addr() {
        return CS_Addr;
    }

    public void setCS_Addr(String CS_Addr) {
        this.CS_Addr = CS_Addr;
    }

    public String getAS_Addr() {
        return AS_Addr;
    }

    public void setAS_Addr(String AS_Addr) {
        this.AS_Addr = AS_Addr;
    }

    public String getShareWeb_Addr() {
        return ShareWeb_Addr;
    }

    public void setShareWeb_Addr(String shareWeb_Addr) {
        ShareWeb_Addr = shareWeb_Addr;
    }

    public String getViewWeb_Addr() {
        return ViewWeb_Addr;
    }

    public void setViewWeb_Addr(String viewWeb_Addr) {
        ViewWeb_Addr = viewWeb_Addr;
    }

    public String getUSV_Addr() {
        return USV_Addr;
    }

    public void setUSV_Addr(String USV_Addr) {
        this.USV_Addr = USV_Addr;
    }

    public String getMSSLB_Addr() {
        return MSSLB_Addr;
    }

    public void setMSSLB_Addr(String MSSLB_Addr) {
        this.MSSLB_Addr = MSSLB_Addr;
    }

    public String getMTSLB_Addr() {
        return MTSLB_Addr;
    }

    public void setMTSLB_Addr(String MTSLB_Addr) {
        this.MTSLB_Addr = MTSLB_Addr;
    }

    public String getHTTPS_DUS_Addr() {
        return HTTPS_DUS_Addr;
    }

    public void setHTTPS_DUS_Addr(String HTTPS_DUS_Addr) {
        this.HTTPS_DUS_Addr = HTTPS_DUS_Addr;
    }

    public String getDUS_Addr() {
        return DUS_Addr;
    }

    public void setDUS_Addr(String DUS_Addr) {
        this.DUS_Addr = DUS_Addr;
    }

    public String getEPNS_Addr() {
        return EPNS_Addr;
    }

    public void setEPNS_Addr(String EPNS_Addr) {
        this.EPNS_Addr = EPNS_Addr;
    }

    public String getIFTTT_Addr() {
        return IFTTT_Addr;
    }

    public void setIFTTT_Addr(String IFTTT_Addr) {
        this.IFTTT_Addr = IFTTT_Addr;
    }

    public int getLoginRemainCount() {
        return LoginRemainCount;
    }

    public void setLoginRemainCount(int loginRemainCount) {
        LoginRemainCount = loginRemainCount;
    }

    public int getLockRemainTime() {
        return LockRemainTime;
    }

    public void setLockRemainTime(int lockRemainTime) {
        LockRemainTime = lockRemainTime;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    /**
     * Returns 0 when setUserType was never called, because the field is a primitive int.
     */
    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }
}
