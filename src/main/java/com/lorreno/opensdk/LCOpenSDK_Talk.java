/*
 * Wraps a native AudioTalker for two-way talk with a device. playTalk and playTalkWithJsonString
 * queue background tasks on RunnableRest. Those tasks build talk parameters, create and start the
 * talker, and report results through the caller's LCOpenSDK_TalkerListener. The inner
 * TalkerListener forwards native callbacks to that same listener. mAudioTalker is shared state:
 * the direct methods such as playSound or stopSampleAudio act only after a play task has assigned
 * it. stopTalk queues a task that stops, destroys and clears it.
 */
package com.lorreno.opensdk;

import android.text.TextUtils;

import com.lorreno.common.business.BusinessManager;
import com.lorreno.common.crypt.Encrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.common.talk.AudioTalker;
import com.lorreno.common.talk.TalkerParam;
import com.lorreno.opensdk.api.RestApiConfig;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.media.VideoPlayParameter;
import com.lorreno.opensdk.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对讲SDK类
 */

public class LCOpenSDK_Talk {

	/**
	 * Caller-supplied receiver, set through setListener; the play tasks call it directly, while
	 * TalkerListener checks it for null before forwarding.
	 */
	private LCOpenSDK_TalkerListener mListener;
	private final String TAG = "LCOpenSDK_Talk";
	/**
	 * Replaced with a fresh instance at the start of each play task and cleared by stopTalk; while
	 * it is null every passthrough method logs and returns a failure value.
	 */
	private AudioTalker mAudioTalker = null;
	private BusinessManager mBusiness = new BusinessManager();
	/**
	 * Holds token, device ID, key and platform only while a playTalk task is setting up; cleared
	 * at task start, after the P2P path, in stopTalk and when the talker reports ready.
	 */
	private VideoPlayParameter mVideoPlayParameter = null;

	static {
		// Touching Loader runs its static block, so the native libraries are loaded before any
		// instance is built.
		Loader.init();
	}

	public LCOpenSDK_Talk() {
		this.mBusiness.createBusiness("");
	}

	public LCOpenSDK_TalkerListener getListener() {
		return this.mListener;
	}

	public long getRecvAudioCallBack() {
		Logger.d("LCOpenSDK_Talk", "getRecvAudioCallBack ");

		if (this.mAudioTalker != null) {
			return this.mAudioTalker.getRecvAudioCallBack();
		} else {
			Logger.e("LCOpenSDK_Talk", "mAudioTalker is null");
			// Zero stands for "no callback" when no talker exists yet.
			return 0L;
		}
	}

	public boolean isOptHandleOK(String handleKey) {
		Logger.d("LCOpenSDK_Talk", "isOptHandleOK handleKey:" + handleKey);

		if (this.mAudioTalker != null) {
			return this.mAudioTalker.isOptHandleOK(handleKey);
		} else {
			Logger.e("LCOpenSDK_Talk", "mAudioTalker is null");
			return false;
		}
	}

	public int playSound() {
		Logger.d("LCOpenSDK_Talk", "playSound...");

		if (this.mAudioTalker != null) {
			return this.mAudioTalker.playSound();
		} else {
			Logger.e("LCOpenSDK_Talk", "mAudioTalker is null");
			return -1;
		}
	}

	public void playTalk(final String token, final String deviceID) {
		// The device ID doubles as the encryption key when no separate key is given.
		playTalk(token, deviceID, deviceID);
	}

	public void playTalk(final String token, final String deviceID,
			final String key) {
		Logger.d("LCOpenSDK_Talk", "playTalk...");

		// Runs asynchronously on the "Talk" task queue with argument 1 (stopTalk uses 2); playTalk
		// returns at once and the outcome arrives only through onTalkResult.
		RunnableRest.addTask(new RePlayTalkRunnable() {
			@Override
			public void run(long taskId) {
				// Locking on the class means play-task setup from all instances runs one at a
				// time.
				synchronized (LCOpenSDK_Talk.class) {
					LCOpenSDK_Talk.this.mVideoPlayParameter = null;
					LCOpenSDK_Talk.this.mAudioTalker = new AudioTalker();
					Device device = getDeviceStatus(token, deviceID);

					// getBreakPoint(taskId) lets a queued task be abandoned; it is checked again
					// after the play address is fetched.
					if (getBreakPoint(taskId)) {
						return;
					}

					// Any device-status code other than "0" is handed to the listener with type 99
					// and setup stops.
					if (!this.mErrorCode.equals("0")) {
						LCOpenSDK_Talk.this.mListener.onTalkResult(
								this.mErrorCode, 99);
						return;
					}
					LCOpenSDK_Talk.this.mVideoPlayParameter = new VideoPlayParameter()
							.setToken(token).setDeviceID(deviceID)
							.setEncryptKey(key)
							.setPlatForm(device.getPlatForm());

					// Easy4ip devices talk over a handle from getNetsdk; all other devices talk
					// over a play address from getPlayAddress.
					if (device.isEasy4ipDevice()) {
						getEasy4ipP2PPlayAddress(token, deviceID, device);

						long netsdk = getNetsdk(
								LCOpenSDK_Talk.this.mVideoPlayParameter
										.getToken(),
								LCOpenSDK_Talk.this.mVideoPlayParameter
										.getDeviceID(), 0);

						// A zero handle means no connection could be made, reported as "-1" with
						// type 99.
						if (netsdk != 0L) {
							TalkerParam talkerParam = new TalkerParam(
									LCOpenSDK_Talk.this.mVideoPlayParameter
											.getToken(),
									netsdk,
									deviceID,
									device.getDevLoginName(),
									device.getDevLoginPassword(),
									false, 0, true);
							// Both paths use the same audio settings: 16-bit samples, pack type 0,
							// encode type 14.
							talkerParam.setSampleDepth(16);
							talkerParam.setPackType(0);
							talkerParam.setEncodeType(14);

							try {
								LCOpenSDK_Talk.this.mAudioTalker
										.create(talkerParam.toJsonString());
								LCOpenSDK_Talk.this.mAudioTalker
										.setListener(new LCOpenSDK_Talk.TalkerListener());

								// startTalk, startSampleAudio and playSound each run even if an
								// earlier one failed, so one attempt can report "-1" up to three
								// times.
								if (LCOpenSDK_Talk.this.mAudioTalker
										.startTalk() != 0) {
									LCOpenSDK_Talk.this.mListener
											.onTalkResult("-1", 99);
								}

								if (LCOpenSDK_Talk.this.mAudioTalker
										.startSampleAudio() != 0) {
									LCOpenSDK_Talk.this.mListener
											.onTalkResult("-1", 99);
								}

								if (LCOpenSDK_Talk.this.mAudioTalker
										.playSound() != 0) {
									LCOpenSDK_Talk.this.mListener
											.onTalkResult("-1", 99);
								}
							} catch (Exception e) {
								Logger.e("LCOpenSDK_Talk", e.toString());
								LCOpenSDK_Talk.this.mListener
										.onTalkResult("-1", 99);
							}
						} else {
							LCOpenSDK_Talk.this.mListener.onTalkResult(
									"-1", 99);
						}
						// The parameter is dropped once Easy4ip setup ends, whatever the outcome.
						LCOpenSDK_Talk.this.mVideoPlayParameter = null;
					} else {
						// 加密设备(非平台2)使用加密对讲地址
						String playAddress;
						if ((device.isEncrypt())
								&& (2 != device.getPlatForm())) {
							playAddress = "/talk" + "/encrypt";
						} else {
							playAddress = "/talk";
						}

						// A null address is reported with the task's mErrorCode and type 99.
						playAddress = getPlayAddress(playAddress, token,
								deviceID);

						if (getBreakPoint(taskId)) {
							return;
						}

						if (playAddress == null) {
							LCOpenSDK_Talk.this.mListener.onTalkResult(
									this.mErrorCode, 99);
							return;
						}

						// Key choice: platform 2 turns encryption off but derives a key from the
						// encrypter; platforms 3 and 4 use the lower-cased MD5 of key when encrypt
						// mode is 1, else the device ID; other platforms keep an empty key.
						boolean encry = device.isEncrypt();

						String encryKey = "";
						if (device.getPlatForm() == 2) {
							encry = false;
							try {
								String emptyKeyMd5 = MD5Utils.getMD5("")
										.toLowerCase(Locale.getDefault());
								Encrypter encrypter = new Encrypter();
								encrypter.initEncrypter(0);
								// len[0] passes the 1024-byte capacity of outKey in and receives
								// the real key length, which trims secretKey below.
								byte[] outKey = new byte[1024];
								int[] len = new int[1];
								len[0] = 1024;

								if (!encrypter.computeSecretKey(emptyKeyMd5,
										outKey, len)) {
									Logger.e("key",
											"computeSecretKey failed");
									return;
								}

								encrypter.destroyEncrypter();
								byte[] secretKey = new byte[len[0]];
								System.arraycopy(outKey, 0, secretKey,
										0, len[0]);
								// The bytes are decoded with the platform default charset.
								encryKey = new String(secretKey);
							} catch (NoSuchAlgorithmException e) {
								e.printStackTrace();
								encryKey = "";
							}
						} else if ((device.getPlatForm() == 3)
								|| (device.getPlatForm() == 4)) {
							if (device.getEncryptMode() == 1)
								try {
									encryKey = MD5Utils.getMD5(key)
											.toLowerCase(Locale.getDefault());
								} catch (NoSuchAlgorithmException e) {
									e.printStackTrace();
									encryKey = "";
								}
							else {
								encryKey = deviceID;
							}
						}

						// This constructor takes the play address and the encryption flag and key
						// instead of a netsdk handle and login credentials.
						TalkerParam talkerParam = new TalkerParam(
								LCOpenSDK_Talk.this.mVideoPlayParameter
										.getToken(), playAddress, deviceID,
								encry, encryKey);
						talkerParam.setSampleDepth(16);
						talkerParam.setPackType(0);
						talkerParam.setEncodeType(14);

						try {
							LCOpenSDK_Talk.this.mAudioTalker
									.create(talkerParam.toJsonString());
							LCOpenSDK_Talk.this.mAudioTalker
									.setListener(new LCOpenSDK_Talk.TalkerListener());

							if (LCOpenSDK_Talk.this.mAudioTalker
									.startTalk() != 0) {
								LCOpenSDK_Talk.this.mListener.onTalkResult(
										"-1", 99);
							}

							if (LCOpenSDK_Talk.this.mAudioTalker
									.startSampleAudio() != 0) {
								LCOpenSDK_Talk.this.mListener.onTalkResult(
										"-1", 99);
							}

							if (LCOpenSDK_Talk.this.mAudioTalker
									.playSound() != 0)
								LCOpenSDK_Talk.this.mListener.onTalkResult(
										"-1", 99);
						} catch (Exception e) {
							Logger.e("LCOpenSDK_Talk", e.toString());
							LCOpenSDK_Talk.this.mListener.onTalkResult(
									"-1", 99);
						}
					}
				}
			}
		}, "Talk", 1, 0);
	}

	/**
	 * Always returns 0; the real result comes later through the listener. The task configures REST
	 * access from LCOpenSDK_RestApiParameter, lets the business layer prepare the JSON, and
	 * creates the talker from the response only when its code is "0".
	 */
	public int playTalkWithJsonString(final String jsonString) {
		Logger.d("LCOpenSDK_Talk", "playTalkWithJsonString: " + jsonString);

		RunnableRest.addTask(new RunnableRest() {
			@Override
			public void run(long taskId) {
				RestApiConfig config = LCOpenSDK_RestApiParameter
						.getConfig();
				LCOpenSDK_Talk.this.mBusiness.initRestApi(config);
				String response = LCOpenSDK_Talk.this.mBusiness.prepare(jsonString);

				LCOpenSDK_Talk.this.mAudioTalker = new AudioTalker();

				JSONObject result = null;
				try {
					result = new JSONObject(response);
					if (result.getString("code").equals("0")) {
						// Fixed audio fields are added: 8000 Hz, 16-bit, encode type 14, pack type
						// 0; the save directory is empty unless stream saving is on.
						result.put("sampleRate", 8000);
						result.put("sampleDepth", 16);
						result.put("encodeType", 14);
						result.put("packType", 0);
						result.put("streamSaveDirectory",
								LCOpenSDK_Utils.getStreamSaveDirectory());

						LCOpenSDK_Talk.this.mAudioTalker.create(result
								.toString());
						LCOpenSDK_Talk.this.mAudioTalker
								.setListener(new LCOpenSDK_Talk.TalkerListener());

						// Only the "DirectTalk" class reports the start result here, with type 3:
						// "-1" on failure, "0" on success; other classes get no report from this
						// step.
						if (LCOpenSDK_Talk.this.mAudioTalker.startTalk() != 0) {
							if (TextUtils.equals(
									result.getString("className"),
									"DirectTalk")) {
								LCOpenSDK_Talk.this.mListener.onTalkResult("-1",
										3);
							}
						} else if (TextUtils.equals(
								result.getString("className"),
								"DirectTalk")) {
							LCOpenSDK_Talk.this.mListener.onTalkResult("0", 3);
						}
					} else {
						// A non-zero code is passed on with the response's own type value.
						LCOpenSDK_Talk.this.mListener.onTalkResult(
								result.getString("code"),
								result.getInt("type"));
					}
				} catch (JSONException e) {
					// A parse failure is only printed; the listener is not notified.
					e.printStackTrace();
				}
			}
		}, "Talk", 1, 0);

		return 0;
	}

	public void setListener(LCOpenSDK_TalkerListener listener) {
		this.mListener = listener;
	}

	public boolean setSEnhanceMode(int mode) {
		Logger.d("LCOpenSDK_Talk", "setSEnhanceMode mode:" + mode);

		if (this.mAudioTalker == null) {
			Logger.e("LCOpenSDK_Talk", "mAudioTalker is null");
			return false;
		}

		return this.mAudioTalker.setSEnhanceMode(mode);
	}

	public int startSampleAudio() {
		Logger.d("LCOpenSDK_Talk", "startSampleAudio...");

		if (this.mAudioTalker != null) {
			return this.mAudioTalker.startSampleAudio();
		} else {
			Logger.e("LCOpenSDK_Talk", "mAudioTalker is null");
			return -1;
		}
	}

	public int stopSampleAudio() {
		Logger.d("LCOpenSDK_Talk", "stopSampleAudio...");

		if (this.mAudioTalker != null) {
			return this.mAudioTalker.stopSampleAudio();
		} else {
			Logger.e("LCOpenSDK_Talk", "mAudioTalker is null");
			return -1;
		}
	}

	public int stopSound() {
		Logger.d("LCOpenSDK_Talk", "stopSound...");

		if (this.mAudioTalker != null) {
			return this.mAudioTalker.stopSound();
		} else {
			Logger.e("LCOpenSDK_Talk", "mAudioTalker is null");
			return -1;
		}
	}

	public void stopTalk() {
		Logger.d("LCOpenSDK_Talk", "stopTalk...");

		// Teardown runs on the task queue rather than inline: stopTalk, then destroy, then the
		// field is cleared so the passthrough methods return failure values.
		RunnableRest.addTask(new RunnableRest() {
			@Override
			public void run(long taskId) {
				LCOpenSDK_Talk.this.mVideoPlayParameter = null;

				if (LCOpenSDK_Talk.this.mAudioTalker != null) {
					LCOpenSDK_Talk.this.mAudioTalker.stopTalk();
					LCOpenSDK_Talk.this.mAudioTalker.destroy();
					LCOpenSDK_Talk.this.mAudioTalker = null;
					return;
				}
				Logger.e("LCOpenSDK_Talk", "mAudioTalker is null");
			}
		}, "Talk", 2, 0);
	}

	/**
	 * Base type for playTalk's anonymous task; its own run does nothing.
	 */
	class RePlayTalkRunnable extends RunnableRest {
		RePlayTalkRunnable() {
		}

		@Override
		public void run(long taskId) {
		}
	}

	/**
	 * Adapter from native talker callbacks to mListener; each event is dropped with an error log
	 * when no listener is set.
	 */
	private class TalkerListener implements
			com.lorreno.common.talk.TalkerListener {
		@Override
		public void onAudioReceive(byte[] audioData, int dataLength,
				int encodeType, int sampleRate, int sampleDepth) {
			if (LCOpenSDK_Talk.this.mListener != null) {
				LCOpenSDK_Talk.this.mListener.onAudioReceive(audioData,
						dataLength, encodeType, sampleRate, sampleDepth);
				return;
			}

			Logger.e("LCOpenSDK_Talk", "mListener is null");
		}

		@Override
		public void onAudioRecord(byte[] audioData, int dataLength,
				int encodeType, int sampleRate, int sampleDepth) {
			if (LCOpenSDK_Talk.this.mListener != null) {
				LCOpenSDK_Talk.this.mListener.onAudioRecord(audioData,
						dataLength, encodeType, sampleRate, sampleDepth);
				return;
			}

			Logger.e("LCOpenSDK_Talk", "mListener is null");
		}

		@Override
		public void onRealAudioInfo(int sampleRate, int sampleDepth) {
			if (LCOpenSDK_Talk.this.mListener != null) {
				LCOpenSDK_Talk.this.mListener.onRealAudioInfo(sampleRate,
						sampleDepth);
				return;
			}

			Logger.e("LCOpenSDK_Talk", "mListener is null");
		}

		@Override
		public void onTalkPlayReady() {
			// Readiness ends setup, so the pending parameter is cleared before the listener is
			// told.
			LCOpenSDK_Talk.this.mVideoPlayParameter = null;

			if (LCOpenSDK_Talk.this.mListener != null) {
				LCOpenSDK_Talk.this.mListener.onTalkPlayReady();
			}
		}

		@Override
		public void onTalkResult(String error, int type) {
			Logger.d("LCOpenSDK_Talk", "onTalkResult error:" + error
					+ ", type:" + type);

			if (LCOpenSDK_Talk.this.mListener != null)
				LCOpenSDK_Talk.this.mListener.onTalkResult(error, type);
		}
	}
}
