/*
 * Carries one push message as a mutable bean: the raw and parsed text, read and call-answered
 * flags, the device, channel and alarm it refers to, and a long set of string attributes with
 * image paths. Every field is public and each accessor only reads or writes one field, so code may
 * use fields directly or through accessors with the same effect. Several fields have two accessor
 * names, the second set placed after toString, so a value stored through one name reads back
 * through the other.
 */
package com.mm.db;

public class PushMsgHolder {
    /**
     * Shared by getMessageId and getId; there is no separate id field, so both return the same
     * number.
     */
    public int messageId;
    /** The user has opened the message (column msgRead). */
    public boolean read;
    /** The door-station call of the message was answered (column callAnswered). */
    public boolean mCallAnswered;
    /**
     * Raw text kept beside the parsed form; unlike mParseMsg it has only the getOriginalMsg and
     * setOriginalMsg accessors.
     */
    public String mOriginalMsg;
    /**
     * Written by setParseMsg and setMsg and read by getParseMsg and getMsg, so the two pairs are
     * interchangeable.
     */
    public String mParseMsg;
    /**
     * Reached only through isCloud and setCloud; false until set.
     */
    public boolean cloud;
    /**
     * The field and its getter share the name isBelong while the setter is setBelong; direct
     * access uses the field spelling.
     */
    public boolean isBelong;
    /**
     * Written by setBelongType and setType; there is no getType, so read it back with
     * getBelongType. It is 0 when never set.
     */
    public int mBelongType;
    /**
     * Also reached as getDeviceName and setDeviceName.
     */
    public String devName;
    /**
     * Returned by getUid and written by setUid; it is the only uid field in the class.
     */
    public String uid;
    /**
     * Kept as text rather than a number; getChannelNum and setChannelNum reach this same field.
     */
    public String chnNum;
    /**
     * This field is returned by getAlarmType. The separate alarmTypeLabel field further down is
     * returned by getAlarmTypeLabel. The two are independent, so setting one leaves the other
     * unchanged.
     */
    public String alarmType;
    /**
     * Kept as text with no parsing here; getAlarmTime and setAlarmTime read and write this same
     * field.
     */
    public String dateTime;
    /**
     * Defaults to 0, so an unset device and a device id of 0 look the same.
     */
    public int deviceId;

    public String means;


    /**
     * areaNo and zoneNo default to 0 when the message never set them.
     */
    public int areaNo;
    public int zoneNo;
    public String target;
    public String callId;
    public String senseMethod;
    public String solarDesc;
    public String solarName;
    public String solarDeviceId;
    public String partName;
    public String alarmBoxIndex;
    public String alarmIndex;
    public boolean supportPass;
    /**
     * The explicit 0 matches the Java default for int, so it changes nothing at construction.
     */
    public int lockNum = 0;
    public int tcpPort;
    public boolean encryptedStream;

    public  String dataBaseName;
    /**
     * An int that stays 0 when unset, so a missing similarity and a similarity of 0 cannot be told
     * apart.
     */
    public  int similarity;
    public  String candPath;
    public String objPath;
    public String name;
    public String channelName;
    public String oriPath;
    /**
     * Starts as the four-letter text "null", not a null reference, as does bigImage; a test for
     * null is false on an unset holder, and code must compare against the text instead.
     */
    public String smallImage = "null";
    public  String bigImage = "null";
    public  String objectType;
    public  String value;
    public  String mode;
    public  String sex;
    public  String glasses;
    /**
     * The field is spelled smile, but it is reached through getSmile and setSmile. Code that
     * accesses the field directly must use the field's own spelling.
     */
    public  String smile;
    public  String mask;
    public  String beard;
    public  String age;
    /**
     * Held as one string; any structure inside it is not parsed here.
     */
    public  String candidates;
    /**
     * Distinct from alarmType; it is reached only through getAlarmTypeLabel and
     * setAlarmTypeLabel.
     */
    public  String alarmTypeLabel;
    /**
     * Reached only through isEnabledA and setEnabledA; neither this field nor mIsEnabledB is
     * printed by toString.
     */
    public  boolean mIsEnabledA;
    public  boolean mIsEnabledB;
    

    
    public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageID) {
		this.messageId = messageID;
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
		return cloud;
	}
	public void setCloud(boolean isCloud) {
		this.cloud = isCloud;
	}
	public boolean isBelong() {
		return isBelong;
	}
	public void setBelong(boolean isBelong) {
		this.isBelong = isBelong;
	}
	public int getBelongType() {
		return mBelongType;
	}
	public void setBelongType(int belongType) {
		this.mBelongType = belongType;
	}
	public String getDevName() {
		return devName;
	}
	public void setDevName(String devName) {
		this.devName = devName;
	}
	public boolean isSupportPass() {
		return supportPass;
	}
	public void setSupportPass(boolean supportPass) {
		this.supportPass = supportPass;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * The getter is named for uid, but it returns uid. There is no field named uid in this
	 * class.
	 */
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public boolean isEncryptedStream() {
		return encryptedStream;
	}
	public void setEncryptedStream(boolean encryptedStream) {
		this.encryptedStream = encryptedStream;
	}
	public int getAreaNo() {
		return areaNo;
	}
	public void setAreaNo(int areaNo) {
		this.areaNo = areaNo;
	}
	public String getChnNum() {
		return chnNum;
	}
	public void setChnNum(String chnNum) {
		this.chnNum = chnNum;
	}
	public boolean isEnabledA() {
		return mIsEnabledA;
	}
	public void setEnabledA(boolean isEnabledA) {
		this.mIsEnabledA = isEnabledA;
	}
	public int getZoneNo() {
		return zoneNo;
	}
	public void setZoneNo(int zoneNo) {
		this.zoneNo = zoneNo;
	}
	public String getAlarmType() {
		return alarmType;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public boolean isEnabledB() {
		return mIsEnabledB;
	}
	public void setEnabledB(boolean isEnabledB) {
		this.mIsEnabledB = isEnabledB;
	}
	public int getLockNum() {
		return lockNum;
	}
	public void setLockNum(int lockNum) {
		this.lockNum = lockNum;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public int getTcpPort() {
		return tcpPort;
	}
	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}


	public String getMeans() {
		return means;
	}
	public void setMeans(String means) {
		this.means = means;
	}
	public int getSimilarity() {
		return similarity;
	}
	public void setSimilarity(int similarity) {
		this.similarity = similarity;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
	public String getSenseMethod() {
		return senseMethod;
	}
	public void setSenseMethod(String senseMethod) {
		this.senseMethod = senseMethod;
	}
	public String getSolarDesc() {
		return solarDesc;
	}
	public void setSolarDesc(String solarDesc) {
		this.solarDesc = solarDesc;
	}
	public String getSolarName() {
		return solarName;
	}
	public void setSolarName(String solarName) {
		this.solarName = solarName;
	}
	public String getSolarDeviceId() {
		return solarDeviceId;
	}
	public void setSolarDeviceId(String solarDeviceId) {
		this.solarDeviceId = solarDeviceId;
	}
	public String getPartName() {
		return partName;
	}
	public void setPartName(String partName) {
		this.partName = partName;
	}
	public String getAlarmBoxIndex() {
		return alarmBoxIndex;
	}
	public void setAlarmBoxIndex(String alarmBoxIndex) {
		this.alarmBoxIndex = alarmBoxIndex;
	}
	public String getAlarmIndex() {
		return alarmIndex;
	}
	public void setAlarmIndex(String alarmIndex) {
		this.alarmIndex = alarmIndex;
	}
	public String getDataBaseName() {
		return dataBaseName;
	}
	public void setDataBaseName(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}
	/**
	 * candPath, objPath and oriPath begin with a capital letter and are assigned without "this.".
	 * That works because the parameter names differ from the field names only in case.
	 */
	public String getCandPath() {
		return candPath;
	}
	public void setCandPath(String candPath) {
		this.candPath = candPath;
	}
	public String getObjPath() {
		return objPath;
	}
	public void setObjPath(String objPath) {
		this.objPath = objPath;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getOriPath() {
		return oriPath;
	}
	public void setOriPath(String oriPath) {
		this.oriPath = oriPath;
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
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getGlasses() {
		return glasses;
	}
	public void setGlasses(String glasses) {
		this.glasses = glasses;
	}
	public String getSmile() {
		return smile;
	}
	public void setSmile(String smile) {
		this.smile = smile;
	}
	public String getMask() {
		return mask;
	}
	/**
	 * The capitalized parameter is assigned through this.mask, so the field is set as in the other
	 * setters; the same holds for setBeard, setAge and setCandidates.
	 */
	public void setMask(String Mask) {
		this.mask = Mask;
	}
	public String getBeard() {
		return beard;
	}
	public void setBeard(String Beard) {
		this.beard = Beard;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String Age) {
		this.age = Age;
	}
	public String getCandidates() {
		return candidates;
	}
	public void setCandidates(String Candidates) {
		this.candidates = Candidates;
	}
	public String getAlarmTypeLabel() {
		return alarmTypeLabel;
	}
	/**
	 * The parameter is named AlarmType, but it writes alarmTypeLabel and leaves alarmType
	 * untouched.
	 */
	public void setAlarmTypeLabel(String AlarmType) {
		this.alarmTypeLabel = AlarmType;
	}
	
	/**
	 * Lists every field, including both alarm type fields, under their field names rather than
	 * their getter names. For example, the smile field is printed as smile.
	 */
	@Override
    public String toString() {
        // Text fields are wrapped in single quotes and numbers and booleans are bare. On a new
        // holder uid prints as uid='null' and smallImage as smallImage='null', so an unset
        // reference and the default text look alike in logs. The two read flags come last, not in
        // declaration order.
        return "PushMsgHolder{" +
                "messageId=" + messageId +
                ", mOriginalMsg='" + mOriginalMsg + '\'' +
                ", mParseMsg='" + mParseMsg + '\'' +
                ", cloud=" + cloud +
                ", isBelong=" + isBelong +
                ", mBelongType=" + mBelongType +
                ", devName='" + devName + '\'' +
                ", uid='" + uid + '\'' +
                ", chnNum='" + chnNum + '\'' +
                ", alarmType='" + alarmType + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", deviceId=" + deviceId +

                ", means='" + means + '\'' +
                ", areaNo=" + areaNo +
                ", zoneNo=" + zoneNo +
                ", target='" + target + '\'' +
                ", callId='" + callId + '\'' +
                ", senseMethod='" + senseMethod + '\'' +
                ", solarDesc='" + solarDesc + '\'' +
                ", solarName='" + solarName + '\'' +
                ", solarDeviceId='" + solarDeviceId + '\'' +
                ", partName='" + partName + '\'' +
                ", alarmBoxIndex='" + alarmBoxIndex + '\'' +
                ", alarmIndex='" + alarmIndex + '\'' +
                ", supportPass=" + supportPass +
                ", lockNum=" + lockNum +
                ", tcpPort=" + tcpPort +
                ", encryptedStream=" + encryptedStream +

                ", dataBaseName='" + dataBaseName + '\'' +
				", similarity=" + similarity +
				", candPath='" + candPath + '\'' +
				", objPath='" + objPath + '\'' +
				", name='" + name + '\'' +
				", channelName='" + channelName + '\'' +
				", oriPath='" + oriPath + '\'' +
				", smallImage='" + smallImage + '\'' +
				", bigImage='" + bigImage + '\'' +
				", objectType='" + objectType + '\'' +
				", value='" + value + '\'' +
				", mode='" + mode + '\'' +
				", sex='" + sex + '\'' +
				", glasses='" + glasses + '\'' +
				", smile='" + smile + '\'' +
				", mask='" + mask + '\'' +
				", beard='" + beard + '\'' +
				", age='" + age + '\'' +
				", candidates='" + candidates + '\'' +
				", alarmTypeLabel='" + alarmTypeLabel + '\'' +
				", read=" + read +
				", mCallAnswered=" + mCallAnswered +
				'}';
    }

    /**
     * isMsgRead and isRead both return the read field, and setMsgRead and setRead both write it,
     * so either pair may be used.
     */
    public boolean isMsgRead() {
        return read;
    }

    public void setMsgRead(boolean msgRead) {
        this.read = msgRead;
    }

    /**
     * The only accessor pair for mCallAnswered; it stays false until setCallAnswered(true) is
     * called.
     */
    public boolean isCallAnswered() {
        return mCallAnswered;
    }

    public void setCallAnswered(boolean callAnswered) {
        this.mCallAnswered = callAnswered;
    }

    // The names the message loader uses: msg is the parsed message, type the belong type (0
    // video devices, 1 door stations, 2 alarm boxes), read the read flag.

    public int getId() {
        // Alias of getMessageId with no matching setId; set the value with setMessageId.
        return messageId;
    }

    /**
     * Returns mParseMsg, not mOriginalMsg.
     */
    public String getMsg() {
        return mParseMsg;
    }

    public void setMsg(String msg) {
        this.mParseMsg = msg;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Writes mBelongType, the same field as setBelongType; for example, setType(2) makes
     * getBelongType return 2.
     */
    public void setType(int type) {
        this.mBelongType = type;
    }

    public String getDeviceName() {
        return devName;
    }

    public void setDeviceName(String deviceName) {
        this.devName = deviceName;
    }

    public String getChannelNum() {
        return chnNum;
    }

    public void setChannelNum(String channelNum) {
        this.chnNum = channelNum;
    }

    /**
     * Returns dateTime, the same value as getDateTime, not a separately stored alarm time.
     */
    public String getAlarmTime() {
        return dateTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.dateTime = alarmTime;
    }
}
