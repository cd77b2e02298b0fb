package com.mm.Api;

import android.util.Log;

/**
 * Java wrapper over one native player object that the library creates. Each public method forwards
 * to a static native method together with mHandle. Once the handle is 0 (creation returned 0, or
 * destroyObject has run), each call does nothing and returns its fallback value.
 */
public class PlayerComponentApi {
	
	/**
	 * 检查播放器索引值失败
	 * @see #getWinIndexByPlayHandle
	 */
	public static final int STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED = -1;
	
	/**
	 * 播放器状态播放中
	 */
	public static final int STATUS_PLAYING = 0;
	/**
	 * 播放器状态停止
	 */
	public static final int STATUS_STOPED = 1;
	/**
	 * 播放器状态暂停
	 */
	public static final int STATUS_PAUSE = 2;
	/**
	 * 播放器状态请求中
	 */
	public static final int STATUS_REQUESING = 3;
	/**
	 * 播放器状态请求失败
	 */
	public static final int STATUS_FAILED = 4;
	
	/**
	 * 播放结果状态值--播放
	 */
	public static final int RESULT_SOURCE_PLAY = 0;
	/**
	 * 播放结果状态值--停止
	 */
	public static final int RESULT_SOURCE_STOP = 1;
	/**
	 * 播放结果状态值--暂停
	 */
	public static final int RESULT_SOURCE_PAUSE = 2;
	/**
	 * 播放结果状态值--恢复
	 */
	public static final int RESULT_SOURCE_RESUME = 3;
	/**
	 * 播放结果状态值--时间轴
	 */
	public static final int RESULT_SOURCE_SEEK = 4;
	
	/**
	 * 录像时使用，录像格式为DAV
	 */
	public static final int RECORDER_TYPE_DAV = 0;
	/**
	 * 录像时使用，录像格式为MP4
	 */
	public static final int RECORDER_TYPE_MP4 = 1;
	
	//STRATEG_V_ACTION就是Value_ACTION，策略对应的动作，值编号从100开始
	/**
	 * 策略---与摄像头视频相关的操作----"播放"命令,取值100
	 */
	public static final int STRATEG_V_ACTION_PLAY = 100;
	/**
	 * 策略---与摄像头视频相关的操作----"停止"命令,取值101
	 */
	public static final int STRATEG_V_ACTION_STOP = 101;
    /**
     * 策略---与摄像头视频相关的操作----"暂停"命令,取值102
     */
	public static final int STRATEG_V_ACTION_PAUSE = 102;
    /**
     * 策略---与摄像头视频相关的操作----"恢复"命令,取值103
     */
	public static final int STRATEG_V_ACTION_RESUME = 103;
	/**
	 * 策略---与摄像头视频相关的操作----"不显示"命令,取值104
	 */
	public static final int STRATEG_V_ACTION_DISPLAY_NOT = 104;
	/**
	 * 策略---与摄像头视频相关的操作----"显示"命令,取值105
	 */
	public static final int STRATEG_V_ACTION_DISPLAY_YES = 105;
	/**
	 * 策略---"暂停"和"停止录像"命令,取值106
	 */
	public static final int STRATEG_V_ACTION_PAUSE_AND_STOP_RECORDING = 106;
	
  //STRATEG_V_BOOL就是Value_BOOL,值编号从0开始
	/**
	 * 策略---取值false,值编号为0
	 */
	public static final int STRATEG_V_BOOL_FALSE = 0;
	/**
	 * 策略---取值true,值编号为1
	 */
	public static final int STRATEG_V_BOOL_TRUE = 1;
	
	
	//STRATEG_C就是Condition,策略发生的条件，值编号从1000开始
	
	/**
	 * 策略---发生的条件---页面切换中的离开页面,取值1000
	 */
	public static final int STRATEG_C_PAGE_CHAGE_LEAF_PAGE = 1000;
	/**
	 * 	策略---发生的条件---页面切换中的进入页面,取值1001
	 */
	public static final int STRATEG_C_PAGE_CHAGE_ENTER_PAGE = 1001;
	/**
	 * 	策略---发生的条件---窗口最大化，取值1002
	 */
	public static final int STRATEG_C_MAXIMINE_WINDOW = 1002;
	/**
	 * 	策略---发生的条件---窗口恢复正常状态，取值1003
	 */
	public static final int STRATEG_C_RESUME_WINDOW = 1003;
	/**
	 * 	策略---发生的条件---切分时离开播放器，取值1004
	 */
	public static final int STRATEG_C_SPLITE_LEAF_PLAYER = 1004;
	/**
	 * 	策略---发生的条件---切分时进入播放器，取值1005
	 */
	public static final int STRATEG_C_SPLITE_ENTER_PLAYER = 1005;
	
	
	//STRATEG_SUB_C 子条件编号，从0开始
	/**
	 * 	默认策略---子编号,取值0
	 */
	public static final int STRATEG_SUB_C_DEFAULT = 0;
	/**
	 * 	策略---子编号为：正在录像,取值1
	 */
	public static final int STRATEG_SUB_C_PLAYER_IS_RECORDING = 1;

	/**
	 * 设置监听类的对象，用于回调
	 * @param windowListener 回调对象
	 */
	public void setWindowListener(Object windowListener) {
		// Every wrapper in this class checks the handle first, so no native call ever receives
		// handle 0.
		if (mHandle != 0L)
		setWindowListener(windowListener, mHandle);
	}
	
	/**
	 * 设置页面的handle
	 * @param pageHandle 页面的handle
	 */
	public void setPageHandle(long pageHandle) {
		if (mHandle != 0L)
		setPageHandle(pageHandle, mHandle);
	}
	
	/**
	 * 设置网络相关
	 * @param ipState 0:外网IP，1：内网IP
	 */
	public void setNetworkParameter(int ipState) {
		if (mHandle != 0L)
		setNetworkParameter(ipState, mHandle);
	}
	
	/**
	 * 添加窗口索引对应的相机
	 * @param winIndex 窗口索引
	 * @param cameraId 相机
	 */
	public void addCamera(int winIndex, String cameraId) {
		if (mHandle != 0L)
			addCamera(winIndex, cameraId, mHandle);
	}
	
	/**
	 * 查找窗口索引对应的相机
	 * @param winIndex 窗口索引
	 * @return 如果找到，那么返回相机，否则返回null
	 * 
	 */
	public String getCamera(int winIndex) {
		// Stays null when the handle is 0, so a caller cannot tell an invalid handle from a window
		// with no camera.
		String ret = null;
		if (mHandle != 0L)
			ret = getCamera(winIndex, mHandle);
		return ret;
	}
	
	/**
	 * 删除索引对应的相机
	 * @param winIndex 窗口索引
	 */
	public void removeCamera(int winIndex) {
		if (mHandle != 0L)
			removeCamera(winIndex, mHandle);
	}
	
	/**
	 * 获得所有索引对应的相机
	 * @return json字符串，句柄无效时返回null
	 */
	public String getAllCamera() {
		String ret = null;
		if (mHandle != 0L)
			ret = getAllCamera(mHandle);
		return ret;
	}
	
	/**
	 * 获得所有相机的索引值
	 * @return json字符串，句柄无效时返回null
	 */
	public String getAllCameraIndex() {
		String ret = null;
		if (mHandle != 0L)
			ret = getAllCameraIndex(mHandle);
		return ret;
	}
	
	/**
	 * 判断是否没有相机
	 * @return true（没有相机），false（有相机或句柄无效）
	 */
	public boolean isCameraMapEmpty() {
		// Returns false when the handle is 0, the same answer as "cameras present". Check the
		// handle before treating false as meaning the map is non-empty.
		boolean ret = false;
		if (mHandle != 0L)
			ret = isCameraMapEmpty(mHandle);
		return ret;
	}
	
	/**
	 * 添加一个索引对应的兄弟相机
	 * @param index 窗口索引
	 * @param brotherIndex 兄弟窗口索引
	 * @param camera 要添加的相机
	 * @return 是否添加成功
	 */
	public boolean addBrotherCamera(int index, int brotherIndex, String camera) {
		boolean ret = false;
		if (mHandle != 0L)
			ret = addBrotherCamera(index, brotherIndex, camera, mHandle);
		return ret;
	}
	
	/**
	 * 获得指定索引对应的兄弟相机
	 * @param index 窗口索引
	 * @return 返回该索引对应的兄弟相机，若不存在，则返回null
	 */
	public String getBrotherCamera(int index) {
		String retCode = null;
		if (mHandle != 0L)
			retCode = getBrotherCamera(index, mHandle);
		return retCode;
	}
	
	/**
	 * 删除给定索引的兄弟相机
	 * @param index 窗口索引
	 */
	public void removeBrotherCamera(int index) {
		if (mHandle != 0L)
			removeBrotherCamera(index, mHandle);
	}
	
	/**
	 * clear all cameras
	 */
	public void clearCameras() {
		if (mHandle != 0L)
			clearCameras(mHandle);
	}
	
	/**
	 * 子码流和主窗口对调
	 * @param index winIndex
	 * @param useSubStream 是否使用子码流
	 * @return 是否切换成功
	 */
	public boolean switchPlayer(int index, boolean useSubStream) {
		boolean ret = false;
		if (mHandle != 0L)
			ret = switchPlayer(index, useSubStream, mHandle);
		return ret;
	}
	
	/**
	 * 根据playHandle获取窗口索引
	 * @param playHandle 播放句柄
	 * @return 窗口索引，失败返回STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED
	 */
	public int getWinIndexByPlayHandle(long playHandle) {
		// The -1 fallback is shared by the play, stop, pause, resume, seek and audio wrappers
		// below, so in those methods -1 means "invalid handle" and not "index lookup failed".
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = getWinIndexByPlayHandle(playHandle, mHandle);
		return retCode;
	}
	
    /**
     * 通过窗口索引开始播放
     * @param winIndex 窗口索引
     * @return 播放器状态值，句柄无效时返回-1
     */
	public int play(int winIndex) {
		// With a valid handle the result is whatever the native call returns; -1 is produced here
		// only for a 0 handle.
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = play(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 异步播放指定窗口视频
	 * @param winIndex 窗口索引
	 */
	public void playAsync(int winIndex) {
		if (mHandle != 0L)
			playAsync(winIndex, mHandle);
	}
		
	/**
	 * 通过窗口索引停止播放
	 * @param winIndex 窗口索引
	 * @return 返回停止状态值，句柄无效时返回-1
	 */
	public int stop(int winIndex) {
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = stop(winIndex, mHandle);
		return retCode;
	}
		
	/**
	 * 异步停止指定窗口视频
	 * @param winIndex 窗口索引
	 */
	public void stopAsync(int winIndex) {
		if (mHandle != 0L)
			stopAsync(winIndex, mHandle);
	}
	
	/**
	 * 通过窗口索引暂停播放
	 * @param winIndex 窗口索引
	 * @return 返回暂停状态，句柄无效时返回-1
	 */
	public int pause(int winIndex) {
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = pause(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 异步暂停指定窗口视频
	 * @param winIndex 窗口索引
	 */
	public void pauseAsync(int winIndex) {
		if (mHandle != 0L)
			pauseAsync(winIndex, mHandle);
	}
	
	/**
	 * 通过窗口索引恢复播放
	 * @param winIndex 窗口索引
	 * @return 返回播放器状态，句柄无效时返回-1
	 */
	public int resume(int winIndex){
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = resume(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 异步恢复指定窗口视频
	 * @param winIndex 窗口索引
	 */
	public void resumeAsync(int winIndex) {
		if (mHandle != 0L)
			resumeAsync(winIndex, mHandle);
	}
	
	/**
	 * 拖动到指定时间
	 * 
	 * @param winIndex 窗口索引
	 * @param time 时间
	 * @return 句柄无效时返回-1
	 */
	public int seek(int winIndex, long time) {
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = seek(winIndex, time, mHandle);
		return retCode;
	}
	
	/**
	 * 异步时间轴
	 * @param winIndex
	 * @param time
	 */
	public void seekAsync(int winIndex, long time) {
		if (mHandle != 0L)
			seekAsync(winIndex, time, mHandle);
	}
	
	/**
	 *  通知当前页面播放
	 */
	public void playCurPageAsync() {
		if (mHandle != 0L)
			playCurPageAsync(mHandle);
	}	
	
	/**
	 * 通知当前页面停止
	 */
	public void stopCurPageAsync() {
		if (mHandle != 0L)
			stopCurPageAsync(mHandle);
	}
	
	/**
	 * 通知当前页面暂停
	 */
	public void pauseCurPageAsync() {
		if (mHandle != 0L)
			pauseCurPageAsync(mHandle);
	}
	
	/**
	 * 通知当前页面恢复
	 */	
	public void resumeCurPageAsync() {
		if (mHandle != 0L)
			resumeCurPageAsync(mHandle);
	}	
		
	/**
	 * 关闭所有音频
	 */
	public void closeAllAudio() {
		if (mHandle != 0L)
			closeAllAudio(mHandle);
	}
	
	/**
	 * 播放指定播放器音频
	 * @param playId 播放器索引
	 * @return -1（句柄无效）或播放器状态值（播放，停止，暂停，请求，失败）
	 */
	public int playAudio(int playId) {
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = playAudio(playId, mHandle);
		return retCode;
	}
	
	/**
	 * 停止指定播放器的音频
	 * @param playId 播放器索引
	 * @return -1（句柄无效）或播放器状态值（播放，停止，暂停，请求，失败）
	 */
	public int stopAudio(int playId) {
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = stopAudio(playId, mHandle);
		return retCode;
	}
	
	/**
	 * 设置指定播放器的播放速度
	 * @param playId 
	 * @param speed
	 */
	public void setPlaySpeed(int playId, float speed) {
		if (mHandle != 0L)
			setPlaySpeed(playId, speed, mHandle);
	}
	
	/**
	 * 获取播放速度
	 * @param playId
	 * @return 播放速度
	 */
	public float getPlaySpeed(int playId) {
		// 0.0f is the fallback when the handle is invalid, which a caller cannot tell apart from a
		// real speed of zero.
		float retCode = 0.0f;
		if (mHandle != 0L)
			retCode = getPlaySpeed(playId, mHandle);
		return retCode;
	}

	/**
	 * 设置播放器码流类型
	 * @param playId
	 * @param streamType	0:mainStream, 1:subStream
	 */
	public void setStreamType(int playId, int streamType) {
		if (mHandle != 0L)
			setStreamType(playId, streamType, mHandle);
	}
	
	/**
	 * 获取播放器码流类型
	 * @param playId
	 * @return -1(句柄无效) 0:mainStream, 1:subStream
	 */
	public int getStreamType(int playId) {
		// -1 marks an invalid handle; valid results are 0 (main stream) and 1 (sub stream).
		int retCode = -1;
		if (mHandle != 0L)
			retCode = getStreamType(playId, mHandle);
		return retCode;
	}

	/**
	 * 获得状态值
	 * @param playId
	 * @return 播放器状态值（播放，停止，暂停，请求，失败）
	 */
	public int getPlayerStatus(int playId) {
		// A native status uses the STATUS_* values 0 to 4; -1 here means only that the handle is
		// invalid.
		int retCode = STATUS_GET_INDEX_BY_PLAYHANDLE_FAILED;
		if (mHandle != 0L)
			retCode = getPlayerStatus(playId, mHandle);
		return retCode;
	}
	
	/**
	 * 截屏
	 * @param playId
	 * @param filePath
	 * @return -1 句柄无效
	 */
	public int snapShot(int playId, String filePath)
	{
		// -1 is returned only for an invalid handle; any other value comes straight from native.
		int retCode = -1;
		if (mHandle != 0L)
			retCode = snapShot(playId, filePath, mHandle);
		return retCode;
	}
	
	/**
	 * 开始录像
	 * @param playId
	 * @param filePath
	 * @param recordType
	 *            0 dav 1 mp4
	 * @return -1 句柄无效
	 */
	public int startRecord(int playId, String filePath, int recordType){
		// recordType takes RECORDER_TYPE_DAV (0) or RECORDER_TYPE_MP4 (1).
		int retCode = -1;
		if (mHandle != 0L)
			retCode = startRecord(playId, filePath, recordType, mHandle);
		return retCode;
	}
	
	/**
	 * 开始录像，可指定录像sdk
	 * @param playId
	 * @param filePath
	 * @param recordType
	 *            0 dav 1 mp4
	 * @param mp4ApiType 录像sdk类型
	 * @return -1 句柄无效
	 */
	public int startRecordEx(int playId, String filePath, int recordType, long mp4ApiType){
		int retCode = -1;
		if (mHandle != 0L)
			retCode = startRecordEx(playId, filePath, recordType, mp4ApiType, mHandle);
		return retCode;
	}
	
	/**
	 * 停止录像
	 * @param playId
	 * @return -1 句柄无效
	 */
	public int stopRecord(int playId){
		int retCode = -1;
		if (mHandle != 0L)
			retCode = stopRecord(playId, mHandle);
		return retCode;
	}

	/**
	 * 播放下一帧
	 * @param playId
	 * @return -1 句柄无效
	 */
	public int playNextFrame(int playId)
	{
		int retCode = -1;
		if (mHandle != 0L)
			retCode = playNextFrame(playId, mHandle);
		return retCode;
	}
	
	/**
	 * 播放连续帧
	 * @param playId
	 * @return -1 句柄无效
	 */
	public int playContinuousFrame(int playId)
	{
		int retCode = -1;
		if (mHandle != 0L)
			retCode = playContinuousFrame(playId, mHandle);
		return retCode;
	}
	
	/**
	 * 预览拖动
	 * @param winIndex
	 */
	public void translate(int winIndex, float offsetX, float offsetY) {
		if (mHandle != 0L)
			translate(winIndex, offsetX, offsetY, mHandle);
	}
	
	/**
	 * 获取预览拖动x
	 * @param winIndex
	 */
	public float getTranslateX(int winIndex) {
		// Returns 0.0f when the handle is invalid, the same as a zero translation.
		float retCode = 0.0f;
		if (mHandle != 0L)
			retCode = getTranslateX(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 获取预览拖动y
	 * @param winIndex
	 */
	public float getTranslateY(int winIndex) {
		float retCode = 0.0f;
		if (mHandle != 0L)
			retCode = getTranslateY(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 设置缩放
	 * @param winIndex
	 */
	public void scale(int winIndex, int factor) {
		if (mHandle != 0L)
			scale(winIndex, factor, mHandle);
	}
	
	/**
	 * 获取缩放值
	 * @param winIndex
	 */
	public float getScale(int winIndex) {
		// Returns 0.0f when the handle is invalid, a value a real scale would not normally have.
		float retCode = 0.0f;
		if (mHandle != 0L)
			retCode = getScale(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 恢复原值
	 * @param winIndex
	 */
	public void setIdentity(int winIndex) {
		if (mHandle != 0L)
			setIdentity(winIndex, mHandle);
	}
	
	/**
	 * 获得当前时间
	 * @param winIndex
	 * @return 句柄无效时返回-1
	 */
	public long getCurTime(int winIndex) {
		// -1 is returned for an invalid handle.
		long retCode = -1;
		if (mHandle != 0L)
			retCode = getCurTime(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 判断索引对应的流是否在播放
	 * @param winIndex 窗口索引
	 * @return true:播放,false：未播放
	 */
	public boolean isStreamPlayed(int winIndex) {
		boolean ret = false;
		if (mHandle != 0L)
			ret = isStreamPlayed(winIndex, mHandle);
		return ret;
	}
	
	/**
	 * 判断是否正在录像
	 * @param winIndex
	 */
	public boolean isRecording(int winIndex) {
		boolean ret = false;
		if (mHandle != 0L)
			ret = isRecording(winIndex, mHandle);
		return ret;
	}
	
	/**
	 * 判断对应的索引是否存在
	 * @param camIndex
	 */
	public boolean isCameraExist(int camIndex) {
		boolean ret = false;
		if (mHandle != 0L)
			ret = isCameraExist(camIndex, mHandle);
		return ret;
	}
	
	/**
	 * 添加策略
	 * @param condition
	 * @param subCondition
	 * @param action
	 */
	public void addStrategy(int condition, int subCondition, int action) {
		// condition takes STRATEG_C_* values, subCondition STRATEG_SUB_C_* values, and action
		// STRATEG_V_* values, e.g. (1000, 1, 106) pauses and stops recording when leaving a page
		// while recording.
		if (mHandle != 0L)
			addStrategy(condition, subCondition, action, mHandle);
	}
	
	/**
	 * 清除策略
	 */
	public void cleanStrategy()
	{
		if (mHandle != 0L)
			cleanStrategy(mHandle);
	}
	
	/**
	 * 窗口最大
	 * @param winIndex
	 * @param maxWidth
	 * @param maxHeight
	 */
	public void onMaxWindow(int winIndex, int maxWidth, int maxHeight) {
		if (mHandle != 0L)
			onMaxWindow(winIndex, maxWidth, maxHeight, mHandle);
	}
	
	/**
	 * 恢复原来窗口
	 * @param winIndex
	 * @param normalWidth
	 * @param normalHeight
	 */
	public void onResumeWindow(int winIndex, int normalWidth, int normalHeight) {
		if (mHandle != 0L)
			onResumeWindow(winIndex, normalWidth, normalHeight, mHandle);
	}
	
	/**
	 * Notifies the native layer that the page changed, passing the window index and the page size.
	 */
	public void onChangePage(int winIndex, int pageWidth, int pageHeight) {
		if (mHandle != 0L)
			onChangePage(winIndex, pageWidth, pageHeight, mHandle);
	}
	
	/**
	 * 切割画面
	 * @param winIndex
	 * @param changeWidth
	 * @param changeHeight
	 * @param splitCount
	 */
	public void onChangeSplit(int winIndex, int changeWidth, int changeHeight, int splitCount) {
		if (mHandle != 0L)
			onChangeSplit(winIndex, changeWidth, changeHeight, splitCount, mHandle);
	}
	
	/**
	 * 电子缩放画面开始
	 * @param winIndex
	 */
	public void onEZoomBegin(int winIndex) {
		if (mHandle != 0L)
			onEZoomBegin(winIndex, mHandle);
	}
	
	/**
	 * 电子缩放
	 * @param winIndex
	 * @param scale
	 */
	public void onEZooming(int winIndex, float scale) {
		if (mHandle != 0L)
			onEZooming(winIndex, scale, mHandle);
	}
	
	/**
	 * 电子缩放画面结束
	 * @param winIndex
	 */
	public void onEZoomEnd(int winIndex) {
		if (mHandle != 0L)
			onEZoomEnd(winIndex, mHandle);
	}
	
	/**
	 * 电子拖动画面开始
	 * @param winIndex
	 */
	public boolean onTranslateBegin(int winIndex) {
		boolean retCode = false;
		if (mHandle != 0L)
			retCode = onTranslateBegin(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 电子拖动画面手势变换
	 * @param winIndex
	 * @param tx
	 * @param ty
	 */
	public void onTranslating(int winIndex, float tx, float ty) {
		if (mHandle != 0L)
			onTranslating(winIndex, tx, ty, mHandle);
	}
	
	/**
	 * 电子拖动画面结束
	 * @param winIndex
	 */
	public boolean onTranslateEnd(int winIndex) {
		boolean retCode = false;
		if (mHandle != 0L)
			retCode = onTranslateEnd(winIndex, mHandle);
		return retCode;
	}
	
	/**
	 * 开启电子鱼眼
	 * @param winIndex
	 */
	public boolean enableFishEye(int winIndex) {
		boolean retCode = false;
		// The fish-eye wrappers log through android.util.Log under the tag "fisheye".
		if (mHandle != 0L) {
			Log.d("fisheye", "enableFishEye");
			retCode = enableFishEye(winIndex, mHandle);
		}
		return retCode;
	}
	
	/**
	 * 关闭电子鱼眼
	 * @param winIndex
	 */
	public void disableFishEye(int winIndex) {
		if (mHandle != 0L) {
			Log.d("fisheye", "disableFishEye");
			disableFishEye(winIndex, mHandle);
			// After fish-eye is disabled, the window's translate and scale parameters are reset,
			// so the view does not keep the fish-eye pan or zoom.
			setIdentity(winIndex, mHandle);
		}
	}
	
	/**
	 * 开始拖动，坐标取反后传给底层
	 * @param winIndex
	 * @param tx
	 * @param ty
	 */
	public boolean onFishEyeBegin(int winIndex, float tx, float ty) {
		boolean retCode = false;
		if (mHandle != 0L) {
			Log.d("fisheye", "onFishEyeBegin: " + tx + ":" + ty);
			// Both coordinates are negated before the native call, e.g. a drag of (10, -4) is sent
			// as (-10, 4). onFishEyeDoing must use the same sign so the start and move events stay
			// consistent.
			retCode = onFishEyeBegin(winIndex, -tx, -ty, mHandle);
		}
		return retCode;
	}
	
	/**
	 * 电子拖动，坐标取反后传给底层
	 * @param winIndex
	 * @param tx
	 * @param ty
	 */
	public void onFishEyeDoing(int winIndex, float tx, float ty) {
		if (mHandle != 0L) {
			Log.d("fisheye", "onFishEyeDoing: " + tx + ":" + ty);
			// Negated like in onFishEyeBegin; changing the sign in only one of the two breaks drag
			// continuity.
			onFishEyeDoing(winIndex, -tx, -ty, mHandle);
		}
	}
	
	/**
	 * 结束拖动
	 * @param winIndex
	 */
	public boolean onFishEyeEnd(int winIndex) {
		boolean retCode = false;
		if (mHandle != 0L) {
			Log.d("fisheye", "onFishEyeEnd");
			retCode = onFishEyeEnd(winIndex, mHandle);
		}
		return retCode;
	}
	
	/**
	 * surfaceview创建
	 * @param winIndex
	 * @param surface
	 */
	public void onSurfaceViewCreate(int winIndex, Object surface) {
		if (mHandle != 0L)
			onSurfaceViewCreate(winIndex, surface, mHandle);
	}
	
	/**
	 * surfaceviewholder发生变化
	 * @param winIndex
	 * @param surface
	 * @param width
	 * @param height
	 */
	public void onSurfaceViewChange(int winIndex, Object surface, int width, int height) {
		// The native method names these parameters surfaceHeight and surfaceWidth, but they are
		// passed in the order width, height. Keep this order unless the native side changes too.
		if (mHandle != 0L)
			onSurfaceViewChange(winIndex, surface, width, height, mHandle);
	}
	
	/**
	 * surfaceview创建
	 * @param winIndex
	 * @param surface
	 */
	public void onSurfaceViewNativeWindowCreate(int winIndex, Object surface) {
		if (mHandle != 0L)
			onSurfaceViewNativeWindowCreate(winIndex, surface, mHandle);
	}
	
	/**
	 * surfaceviewholder发生变化
	 * @param winIndex
	 * @param surface
	 * @param width
	 * @param height
	 */
	public void onSurfaceViewNativeWindowChange(int winIndex, Object surface, int width, int height) {
		// Same argument order as onSurfaceViewChange: width first, then height.
		if (mHandle != 0L)
			onSurfaceViewNativeWindowChange(winIndex, surface, width, height, mHandle);
	}
	
	/**
	 * 设置播放策略
	 * @param winIndex
	 * @param quality
	 * @param isLocalOnly
	 * @param useCache
	 * @param seqno
	 */
	public long setRealPlayPolicy(int winIndex, int quality, int isLocalOnly, int useCache, long seqno)
	{
		// -1 is returned when the handle is invalid.
		long nRet = -1;
		if (mHandle != 0L)
			nRet = setRealPlayPolicy(winIndex, quality, isLocalOnly, useCache, seqno, mHandle);
		return nRet;
	}
	
	/**
	 * surfaceview销毁
	 * @param winIndex
	 */
	public void onSurfaceViewNativeWindowDestroy(int winIndex) {
		if (mHandle != 0L)
			onSurfaceViewNativeWindowDestroy(winIndex, mHandle);
	}
	
	/**
	 * 设置增强模式
	 * @param winIndex
	 * @param enhanceMode
	 */
	public void setSEnhanceMode(int winIndex, int enhanceMode) {
		if (mHandle != 0L)
			setSEnhanceMode(winIndex, enhanceMode, mHandle);
	}
	
	/**
	 * 设置是否开启GPU
	 * @param winIndex
	 * @param useGpu
	 */
	public void setUseGpu(int winIndex, boolean useGpu) {
		if (mHandle != 0L)
			setUseGpu(winIndex, useGpu, mHandle);
	}
	
	/**
	 * Frees the native object and sets the handle to 0, so later calls do nothing and a second
	 * destroy is harmless.
	 */
	public void destroyObject() {
		if (mHandle != 0L) {
			destroyObject(mHandle);
			mHandle = 0L;
		}
	}
	
	/**
	 * Returns -1 when there is no native object; otherwise returns the native init result.
	 */
	public int init() {
		if (mHandle == 0L)
			return -1;
		return init(mHandle);
	}
	
	/**
	 * Does not free the native object; only destroyObject does that.
	 */
	public void uninit() {
		if (mHandle != 0L)
			uninit(mHandle);
	}
	
	
	/**
	 * Returns the handle stored in mHandle; 0 is treated as "no object" throughout this class.
	 */
	private static native long createObject();
	private static native void destroyObject(long handle);
	private static native int init(long handle);
	private static native void uninit(long handle);
	/**
	 * 设置窗口监听
	 * @param windowListener
	 * @param handle
	 */
	private static native void setWindowListener(Object windowListener, long handle);
	/**
	 * 设置页面handle
	 * @param pageHandle
	 * @param handle
	 */
	private static native void setPageHandle(long pageHandle, long handle);
	/**
	 * 设置外网，内网
	 * @param ipState
	 */
	private static native void setNetworkParameter(int ipState, long handle);
	/**
	 * 将c进行对应映射
	 * @param winIndex
	 * @param cameraId
	 */
	private static native void addCamera(int winIndex, String cameraId, long handle);
	/**
	 * 通过索引获取对应c映射
	 * @param winIndex
	 */
	private static native String getCamera(int winIndex, long handle);
	/**
	 * 删除索引对应的c
	 * @param winIndex
	 */
	private static native void removeCamera(int winIndex, long handle);
	/**
	 * 获得所有索引对应的c
	 */
	private static native String getAllCamera(long handle);
	/**
	 * 获得所有索引
	 */
	private static native String getAllCameraIndex(long handle);
	/**
	 * 判断是否没有c存在
	 */
	private static native boolean isCameraMapEmpty(long handle);
	
	/**
	 * 添加一个流索引，兄弟窗口id，子码流c
	 * @param index
	 * @param brotherIndex
	 * @param subCamera
	 */
	private static native boolean addBrotherCamera(int index, int brotherIndex, String subCamera, long handle);
	/**
	 * 获得索引对应的兄弟c
	 * @param winIndex
	 */
	private static native String getBrotherCamera(int winIndex, long handle);
	/**
	 * 删除对应索引的兄弟c
	 * @param winIndex
	 */
	private static native void removeBrotherCamera(int winIndex, long handle);
	/**
	 * 清除所有c
	 */
	private static native void clearCameras(long handle);
	
	/**
	 * 子码流和主窗口对调
	 * @param winIndex
	 * @param useSubStream
	 */
	private static native boolean switchPlayer(int winIndex, boolean useSubStream, long handle);
	/**
	 * 根据playhandle获取窗口索引
	 * @param playhandle
	 */
	private static native int getWinIndexByPlayHandle(long playhandle, long handle);
	/**
	 * 通过索引开始播放
	 * @param winIndex
	 */
	private static native int play(int winIndex, long handle);
	/**
	 * 异步播放
	 * @param winIndex
	 */
	private static native void playAsync(int winIndex, long handle);
	/**
	 * 通过索引停止播放
	 * @param winIndex
	 */
	private static native int stop(int winIndex, long handle);
	/**
	 * 异步停止
	 * @param winIndex
	 */
	private static native void stopAsync(int winIndex, long handle);
	/**
	 * 通过索引暂停播放
	 * @param winIndex
	 */
	private static native int pause(int winIndex, long handle);
	/**
	 * 异步暂停
	 * @param winIndex
	 */
	private static native void pauseAsync(int winIndex, long handle);
	/**
	 * 通过索引恢复播放
	 * @param winIndex
	 */
	private static native int resume(int winIndex, long handle);
	/**
	 * 异步恢复
	 * @param winIndex
	 */
	private static native void resumeAsync(int winIndex, long handle);
	/**
	 * 拖动到指定时间
	 * @param winIndex
	 * @param time
	 */
	private static native int seek(int winIndex, long time, long handle);
	/**
	 * 异步seek
	 * @param winIndex
	 * @param time
	 */
	private static native void seekAsync(int winIndex, long time, long handle);
	/**
	 * 播放当前页面
	 */
	private static native void playCurPageAsync(long handle);
	/**
	 * 停止当前页面
	 */
	private static native void stopCurPageAsync(long handle);
	/**
	 * 暂停当前页面
	 */
	private static native void pauseCurPageAsync(long handle);
	/**
	 * 恢复当前页面
	 */
	private static native void resumeCurPageAsync(long handle);
	/**
	 * 关闭所有窗口音频
	 */
	private static native void closeAllAudio(long handle);
	/**
	 * 开启音频
	 */
	private static native int playAudio(int playId, long handle);
	/**
	 * 停止音频
	 */
	private static native int stopAudio(int playId, long handle);
	/**
	 * 设置播放速度
	 */
	private static native void setPlaySpeed(int playId, float speed, long handle);
	/**
	 * 获取播放速度
	 */
	private static native float getPlaySpeed(int playId, long handle);
	/**
	 * 设置播放码流
	 */
	private static native void setStreamType(int playId, int streamType, long handle);
	/**
	 * 获取播放码流
	 */
	private static native int getStreamType(int playId, long handle);
	
	private static native int getPlayerStatus(int playId, long handle);
	
	/**
	 * 开始抓图
	 * @param playId
	 * @param fileName
	 */
	private static native int snapShot(int playId, String fileName, long handle);
	
	/**
	 * 开始录像
	 * @param playId
	 * @param filePath
	 * @param recordType
	 */
	private static native int startRecord(int playId, String filePath, int recordType, long handle);
	
	/**
	 * 开始录像
	 * @param playId
	 * @param filePath
	 * @param recordType
	 * @param mp4ApiType
	 */
	private static native int startRecordEx(int playId, String filePath, int recordType, long mp4ApiType, long handle);
	
	/**
	 * 停止录像
	 * @param playId
	 */
	private static native int stopRecord(int playId, long handle);
	
	/**
	 * 播放下一帧
	 * @param playId
	 */
	private static native int playNextFrame(int playId, long handle);
	
	/**
	 * 播放连续帧
	 * @param playId
	 */
	private static native int playContinuousFrame(int playId, long handle);
	
	/**
	 * 平移渲染画面
	 * @param winIndex  播放器id
	 * @param tx 水平平移
	 * @param ty 垂直平移
	 */
	private static native void translate(int winIndex, float tx, float ty, long handle);
	
	/**
	 * 获取当前渲染索引的平移的x轴参数
	 * @param winIndex
	 */
	private static native float getTranslateX(int winIndex, long handle);
	
	/**
	 * 获取当前渲染索引的平移的y轴参数
	 * @param winIndex
	 */
	private static native float getTranslateY(int winIndex, long handle);
	
	/**
	 * 缩放
	 * @param winIndex
	 * @param factor 缩放因子
	 */
	private static native void scale(int winIndex, int factor, long handle);
	
	/**
	 * 获取当前缩放系数
	 * @param winIndex
	 */
	private static native float getScale(int winIndex, long handle);
	
	/**
	 * 恢复所有参数
	 * @param winIndex
	 */
	private static native void setIdentity(int winIndex, long handle);
	/**
	 * 获得该回放当前所在时间
	 * @param winIndex
	 */
	private static native long getCurTime(int winIndex, long handle);
	/**
	 * 判断索引对应的流是否在播放
	 * @param winIndex
	 */
	private static native boolean isStreamPlayed(int winIndex, long handle);
	/**
	 * 判断是否录像
	 * @param winIndex
	 */
	private static native boolean isRecording(int winIndex, long handle);
	/**
	 * 判断传过来c索引是否存在
	 * @param winIndex
	 */
	private static native boolean isCameraExist(int winIndex, long handle);
	/**
	 * 添加一个策略
	 * @param condition 策略的条件
	 * @param subCondition 策略的子条件
	 * @param action 对该策略应该执行的动作
	 */
	private static native void addStrategy(int condition, int subCondition, int action, long handle);
	
	/**
	 * clean up strategy
	 */
	private static native void cleanStrategy(long handle);
	/**
	 * 最大化一个播放器
	 * @param winIndex 渲染索引
	 * @param maxWidth 最大化后的宽度
	 * @param maxHeight 最大化后的高度
	 */
	private static native void onMaxWindow(int winIndex, int maxWidth, int maxHeight, long handle);
	/**
	 * 由最大变为恢复状态
	 * @param winIndex 渲染索引
	 * @param normalWidth 单块宽
	 * @param normalHeight 单块高
	 */
	private static native void onResumeWindow(int winIndex, int normalWidth, int normalHeight, long handle);
	/**
	 * 切换页面
	 * @param winIndex
	 * @param changeWidth
	 * @param changeHeight
	 */
	private static native void onChangePage(int winIndex, int changeWidth, int changeHeight, long handle);
	/**
	 * 切换窗口切分
	 * @param winIndex playerid
	 * @param changeWidth 切割后的宽
	 * @param changeHeight 切割后的高
	 * @param splitCount 切割块个数
	 */
	private static native void onChangeSplit(int winIndex, int changeWidth, int changeHeight, int splitCount, long handle);
	/**
	 * 窗口开始电子缩放
	 * @param winIndex
	 */
	private static native void onEZoomBegin(int winIndex, long handle);
	/**
	 * 电子缩放中
	 * @param winIndex
	 * @param scale 缩放比例
	 */
	private static native void onEZooming(int winIndex, float scale, long handle);
	/**
	 * 电子缩放结束
	 * @param winIndex
	 */
	private static native void onEZoomEnd(int winIndex, long handle);
	/**
	 * 窗口开始平移
	 * @param winIndex 渲染器窗口
	 */
	private static native boolean onTranslateBegin(int winIndex, long handle);
	/**
	 * 平移移动中
	 * @param winIndex
	 * @param x
	 * @param y
	 */
	private static native void onTranslating(int winIndex, float x, float y, long handle);
	/**
	 * 平移移动结束
	 * @param winIndex
	 */
	private static native boolean onTranslateEnd(int winIndex, long handle);
	
	/**
	 * 开始鱼眼拖动
	 * @param winIndex
	 * @param x
	 * @param y
	 * @param handle
	 */
	private static native boolean onFishEyeBegin(int winIndex, float x, float y, long handle);
	
	/**
	 * 鱼眼拖动中
	 * @param winIndex
	 * @param x
	 * @param y
	 * @param handle
	 */
	private static native void onFishEyeDoing(int winIndex, float x, float y, long handle);
	
	/**
	 * 结束鱼眼拖动
	 * @param winIndex
	 * @param handle
	 */
	private static native boolean onFishEyeEnd(int winIndex, long handle);
	
	/**
	 * 启动鱼眼
	 * @param winIndex
	 * @param handle
	 */
	private static native boolean enableFishEye(int winIndex, long handle);
	
	/**
	 * 关闭鱼眼
	 * @param winIndex
	 * @param handle
	 */
	private static native boolean disableFishEye(int winIndex, long handle);
	
	/**
	 * surfaceView初始化
	 * @param winIndex
	 * @param surface
	 */
	private static native void  onSurfaceViewCreate(int winIndex, Object surface, long handle);
	/**
	 * surfaceview发生修改
	 * @param winIndex
	 * @param surface
	 * @param surfaceHeight
	 * @param surfaceWidth
	 */
	private static native void  onSurfaceViewChange(int winIndex, Object surface, int surfaceHeight, int surfaceWidth, long handle);
	/**
	 * surfaceView初始化
	 * @param winIndex
	 * @param surface
	 */
	private static native void  onSurfaceViewNativeWindowCreate(int winIndex, Object surface, long handle);
	/**
	 * surfaceview发生修改
	 * @param winIndex
	 * @param surface
	 * @param surfaceHeight
	 * @param surfaceWidth
	 */
	private static native void  onSurfaceViewNativeWindowChange(int winIndex, Object surface, int surfaceHeight, int surfaceWidth, long handle);
	/**
	 * 设置播放策略
	 * @param winIndex
	 * @param quality
	 * @param isLocalOnly
	 * @param useCache
	 * @param seqno
	 */
	private static native long  setRealPlayPolicy(int winIndex, int quality, int isLocalOnly, int useCache, long seqno, long handle);
	/**
	 * surfaceview销毁
	 * @param winIndex
	 */
	private static native void onSurfaceViewNativeWindowDestroy(int winIndex, long handle);
	
	private static native void setSEnhanceMode(int winIndex, int enhanceMode, long handle);
	
	private static native void setUseGpu(int winIndex, boolean useGpu, long handle);

	static {
		// Loads the native library when the class is loaded, before any native method, including
		// createObject in the constructor, can run.
		System.loadLibrary("PlayerComponent");
	}
	
	/**
	 * Native object handle, accessible within this package. It is 0 before creation and after
	 * destroyObject.
	 */
	long mHandle = 0L;
	
	/**
	 * Every instance creates its own native object, which stays allocated until destroyObject is
	 * called.
	 */
	public PlayerComponentApi() {
		mHandle = createObject();
	}
}
