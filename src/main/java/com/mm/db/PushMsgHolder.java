package com.mm.db;

/**
 * Carries one parsed push message. Every field is public and also has a getter and setter, so both
 * ways of access read and write the same value. A maintainer renaming or retyping a field must
 * update both, and toString as well.
 */
public class PushMsgHolder {
    public int mMessageID;
    /** The user has opened the message (column msgRead). */
    public boolean mMsgRead;
    /** The door-station call of the message was answered (column callAnswered). */
    public boolean mCallAnswered;
    /**
     * Keeps the raw message text, while mParseMsg holds the text after parsing. The class never
     * derives one from the other.
     */
    public String mOriginalMsg;
    public String mParseMsg;
    public boolean mIsCloud;
    public boolean mIsBelong;
    public int mBelongType;
    public String mStrDevName;
    public String mStrUID;
    public String mStrChnNum;
    /**
     * This field is returned by getAlarmType. The separate mAlarmType field further down is
     * returned by getAlarmTypeLabel. The two are independent, so setting one leaves the other
     * unchanged.
     */
    public String mStrAlarmType;
    public String mStrDateTime;
    public int mDeviceId;

    public String mMeans;


    public int mAreaNo;
    public int mZoneNo;
    public String mTarget;
    public String mCallID;
    public String mSenseMethod;
    public String mSolarDesc;
    public String mSolarName;
    public String mSolarDeviceId;
    public String mPartName;
    public String mAlarmBoxIndex;
    public String mAlarmIndex;
    public boolean supportPass;
    /**
     * Starts at 0 explicitly; every other numeric field here also defaults to 0 under Java rules.
     */
    public int mLockNum = 0;
    public int mTcpPort;
    public boolean isEncryptedStream;

    public  String mDataBaseName;
    public  int similarity;
    public  String CandPath;
    public String ObjPath;
    public String mName;
    public String mChannelName;
    public String OriPath;
    /**
     * Both image fields start as the four-letter string "null", not a null reference. A check
     * written as == null will not detect an image that was never set, and toString prints 'null'
     * in quotes for them.
     */
    public String smallImage = "null";
    public  String bigImage = "null";
    public  String objectType;
    public  String value;
    public  String mMode;
    public  String mSex;
    public  String mGlasses;
    /**
     * The field is spelled mSimle, but it is reached through getSmile and setSmile. Code that
     * accesses the field directly must use the field's own spelling.
     */
    public  String mSimle;
    public  String mMask;
    public  String mBeard;
    public  String mAge;
    public  String mCandidates;
    /**
     * Distinct from mStrAlarmType; it is reached only through getAlarmTypeLabel and
     * setAlarmTypeLabel.
     */
    public  String mAlarmType;
    /**
     * mIsEnabledA and mIsEnabledB are two independent flags. Nothing in this class sets one from
     * the other.
     */
    public  boolean mIsEnabledA;
    public  boolean mIsEnabledB;
    

    
    public int getMessageId() {
		return mMessageID;
	}
	public void setMessageId(int messageID) {
		this.mMessageID = messageID;
	}
	// Getter and Setter
    public String getOriginalMsg() {
		return mOriginalMsg;
	}
	public void setOriginalMsg(String originalMsg) {
		this.mOriginalMsg = originalMsg;
	}
	public String getParseMsg() {
		return mParseMsg;
	}
	public void setParseMsg(String parseMsg) {
		this.mParseMsg = parseMsg;
	}
	public boolean isCloud() {
		return mIsCloud;
	}
	public void setCloud(boolean isCloud) {
		this.mIsCloud = isCloud;
	}
	public boolean isBelong() {
		return mIsBelong;
	}
	public void setBelong(boolean isBelong) {
		this.mIsBelong = isBelong;
	}
	public int getBelongType() {
		return mBelongType;
	}
	public void setBelongType(int belongType) {
		this.mBelongType = belongType;
	}
	public String getDevName() {
		return mStrDevName;
	}
	public void setDevName(String devName) {
		this.mStrDevName = devName;
	}
	public boolean isSupportPass() {
		return supportPass;
	}
	public void setSupportPass(boolean supportPass) {
		this.supportPass = supportPass;
	}
	public int getDeviceId() {
		return mDeviceId;
	}
	public void setDeviceId(int deviceId) {
		this.mDeviceId = deviceId;
	}
	/**
	 * The getter is named for uid, but it returns mStrUID. There is no field named uid in this
	 * class.
	 */
	public String getUid() {
		return mStrUID;
	}
	public void setUid(String uid) {
		this.mStrUID = uid;
	}
	public boolean isEncryptedStream() {
		return isEncryptedStream;
	}
	public void setEncryptedStream(boolean isEncryptedStream) {
		this.isEncryptedStream = isEncryptedStream;
	}
	public int getAreaNo() {
		return mAreaNo;
	}
	public void setAreaNo(int areaNo) {
		this.mAreaNo = areaNo;
	}
	/**
	 * The channel number is held as a String, not an int, so it is passed along without any
	 * parsing.
	 */
	public String getChnNum() {
		return mStrChnNum;
	}
	public void setChnNum(String chnNum) {
		this.mStrChnNum = chnNum;
	}
	public boolean isEnabledA() {
		return mIsEnabledA;
	}
	public void setEnabledA(boolean isEnabledA) {
		this.mIsEnabledA = isEnabledA;
	}
	public int getZoneNo() {
		return mZoneNo;
	}
	public void setZoneNo(int zoneNo) {
		this.mZoneNo = zoneNo;
	}
	public String getAlarmType() {
		return mStrAlarmType;
	}
	public void setAlarmType(String alarmType) {
		this.mStrAlarmType = alarmType;
	}
	public boolean isEnabledB() {
		return mIsEnabledB;
	}
	public void setEnabledB(boolean isEnabledB) {
		this.mIsEnabledB = isEnabledB;
	}
	public int getLockNum() {
		return mLockNum;
	}
	public void setLockNum(int lockNum) {
		this.mLockNum = lockNum;
	}
	/**
	 * The date and time are kept as text exactly as supplied; this class does no parsing or
	 * formatting on them.
	 */
	public String getDateTime() {
		return mStrDateTime;
	}
	public void setDateTime(String dateTime) {
		this.mStrDateTime = dateTime;
	}
	public int getTcpPort() {
		return mTcpPort;
	}
	public void setTcpPort(int tcpPort) {
		this.mTcpPort = tcpPort;
	}


	public String getMeans() {
		return mMeans;
	}
	public void setMeans(String means) {
		this.mMeans = means;
	}
	public int getSimilarity() {
		return similarity;
	}
	public void setSimilarity(int similarity) {
		this.similarity = similarity;
	}
	public String getTarget() {
		return mTarget;
	}
	public void setTarget(String target) {
		this.mTarget = target;
	}
	public String getCallId() {
		return mCallID;
	}
	public void setCallId(String callId) {
		this.mCallID = callId;
	}
	public String getSenseMethod() {
		return mSenseMethod;
	}
	public void setSenseMethod(String senseMethod) {
		this.mSenseMethod = senseMethod;
	}
	public String getSolarDesc() {
		return mSolarDesc;
	}
	public void setSolarDesc(String solarDesc) {
		this.mSolarDesc = solarDesc;
	}
	public String getSolarName() {
		return mSolarName;
	}
	public void setSolarName(String solarName) {
		this.mSolarName = solarName;
	}
	public String getSolarDeviceId() {
		return mSolarDeviceId;
	}
	public void setSolarDeviceId(String solarDeviceId) {
		this.mSolarDeviceId = solarDeviceId;
	}
	public String getPartName() {
		return mPartName;
	}
	public void setPartName(String partName) {
		this.mPartName = partName;
	}
	public String getAlarmBoxIndex() {
		return mAlarmBoxIndex;
	}
	public void setAlarmBoxIndex(String alarmBoxIndex) {
		this.mAlarmBoxIndex = alarmBoxIndex;
	}
	public String getAlarmIndex() {
		return mAlarmIndex;
	}
	public void setAlarmIndex(String alarmIndex) {
		this.mAlarmIndex = alarmIndex;
	}
	public String getDataBaseName() {
		return mDataBaseName;
	}
	public void setDataBaseName(String mDataBaseName) {
		this.mDataBaseName = mDataBaseName;
	}
	/**
	 * CandPath, ObjPath and OriPath begin with a capital letter and are assigned without "this.".
	 * That works because the parameter names differ from the field names only in case.
	 */
	public String getCandPath() {
		return CandPath;
	}
	public void setCandPath(String candPath) {
		CandPath = candPath;
	}
	public String getObjPath() {
		return ObjPath;
	}
	public void setObjPath(String objPath) {
		ObjPath = objPath;
	}
	public String getName() {
		return mName;
	}
	public void setName(String mName) {
		this.mName = mName;
	}
	public String getChannelName() {
		return mChannelName;
	}
	public void setChannelName(String mChannelName) {
		this.mChannelName = mChannelName;
	}
	public String getOriPath() {
		return OriPath;
	}
	public void setOriPath(String oriPath) {
		OriPath = oriPath;
	}
	public String getSmallImage() {
		return smallImage;
	}
	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}
	public String getBigImage() {
		return bigImage;
	}
	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}
	public String getObjectType() {
		return objectType;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getMode() {
		return mMode;
	}
	public void setMode(String mode) {
		this.mMode = mode;
	}
	public String getSex() {
		return mSex;
	}
	public void setSex(String mSex) {
		this.mSex = mSex;
	}
	public String getGlasses() {
		return mGlasses;
	}
	public void setGlasses(String glasses) {
		this.mGlasses = glasses;
	}
	public String getSmile() {
		return mSimle;
	}
	public void setSmile(String smile) {
		this.mSimle = smile;
	}
	public String getMask() {
		return mMask;
	}
	public void setMask(String Mask) {
		this.mMask = Mask;
	}
	public String getBeard() {
		return mBeard;
	}
	public void setBeard(String Beard) {
		this.mBeard = Beard;
	}
	public String getAge() {
		return mAge;
	}
	public void setAge(String Age) {
		this.mAge = Age;
	}
	public String getCandidates() {
		return mCandidates;
	}
	public void setCandidates(String Candidates) {
		this.mCandidates = Candidates;
	}
	public String getAlarmTypeLabel() {
		return mAlarmType;
	}
	public void setAlarmTypeLabel(String AlarmType) {
		this.mAlarmType = AlarmType;
	}
	
	/**
	 * Lists every field, including both alarm type fields, under their field names rather than
	 * their getter names. For example, the smile field is printed as mSimle.
	 */
	@Override
    public String toString() {
        return "PushMsgHolder{" +
                "mMessageID=" + mMessageID +
                ", mOriginalMsg='" + mOriginalMsg + '\'' +
                ", mParseMsg='" + mParseMsg + '\'' +
                ", mIsCloud=" + mIsCloud +
                ", mIsBelong=" + mIsBelong +
                ", mBelongType=" + mBelongType +
                ", mStrDevName='" + mStrDevName + '\'' +
                ", mStrUID='" + mStrUID + '\'' +
                ", mStrChnNum='" + mStrChnNum + '\'' +
                ", mStrAlarmType='" + mStrAlarmType + '\'' +
                ", mStrDateTime='" + mStrDateTime + '\'' +
                ", mDeviceId=" + mDeviceId +

                ", mMeans='" + mMeans + '\'' +
                ", mAreaNo=" + mAreaNo +
                ", mZoneNo=" + mZoneNo +
                ", mTarget='" + mTarget + '\'' +
                ", mCallID='" + mCallID + '\'' +
                ", mSenseMethod='" + mSenseMethod + '\'' +
                ", mSolarDesc='" + mSolarDesc + '\'' +
                ", mSolarName='" + mSolarName + '\'' +
                ", mSolarDeviceId='" + mSolarDeviceId + '\'' +
                ", mPartName='" + mPartName + '\'' +
                ", mAlarmBoxIndex='" + mAlarmBoxIndex + '\'' +
                ", mAlarmIndex='" + mAlarmIndex + '\'' +
                ", supportPass=" + supportPass +
                ", mLockNum=" + mLockNum +
                ", mTcpPort=" + mTcpPort +
                ", isEncryptedStream=" + isEncryptedStream +

                ", mDataBaseName='" + mDataBaseName + '\'' +
				", similarity=" + similarity +
				", CandPath='" + CandPath + '\'' +
				", ObjPath='" + ObjPath + '\'' +
				", mName='" + mName + '\'' +
				", mChannelName='" + mChannelName + '\'' +
				", OriPath='" + OriPath + '\'' +
				", smallImage='" + smallImage + '\'' +
				", bigImage='" + bigImage + '\'' +
				", objectType='" + objectType + '\'' +
				", value='" + value + '\'' +
				", mMode='" + mMode + '\'' +
				", mSex='" + mSex + '\'' +
				", mGlasses='" + mGlasses + '\'' +
				", mSimle='" + mSimle + '\'' +
				", mMask='" + mMask + '\'' +
				", mBeard='" + mBeard + '\'' +
				", mAge='" + mAge + '\'' +
				", mCandidates='" + mCandidates + '\'' +
				", mAlarmType='" + mAlarmType + '\'' +
				", mMsgRead=" + mMsgRead +
				", mCallAnswered=" + mCallAnswered +
				'}';
    }

    public boolean isMsgRead() {
        return mMsgRead;
    }

    public void setMsgRead(boolean msgRead) {
        this.mMsgRead = msgRead;
    }

    public boolean isCallAnswered() {
        return mCallAnswered;
    }

    public void setCallAnswered(boolean callAnswered) {
        this.mCallAnswered = callAnswered;
    }
}
