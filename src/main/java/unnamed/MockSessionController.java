/*
 * Bridges the Eyrie mock engine to the app by receiving its record, playback, simulator and
 * screen-recorder callbacks. It sets its playing and recording flags on the calling thread and
 * posts work to the main thread through MainThreadPoster, where the optional uiCallback is told of
 * each change. Playback content is dispatched by mainType and subType to page, speed, pause,
 * resume and screenshot tasks, and the return value reports whether the content was acted on.
 * configureMockRecord and configureMockCase fill configurations with device details and hand them
 * to MockFace. Screenshot content is handled only after configureMockCase has enabled
 * screenshotMode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amap.AppInterfaces;
import com.amap.api.services.network.MainThreadPoster;
import com.amap.api.services.network.MockCaseCache;
import com.amap.api.services.network.PausePlaybackTask;
import com.amap.api.services.network.ResumePlaybackTask;
import com.amap.api.services.network.GuidePageModeTask;
import com.amap.api.services.network.PageType12Task;
import com.amap.api.services.network.ScenePageTask;
import com.amap.api.services.network.EyrieConfigListener;
import com.amap.api.services.network.PlaybackSpeedTask;
import com.amap.api.services.network.MapScreenshotTask;
import com.amap.api.services.network.SdkContext;
import com.amap.api.services.network.WindowRectUtils;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.jni.eyrie.amap.tbt.NaviEventReceiver;
import com.autonavi.jni.eyrie.amap.tbt.mock.IMockPlaybackObserver;
import com.autonavi.jni.eyrie.amap.tbt.mock.IMockRecordObserver;
import com.autonavi.jni.eyrie.amap.tbt.mock.IMockScreenRecorder;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockCaseConfig;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockPlaybackContent;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockPlaybackResult;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockRecordConfig;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockRecordEnv;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockRecordResult;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockScreenRecorderCallback;
import com.autonavi.jni.eyrie.amap.tbt.simulator.ISimulatorObserver;
import com.autonavi.jni.eyrie.amap.tbt.simulator.SimulatorLocGnss;
import com.cynetia.navisdk.utils.AdapterEnv;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟会话控制器，处理Eyrie的Mock录制、回放和模拟器回调。
 */
public final class MockSessionController implements IMockRecordObserver, IMockPlaybackObserver, ISimulatorObserver, IMockScreenRecorder {
	/**
	 * 用于存储引擎的配置选项的参数MAP
	 */
	public final MapSharePreference eyrieConfigPrefs = new MapSharePreference("cloudconfig_aocs_sp_white_list_key_value");
	
	public NaviEventHandler naviEventHandler;
	/**
	 * Registered with the cloud config service under engine_eyrie when playback begins, and
	 * removed again when it ends.
	 */
	public EyrieConfigListener cloudConfigListener;
	/**
	 * Holds the last eyrie config string taken from a createScene playback command, or the
	 * built-in default when the command had none.
	 */
	public String engineConfig;
	public boolean isRecording = false;
	public boolean isPlaying = false;
	public boolean isSimulating = false;
	public boolean isSimulatorRunning = false;
	public boolean isLocFileMode = false;
	public boolean isCaseRecording = false;
	/**
	 * Set by configureMockCase; screenshot commands (mainType 66) are handled only while it is
	 * true.
	 */
	public boolean screenshotMode = false;
	public float playbackSpeed = 1.0F;
	public int recordingSceneType;
	/**
	 * Reset to 0 by the runnable that onBeginRecording posts and pre-incremented for each frame,
	 * so a frame counted right after a reset reports 1.
	 */
	public int frameCount = 0;
	public boolean isLogEnabled = false;
	/**
	 * Optional UI listener. Every use copies it to a local and checks for null first, so clearing
	 * it only skips notifications.
	 */
	public MockCallback uiCallback;
	
	public boolean autoRestart = true;
	public boolean hasPendingStop = false;
	public boolean isReady = false;
	
	public MockSessionController(){
		AppInterfaces.getModuleService().require(9, 30);
	}
	
	/**
	 * 配置录制的Mock行为。
	 * @param enableScreenRecording 是否同时开启录屏的标志。
	 */
	public static void configureMockRecord(boolean enableScreenRecording){
		MockRecordConfig recordConfig = new MockRecordConfig();
		File cacheDir = new File(MockFace.getMockFolderPath());
		
		// The mock folder is created when missing. logFileDir is set only if the folder exists
		// afterwards, so a failed mkdirs leaves it unset.
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		if(cacheDir.exists()){
			recordConfig.logFileDir = cacheDir.getAbsolutePath();
		}
		
		recordConfig.maxCacheSize = 800;
		recordConfig.keepDuration = 7200;
		
		MockRecordEnv env = new MockRecordEnv();
		fillRecordEnv(env);
		
		recordConfig.env = env;
		recordConfig.enableScreenRecording = enableScreenRecording;
		
		MockFace.setMockRecordConfig(recordConfig);
	}
	
	// 开始回放
	@Override
	public final void onBeginPlaybacking() {
		// The flag is set on the calling thread before posting. The runnable reads isPlaying when
		// it runs, so the UI sees the flag's value at that moment.
		this.isPlaying = true;
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				saveNaviDeclareAgreement("agree_navi_declare");
				saveNaviDeclareAgreement("motorbike_agree_navi_declare");
				saveNaviDeclareAgreement("truck_agree_navi_declare");
				resetScreenPosition();
				
				// The cloud config listener is attached only while playback lasts; onEndPlaybacked
				// removes it with the same key.
				AppInterfaces.getCloudConfigService().addListener("engine_eyrie", cloudConfigListener);
				final MockCallback callback = uiCallback;
				if (callback != null) {
					callback.onPlayingChanged(isPlaying);
				}
				
				final Context context = SdkContext.get();
				if (context != null) {
					// The broadcast is skipped when SdkContext returns no context.
					context.sendBroadcast(new Intent("com.autonavi.minimap.mock.beginplay"));
				}
			}
		});
	}
	
	// 结束回放
	@Override
	public final void onEndPlaybacked(MockPlaybackResult result) {
		final String videoFile = result.screenVideoFile;
		
		this.isPlaying = false;
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				AppInterfaces.getCloudConfigService().removeListener("engine_eyrie", cloudConfigListener);
				final MockCallback callback = uiCallback;
				if (callback != null) {
					callback.onPlayingChanged(isPlaying);
				}
				
				final Context context = SdkContext.get();
				if (context != null) {
					context.sendBroadcast(new Intent("com.autonavi.minimap.mock.endplay"));
				}
			}
		});
	}
	
	// 处理回放内容
	@Override
	public final boolean onPlaybacking(final MockPlaybackContent playbackContent) {
		// The UI is told about every content item, whether or not the branches below act on it.
		// The timestamp is wrapped as a Date.
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				final MockCallback callback = uiCallback;
				if (callback != null) {
					callback.onPlaybackContent(
						playbackContent.token, playbackContent.mainType,
						playbackContent.subType, new Date(playbackContent.timestamp)
					);
				}
			}
		});
		
		// Stays false for any mainType and subType pair not listed below. It also stays false for
		// a scene command whose JSON is empty, malformed or lacks createScene.
		boolean handled = false;
		// 可能的回放命令处理
		if (playbackContent.mainType == 65 && playbackContent.subType == 0) {
			// 创建场景
			String content = playbackContent.content;
			int token = playbackContent.token;
			
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// createScene is read as a string and parsed again, so it holds nested JSON.
					// org.json's optString also turns an object value into its JSON text.
					String createScene = jsonObject.optString("createScene", "");
					
					if (!TextUtils.isEmpty(createScene)) {
						JSONObject sceneJsonObject = new JSONObject(createScene);
						final int sceneType = sceneJsonObject.optInt("sceneType");
						final int pageType = sceneJsonObject.optInt("pageType");
						final int pageMode = sceneJsonObject.optInt("pageMode");
						String eyrieConfigStr = sceneJsonObject.optString("eyrieConfig");
						// Without an eyrieConfig field, a fixed default config is used. Either
						// value is kept in engineConfig and saved under engine_eyrie.
						if (TextUtils.isEmpty(eyrieConfigStr)) {
							eyrieConfigStr = "{\"collision\":1,\"bus\":1,\"routeSwitch\":0,\"footRide\":1,\"drive\":1,\"render\":5}";
						}
						
						this.engineConfig = eyrieConfigStr;
						this.eyrieConfigPrefs.putStringValue("engine_eyrie", eyrieConfigStr);
						this.eyrieConfigPrefs.applay();
						
						JSONObject sceneExtJO = jsonObject.optJSONObject("sceneExt");
						int fromType = -1;
						
						if (sceneExtJO != null) {
							// fromType defaults to -1 when sceneExt or its fromType field is
							// missing. Only the pageType 3 task uses it.
							fromType = sceneExtJO.optInt("fromType", -1);
						}
						
						// Example: pageType 3 posts a DelayedPageModeTask after 5000 ms, and
						// pageType 8 posts a DelayedPageTask after the same delay. A missing
						// pageType reads as 0 and falls to ScenePageTask.
						switch (pageType) {
							case 1:
								MainThreadPoster.post(new GuidePageModeTask(this, sceneType, pageMode, token));
								break;
							case 3:
								MainThreadPoster.post(new DelayedPageModeTask(this, sceneType, token, pageMode, fromType), 5000L);
								break;
							case 8:
								MainThreadPoster.post(new DelayedPageTask(this, sceneType, token), 5000L);
								break;
							case 12:
								MainThreadPoster.post(new PageType12Task(this, sceneType, token));
								break;
							default:
								MainThreadPoster.post(new ScenePageTask(this, sceneType, pageType, token));
								break;
						}
						handled = true;
					}
				} catch (JSONException ex) {
					// A JSON failure leaves handled false, so the method returns false.
					ex.getMessage();
				}
			}
		} else if (playbackContent.mainType == 80 && playbackContent.subType == 1) {
			handled = true;
			int token = playbackContent.token;
			// The content must be a decimal integer. Otherwise Integer.parseInt throws
			// NumberFormatException, which is not caught here.
			int number = Integer.parseInt(playbackContent.content);
			
			MainThreadPoster.post(new PlaybackSpeedTask(this, number, token));
		} else if (playbackContent.mainType == 80 && playbackContent.subType == 2) {
			handled = true;
			int token = playbackContent.token;
			
			MainThreadPoster.post(new PausePlaybackTask(token));
		} else if (playbackContent.mainType == 80 && playbackContent.subType == 3) {
			handled = true;
			int token = playbackContent.token;
			
			MainThreadPoster.post(new ResumePlaybackTask(token));
		} else if (playbackContent.mainType == 66 && playbackContent.subType == 0) {
			int token = playbackContent.token;
			String content = playbackContent.content;
			
			// Screenshot commands count as handled only when configureMockCase enabled
			// screenshots; otherwise false is returned.
			if (this.screenshotMode) {
				MainThreadPoster.post(new MapScreenshotTask(content, token));
				handled = true;
			}
		}
		
		return handled;
	}
	
	// 开始录制
	@Override
	public final void onBeginRecording() {
		this.isRecording = true;
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				// Resetting inside the runnable keeps every frameCount access on the main thread.
				frameCount = 0;
				final MockCallback callback = uiCallback;
				if (callback != null) {
					callback.onRecordingChanged(isRecording);
				}
			}
		});
	}
	
	// 录制结束
	@Override
	public final void onEndRecorded(MockRecordResult result) {
		String logFile = result.logFile;
		this.isRecording = false;
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				final MockCallback callback = uiCallback;
				if (callback != null) {
					callback.onRecordingChanged(isRecording);
				}
			}
		});
	}
	
	// 录制中
	@Override
	public final void onRecording(final int type, final int length) {
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				final MockCallback callback = uiCallback;
				if (callback != null) {
					// The timestamp is taken when the runnable runs, not when the engine reported
					// the frame.
					callback.onRecordingFrame(
						++frameCount, type, length, Calendar.getInstance().getTime()
					);
				}
			}
		});
	}
	
	@Override
	public final void startRecording() {
		// 录屏开始
		Context context = SdkContext.get();
	}
	
	@Override
	public final void stopRecording(MockScreenRecorderCallback callback) {
		// 录屏结束
		if (callback != null) {
			// A null callback is ignored; a given callback is answered false at once.
			callback.onCallback(false, "");
		}
	}
	
	@Override
	public final void onPlaybackError(final int errorID) {
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				final MockCallback callback = uiCallback;
				if (callback != null) {
					// Error IDs 1 through 6 map to fixed messages; any other ID, including 0, gets
					// the generic unknown-error text.
					callback.onPlaybackError(
						errorID == 6 ? "回放索引文件打开失败"
								: (errorID == 5 ? "回放内容文件打开失败"
								: (errorID == 4 ? "没有找到对应回放位置错误"
								: (errorID == 3 ? "没有找到对应回放索引文件错误"
								: (errorID == 2 ? "没有找到对应回放内容文件错误"
								: (errorID == 1 ? "回放文件解压失败" : "回放未知错误")))))
					);
				}
			}
		});
	}
	
	// 模拟运行中
	@Override
	public final void onSimulatorRunning(final SimulatorLocGnss location) {
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				final MockCallback callback = uiCallback;
				if (callback != null) {
					callback.onSimulatorRunning(location);
				}
			}
		});
	}
	
	@Override
	public final void onSimulatorError(int errorCode) {
		// Unlike the other callbacks, this one is not posted through MainThreadPoster.post and runs on
		// the calling thread.
		final MockCallback simulatorCallback = uiCallback;
		if (simulatorCallback != null) {
			// Codes 0, 1 and 2 map to fixed messages; any other code gets the generic
			// unknown-error text.
			simulatorCallback.onSimulatorError(
				errorCode == 2? "文件格式非法"
					: (errorCode == 1? "读取文件失败异常"
					: (errorCode == 0? "没有找到time对应的文件位置" : "未知错误"))
			);
		}
	}
	
	/**
	 * 配置回放Case的Mock行为。
	 * @param enableScreenshot 是否开启截图记录的标志。
	 */
	public final void configureMockCase(boolean enableScreenshot){
		MockCaseConfig caseConfig = new MockCaseConfig();
		File cacheDir = MockCaseCache.getDir();
		
		// When MockCaseCache.getDir() returns null, cachePath is left unset.
		if(cacheDir != null){
			caseConfig.cachePath = cacheDir.getAbsolutePath();
		}
		caseConfig.domain = "";
		
		MockRecordEnv env = new MockRecordEnv();
		fillRecordEnv(env);
		
		caseConfig.env = env;
		// The engine receives 1 or 0 for screenshots, and the same choice is stored in
		// screenshotMode for onPlaybacking to check.
		caseConfig.logScreenshotMode = enableScreenshot? 1 : 0;
		
		MockFace.setMockCaseConfig(caseConfig);
		this.screenshotMode = enableScreenshot;
	}
	
	/**
	 * Fills the device part of a record environment. This covers window size from WindowRectUtils,
	 * display density, OS and build details, the AdiuProvider id for both adiu and diu, and the
	 * app's versionName as div.
	 */
	public static void fillRecordEnv(MockRecordEnv recordEnv) {
		Rect windowRect = WindowRectUtils.getWindowRect(SdkContext.get());
		recordEnv.screenWidth = windowRect.width();
		recordEnv.screenHeight = windowRect.height();
		
		Context context = SdkContext.get();
		// Density falls back to 0 when there is no context or no resources.
		recordEnv.density = context != null && context.getResources() != null ? context.getResources().getDisplayMetrics().density : 0.0F;
		recordEnv.osName = "Android";
		recordEnv.osVersion = Build.VERSION.RELEASE;
		recordEnv.vendor = Build.BRAND;
		recordEnv.model = Build.MODEL;
		recordEnv.adiu = AdiuProvider.getId(AdapterEnv.getApplication());
		recordEnv.diu = AdiuProvider.getId(AdapterEnv.getApplication());
		
		PackageManager packageManager = SdkContext.get().getPackageManager();
		String packageName = SdkContext.get().getPackageName();
		try {
			recordEnv.div = packageManager.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards text from navigation events to uiCallback on the main thread. Event types 999999,
	 * 1000000 and 20220809 are tagged 2, 3 and 4, and type 20220809 reads its text from the
	 * debugInfo field.
	 */
	public final class NaviEventHandler extends NaviEventReceiver {
		
		@Override
		public final void onNaviNonSerialEvent(String event, byte[] data) { }
		
		// 按事件类型把事件中的文本转发给回调
		@Override
		public final void onNaviEvent(String event) {
			// Null or empty events, JSON that fails to parse and events of any other type are
			// ignored. A missing eventType reads as 0, which matches none of the types.
			if (TextUtils.isEmpty(event)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(event);
				int eventType = json.optInt("eventType");
				if (eventType == 999999) {
					final String text = json.optString("text");
					MainThreadPoster.post(new Runnable() {
						@Override
						public final void run() {
							final MockCallback callback = uiCallback;
							if (callback != null) {
								callback.onNaviText(text, 2);
							}
							
						}
					});
				}
				
				if (eventType == 1000000) {
					final String text = json.optString("text");
					MainThreadPoster.post(new Runnable() {
						@Override
						public final void run() {
							final MockCallback callback = uiCallback;
							if (callback != null) {
								callback.onNaviText(text, 3);
							}
							
						}
					});
				}
				
				if (eventType == 20220809) {
					final String text = json.optString("debugInfo");
					MainThreadPoster.post(new Runnable() {
						@Override
						public final void run() {
							final MockCallback callback = uiCallback;
							if (callback != null) {
								callback.onNaviText(text, 4);
							}
						}
					});
				}
			} catch (JSONException ex) {
			}
		}
		
	}
	
	
	
	/**
	 * After delayMillis, marks playback of token as complete in MockFace on the main thread.
	 * Callers get no handle to cancel the posted work.
	 */
	public static void scheduleMockPlaybackComplete(int token, int delayMillis) {
		MainThreadPoster.post(new Runnable() {
			@Override
			public final void run() {
				MockFace.setMockPlaybackComplete(token, true);
			}
		}, delayMillis);
	}
	
	/**
	 * Depth-first search for the first descendant that is not a ViewGroup. For example, a
	 * LinearLayout holding an empty FrameLayout and then a TextView returns the TextView, because
	 * the FrameLayout yields null. A plain view returns itself, and a null view or a ViewGroup
	 * with no such descendant returns null.
	 */
	public static View findFirstView(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			
			for (int i = 0; i < parent.getChildCount(); ++i) {
				View child = findFirstView(parent.getChildAt(i));
				if (child != null) {
					return child;
				}
			}
		}
		
		return view instanceof ViewGroup ? null : view;
	}
	
	/**
	 * 重置屏幕位置到默认值下。
	 */
	public static void resetScreenPosition(){
		// Stores the fixed value "2" as the navi screen position in the car adapter preferences.
		MapSharePreference prefs = new MapSharePreference("NAMESPACE_CAR_ADAPTER");
		prefs.edit().putString("KEY_NAVI_SCREEN_POSITION", "2").apply();
	}
	
	/**
	 * 存储导航免责声明标志
	 */
	public static void saveNaviDeclareAgreement(String key){
		// Marks the given declaration key as agreed in its own preference namespace.
		// onBeginPlaybacking calls it for three keys.
		MapSharePreference prefs = new MapSharePreference("agree_navi_declare_info");
		prefs.edit().putBoolean(key, true).apply();
	}
}
