/*
 * Holds the settings for playing a cloud recording: the m3u8 address, slice prefix, token,
 * decryption key and encryption flag, along with storage and account fields. The constructor fills
 * only the playback fields. The storage and account fields stay null until their setters are
 * called. toString builds a short path from the bucket, host and path fields. toJsonString
 * serialises the whole object through Gson.
 */
package com.mm.Api;

import com.google.gson.Gson;

public class CloudCamera extends Camera
{
    public static final String CLASS_NAME = "CloudCamera";
    /**
     * The constructor never sets any of these m_pc fields, so each one stays null until its own
     * setter is called.
     */
    private String   m_pcVerifier; 
    private String   m_pcCryptType;
    private String   m_pcUserName;
    private String   m_pcPasswd;
    private String   m_pcHost;
    private String   m_pcBucket;
    private String   m_pcPath;
    private String   m_pcFAQIP;
    private String   m_pcFAQPort;
    
    private String m3uUrl;
    private String slicePrefix;//资源前缀
    private String decryptKey;//解密key
    private boolean needDecrypt;//是否需要解密
    private int startTime;//开始时间
    private String strToken;
    /**
     * These defaults of 50 and 5 apply unless setTimeout or setProtoType replace them. startTime
     * starts at 0 for the same reason.
     */
    private int timeout = 50;//超时时间
    private int protoType = 5;
    
    /**
     * The key argument is stored as decryptKey and isEncrypt as needDecrypt. The caller reads them
     * back later through getDecryptKey and getNeedDecrypt.
     */
    public CloudCamera(String m3u8Url,String slicePrefix,String strToken,String key,boolean isEncrypt){
        this.m3uUrl = m3u8Url;
        this.slicePrefix = slicePrefix;
        this.decryptKey = key;
        this.needDecrypt = isEncrypt;
        this.strToken = strToken;
        // className is inherited and is set to the fixed CLASS_NAME string, so every instance
        // carries "CloudCamera".
        this.className = CLASS_NAME;
    }
    
    public String getVerifier()
    {
        return m_pcVerifier;
    }

    public String getCryptType()
    {
        return m_pcCryptType;
    }

    public String getUserName()
    {
        return m_pcUserName;
    }

    public String getPasswd()
    {
        return m_pcPasswd;
    }

    public String getHost()
    {
        return m_pcHost;
    }

    public String getBucket()
    {
        return m_pcBucket;
    }

    public String getPath()
    {
        return m_pcPath;
    }

    public String getFAQIP()
    {
        return m_pcFAQIP;
    }

    public String getFAQPort()
    {
        return m_pcFAQPort;
    }
    
    public String getM3u8Url(){
        return this.m3uUrl;
    }

    public void setVerifier(String m_pcVerifier)
    {
        this.m_pcVerifier = m_pcVerifier;
    }

    public void setCryptType(String m_pcCryptType)
    {
        this.m_pcCryptType = m_pcCryptType;
    }

    public void setUserName(String m_pcUserName)
    {
        this.m_pcUserName = m_pcUserName;
    }

    public void setPasswd(String m_pcPasswd)
    {
        this.m_pcPasswd = m_pcPasswd;
    }

    public void setHost(String m_pcHost)
    {
        this.m_pcHost = m_pcHost;
    }

    public void setBucket(String m_pcBucket)
    {
        this.m_pcBucket = m_pcBucket;
    }

    public void setPath(String m_pcPath)
    {
        this.m_pcPath = m_pcPath;
    }

    public void setFAQIP(String m_pcFAQIP)
    {
        this.m_pcFAQIP = m_pcFAQIP;
    }

    public void setFAQPort(String m_pcFAQPort)
    {
        this.m_pcFAQPort = m_pcFAQPort;
    }
    
    public void setM3u8Url(String m3u8Url){
        this.m3uUrl = m3u8Url;
    }

    public String getSlicePrefix() {
        return slicePrefix;
    }

    public void setSlicePrefix(String slicePrefix) {
        this.slicePrefix = slicePrefix;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public void setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
    }

    public boolean getNeedDecrypt() {
        return needDecrypt;
    }

    /**
     * This is the only setter for needDecrypt and pairs with getNeedDecrypt. Callers must use the
     * method name as it is spelled here.
     */
    public void setNeedDecrypy(boolean needDecrypt) {
        this.needDecrypt = needDecrypt;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getProtoType() {
        return protoType;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setProtoType(int protoType) {
        this.protoType = protoType;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }
    
    @Override
    public String toString()
    {        
        // Unset fields print as "null". For example, bucket "b", host "h" and path "p" give
        // "ClouldCamera [filePath=b.h/p]", while all three unset give "null.null/null".
        return "ClouldCamera [filePath="+m_pcBucket+"."+m_pcHost+"/"+m_pcPath+"]";
    }
    
    @Override
    public String toJsonString()
    {
        // Gson reads fields by reflection and leaves out null ones by default, so fields that were
        // never set do not appear. Passing getClass() makes a subclass instance serialise with its
        // own fields as well.
        Gson gson = new Gson();
        return gson.toJson(this, this.getClass());
    }

}
