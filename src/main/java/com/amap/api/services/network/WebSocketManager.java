/*
 * Keeps one websocket connection for a unique ID. The constructor checks its inputs and calls
 * connect, which starts a HandlerThread, builds the options and client, registers clientListener,
 * and posts message 1 so ReconnectHandler opens the link on that thread. The volatile connected
 * and connecting flags, changed by the listener callbacks, closeConnection and the handler, gate
 * both reconnects and sendMessage. sendMessage files each callback under a generated message ID in
 * callbacks; onSendMsgFail, and onSendMsgSuccess for bizType 201 and 202 replies with content,
 * report the outcome to it and remove it. A disconnect with code 4100 schedules a retry a minute
 * later, at most four in a row, and a successful position reply resets that count.
 */
package com.amap.api.services.network;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.websocket.client.MessageInfo;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.navisdk.slog.SExceptionLog;
import com.cynetia.solution.core.SCTXException;
import com.cynetia.solution.push.interfaces.CynetiaWebSocketCallback;
import com.cynetia.solution.push.interfaces.WebSocketClientListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmapWebSocketClient;
import unnamed.ConnectionListener;

public final class WebSocketManager {
	/**
	 * Counts consecutive 4100 disconnects; reset to 0 by a bizType 201 or 202 send success.
	 */
	public volatile int reconnectCount = 0;
	/**
	 * Written from listener callbacks and closeConnection and read by sendMessage and
	 * ReconnectHandler, which can run on other threads, hence volatile.
	 */
	public volatile boolean connected = false;
	public volatile boolean connecting = false;
	public String uniqueId = "";
	public AmapWebSocketClient client = null;
	public Context context;
	public WebSocketThread workerThread = null;
	public ReconnectHandler reconnectHandler = null;
	public WebSocketClientListener listener = null;
	/**
	 * Pending send callbacks by message ID; every access synchronizes on the map itself.
	 */
	public final HashMap<String, CynetiaWebSocketCallback> callbacks = new HashMap();

	public WebSocketManager(Application application, String uuid) {
		// On a null application or empty ID only an error is logged: no thread or client is
		// created, so sendMessage then fails with -12.
		if (application == null) {
			SctxLog.logEvent("initError", "", "context为空");
		} else if (TextUtils.isEmpty(uuid)) {
			SctxLog.logEvent("initError", "", "唯一ID为空");
		} else {
			this.uniqueId = uuid;
			this.context = application.getApplicationContext();
			this.connect();
		}
	}

	public final void connect() {
		this.workerThread = new WebSocketThread();
		// The thread is started first because getLooper blocks until the started thread has
		// prepared its looper.
		this.workerThread.start();
		this.reconnectHandler = new ReconnectHandler(this.workerThread.getLooper());
		WebSocketOptions options = new WebSocketOptions();
		String host = "wss://ws.mapkit.example/ws/openapi/driver/sdk";
		// In test mode the configured URL replaces the default; an empty one leaves options.url
		// unset here.
		if (SdkConfig.testMode) {
			host = SdkConfig.testWebSocketUrl;
			SctxLog.log("websocketTest", "使用websocket服务地址：".concat(host));
		}

		if (!TextUtils.isEmpty(host)) {
			options.url = host;
		}

		options.uniqueId = this.uniqueId;
		// These evaluate to 3 retries and a ping interval of 60.
		options.maxRetryCount = Math.max(3, 3);
		options.pingInterval = Math.max(10, 60);
		// the shared SDK info is created once and reused
		if (CipherUtils.sdkInfo == null) {
			try {
				SdkInfo.Builder builder = new SdkInfo.Builder("sctx", "6.1.5", SdkConfig.productKey);
				builder.version = "6.1.5";
				builder.enabled = true;
				builder.packageNames = CipherUtils.packageNames.clone();
				CipherUtils.sdkInfo = new SdkInfo(builder);
			} catch (Throwable e) {
				SExceptionLog.e("SCTXUtil", e);
			}
		}
		options.sdkInfo = CipherUtils.sdkInfo;
		if (!TextUtils.isEmpty((String)null)) {
			options.key = null;
			SctxLog.log("websocketTest", "websocket 使用测试key: null");
		} else {
			options.key = KeyUtils.getKey(this.context);
		}

		this.client = new AmapWebSocketClient(this.context, options);
		ConnectionListener connectionListener = this.clientListener;
		// The list is created on demand, and the contains check keeps clientListener from being
		// added twice to this client.
		if (this.client.listeners == null) {
			this.client.listeners = new ArrayList<>();
		}
		if (!this.client.listeners.contains(connectionListener)) {
			this.client.listeners.add(connectionListener);
		}
		// the first connect runs on the worker thread, as the reconnects do
		this.reconnectHandler.sendEmptyMessage(1);
	}

	public final ConnectionListener clientListener = new ConnectionListener() {
		@Override
		public final void onConnected() {
			SctxDebugLog.log("sctxWebsocket", "onConnect", "mUniqueId：" + WebSocketManager.this.uniqueId);
			// Setting connected makes ReconnectHandler ignore further message 1 and lets
			// sendMessage proceed.
			WebSocketManager.this.connecting = false;
			WebSocketManager.this.connected = true;
			if (WebSocketManager.this.listener != null) {
				WebSocketManager.this.listener.onConnected("success! mUniqueId:" + WebSocketManager.this.uniqueId);
			}

		}

		@Override
		public final void onDisConnected(int code, String reason, boolean remote) {
			// Only code 4100 schedules a retry; any other close just resets the flags and notifies
			// the listener.
			WebSocketManager.this.connecting = false;
			WebSocketManager.this.connected = false;
			String msg = "mUniqueId：" + WebSocketManager.this.uniqueId + "| code: " + code + "| reason: " + reason + "| remote: " + remote;
			SctxDebugLog.log("sctxWebsocket", "onDisconnect", msg);
			// 4100: closed after a failed position upload, retry later a limited number of times
			if (code == 4100 && WebSocketManager.this.reconnectHandler != null) {
				// Dropping queued message 1 first keeps at most one delayed reconnect pending;
				// counts 1 to 4 each schedule one after 60 s, and the fifth consecutive 4100 only
				// logs a warning.
				WebSocketManager.this.reconnectHandler.removeMessages(1);
				WebSocketManager.this.reconnectCount++;
				if (WebSocketManager.this.reconnectCount < 5) {
					WebSocketManager.this.reconnectHandler.sendEmptyMessageDelayed(1, 60000L);
				} else {
					String tips = MessageFormatter.format(new StringBuilder("websocket 上传位置连续失败 "), WebSocketManager.this.reconnectCount, " 次，不再使用长链接");
					SdkLogger.log(ALCLogLevel.LOG_WARN, "sctxWebsocket", "websocketCallback", "onDisconnect", tips);
				}
			}

			if (WebSocketManager.this.listener != null) {
				WebSocketManager.this.listener.onDisConnected(msg);
			}

		}

		@Override
		public final void onError(Exception exception) {
			// No retry is scheduled here; the listener sees the error as a disconnect carrying the
			// exception message.
			WebSocketManager.this.connecting = false;
			WebSocketManager.this.connected = false;
			SctxLog.logEvent("onError", "onError", ALCLogUtils.getExceptionMessage(exception));
			if (WebSocketManager.this.listener != null) {
				WebSocketManager.this.listener.onDisConnected(exception.getMessage());
			}

		}

		@Override
		public final void onReceiveMsg(MessageInfo info) {
			// Incoming messages are only logged; no callback or listener is invoked.
			SctxLog.log("onReceiveMsg", WebSocketManager.buildMessageJson(WebSocketManager.this, info));
		}

		@Override
		public final void onSendMsgFail(int errorCode, MessageInfo info) {
			int bizType = info.bizType;
			String information = WebSocketManager.buildMessageJson(WebSocketManager.this, info);
			SctxLog.log("onSendMsgFail", information);
			// A failed position upload also closes the link with uploadFailed true, which asks the
			// client to close with 4100, the code onDisConnected answers with a delayed retry.
			if (bizType == 201 || bizType == 202) {
				WebSocketManager.this.closeConnection(true);
			}

			String messageId = info.messageId;
			CynetiaWebSocketCallback callback;
			// Removing under the lock means the callback is taken once; it receives -13 and the
			// logged message JSON.
			synchronized (WebSocketManager.this.callbacks) {
				callback = WebSocketManager.this.callbacks.remove(messageId);
			}
			if (callback != null) {
				callback.sendMsgFailed(messageId, -13, information);
			}

		}

		@Override
		public final void onSendMsgSuccess(MessageInfo info) {
			int bizType = info.bizType;
			String content = info.content;
			String messageId = info.messageId;
			// replies to position uploads
			if (bizType == 201 || bizType == 202) {
				// Any 201 or 202 success resets the retry count, even with empty content, in which
				// case neither callback nor listener is called.
				WebSocketManager.this.reconnectCount = 0;
				if (!TextUtils.isEmpty(content)) {
					CynetiaWebSocketCallback callback;
					synchronized (WebSocketManager.this.callbacks) {
						callback = WebSocketManager.this.callbacks.get(messageId);
					}
					// These code-1000 defaults reach the listener when the reply has no errcode;
					// then the callback gets no call at all but is still removed in finally.
					int errorCode = 1000;
					String errorMessage = ErrorCodeMap.messages.get(1000);
					String detail = ErrorCodeMap.messages.get(1000);
					JSONObject jsonObj;
					try {
						// verifyResponse can throw SCTXException, reported as -15; any other
						// failure, such as unparsable JSON, is reported as -16.
						TrackReporter.verifyResponse(WebSocketManager.this.context, content, "ws/upload/driverPosition", true);
						jsonObj = new JSONObject(content);
						if (jsonObj.has("errcode")) {
							errorCode = jsonObj.optInt("errcode");
							errorMessage = jsonObj.optString("errmsg");

							if (jsonObj.has("errdetail")) {
								detail = jsonObj.optString("errdetail");
							}

							// Codes 0 and 10000 count as success; any other code sends -14 with
							// the raw reply.
							if (errorCode != 0 && errorCode != 10000) {
								String warnMsg = "通过WS上传位置信息失败！info：" + jsonObj;
								SdkLogger.report(ALCLogLevel.LOG_WARN, "uploadPosition", "uploadPositionError", "", warnMsg);
								if (callback != null) {
									callback.sendMsgFailed(messageId, -14, content);
								}
							} else if (callback != null) {
								callback.sendMsgSuccess(messageId, content);
							}
						}
					} catch (SCTXException sctxException) {
						errorCode = sctxException.getErrorCode();
						errorMessage = sctxException.getErrorMessage();
						detail = errorMessage;
						String warnMsg = "通过WS上传位置信息，鉴权失败！errorCode: " + sctxException.getErrorCode() + ", detail: " + sctxException.getErrorMessage();
						SdkLogger.report(ALCLogLevel.LOG_WARN, "uploadPosition", "uploadPositionError", "", warnMsg);
						if (callback != null) {
							callback.sendMsgFailed(messageId, -15, content);
						}
					} catch (Throwable e) {
						String exceptionMessage = ALCLogUtils.getExceptionMessage(e);
						String warnMsg = "解析通过WS返回的tsapi信息异常:" + exceptionMessage;
						SdkLogger.report(ALCLogLevel.LOG_WARN, "uploadPosition", "uploadPositionError", "", warnMsg);
						if (callback != null) {
							callback.sendMsgFailed(messageId, -16, exceptionMessage);
						}
					} finally {
						// Runs on every path: the listener gets the settled code, message and
						// detail, and the callback entry is dropped.
						if (WebSocketManager.this.listener != null) {
							WebSocketManager.this.listener.onReceiveUploadPositionReceipt(errorCode, errorMessage, detail);
						}

						synchronized (WebSocketManager.this.callbacks) {
							WebSocketManager.this.callbacks.remove(messageId);
						}
					}
				}
			}

			SctxLog.log("onSendMsgSuccess", WebSocketManager.buildMessageJson(WebSocketManager.this, info));
		}
	};

	public final void closeConnection(boolean uploadFailed) {
		// A close is only requested while a client exists and is connected; the two branches
		// differ only in close code, 4100 after an upload failure or 4101 otherwise, and reason
		// text.
		if (this.client != null && this.connected) {
			SctxLog.log("disconnect", "断开websocket连接：" + this.uniqueId);
			// ask the client's thread to close the connection with the given code
			if (uploadFailed) {
				AmapWebSocketClient socketClient = this.client;
				try {
					Handler handler = socketClient.handler;
					if (handler != null) {
						// Queued what 1 messages on the client's handler are dropped before the
						// close message, what 4, is queued.
						handler.removeMessages(1);
						Message message = Message.obtain();
						message.what = 4;
						message.arg1 = 4100;
						message.obj = "disConnect by upload position failed.";
						socketClient.handler.sendMessage(message);
					}
				} catch (Throwable e) {
					ExceptionReporter.report("sendDisconnectMsg exception！", "AMapWebSocketClient", e, "sendDisconnectMsg");
				}
			} else {
				AmapWebSocketClient socketClient = this.client;
				try {
					Handler handler = socketClient.handler;
					if (handler != null) {
						handler.removeMessages(1);
						Message message = Message.obtain();
						message.what = 4;
						message.arg1 = 4101;
						message.obj = "disConnected";
						socketClient.handler.sendMessage(message);
					}
				} catch (Throwable e) {
					ExceptionReporter.report("sendDisconnectMsg exception！", "AMapWebSocketClient", e, "sendDisconnectMsg");
				}
			}
		}

		// The flags are cleared even when no close was sent, so a later message 1 to
		// ReconnectHandler can connect again.
		this.connected = false;
		this.connecting = false;
	}

	public final class ReconnectHandler extends Handler {
		public ReconnectHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message message) {
			// Acts only on what 1 and only when neither connecting nor connected, so duplicate or
			// stale reconnect messages do nothing.
			if (message.what == 1 && WebSocketManager.this.client != null && !WebSocketManager.this.connecting && !WebSocketManager.this.connected) {
				SctxLog.log("reconnect", "重新建立websocket连接：" + WebSocketManager.this.uniqueId);
				AmapWebSocketClient socketClient = WebSocketManager.this.client;
				try {
					// An existing underlying socket is reconnected only when the client is idle;
					// without one the client makes its first connection.
					if (socketClient.webSocketClient != null) {
						if (!socketClient.connecting && !socketClient.connected) {
							socketClient.webSocketClient.reconnect();
							socketClient.connecting = true;
						}
					} else {
						socketClient.connect();
					}
				} catch (Throwable e) {
					ExceptionReporter.report("reConnect exception", "AMapWebSocketClient", e, "reConnect");
				}
				// connecting is set even when the attempt threw, so further message 1 is ignored
				// until a listener callback or closeConnection clears it.
				WebSocketManager.this.connecting = true;
			}

		}
	}

	public static final class WebSocketThread extends HandlerThread {
		public WebSocketThread() {
			super("SCTXWebSocketThread");
		}

		@Override
		public final void onLooperPrepared() {
			// A Throwable from the base setup hook is printed so the looper still starts.
			try {
				super.onLooperPrepared();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}

		@Override
		public final void run() {
			// A Throwable escaping the loop is printed instead of reaching the uncaught-exception
			// handler, and the thread ends.
			try {
				super.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	public static String buildMessageJson(WebSocketManager manager, MessageInfo info) {
		int bizType = info.bizType;
		String content = info.content;
		String messageId = info.messageId;
		String rpcId = info.rpcId;
		// Builds a log string of the four fields; a null field is left out because put with a null
		// value removes the key, and a JSONException keeps the fields added so far.
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("bizType", bizType);
			jsonObj.put("messageId", messageId);
			jsonObj.put("rpcId", rpcId);
			jsonObj.put("content", content);
		} catch (JSONException ignored) {
		}

		return jsonObj.toString();
	}

	/**
	 * Returns true only when a message ID was produced; every failure calls callback
	 * synchronously, -12 when the manager or client is not ready and -11 when no ID was produced,
	 * so callback must be non-null, while success arrives later through the listener callbacks by
	 * ID.
	 */
	public final boolean sendMessage(int bizType, String content, CynetiaWebSocketCallback callback) {
		if (this.connected && this.client != null) {
			if (!(this.client.connected && this.client.serverAcked && this.client.sendIdle)) {
				SdkLogger.report(ALCLogLevel.LOG_WARN, "sctxWebsocket", "sendError", "", "长连接不可用，暂时无法发送消息");
				callback.sendMsgFailed("", -12, "长连接不可用，暂时无法发送消息");
				return false;
			} else {
				String logMsg = "使用长连接发送消息：" + bizType + "|" + content;
				SdkLogger.report(ALCLogLevel.LOG_DEBUG, "sctxWebsocket", "sendMsg", "", logMsg);
				AmapWebSocketClient socketClient = this.client;
				boolean available = socketClient.connected && socketClient.serverAcked && socketClient.sendIdle;
				String messageId = null;
				if (available) {
					try {
						String id = UUID.randomUUID().toString();
						// When the client has an ID, the message ID becomes that ID, "#", then the
						// UUID.
						if (!TextUtils.isEmpty(socketClient.str_clientid)) {
							id = socketClient.str_clientid + "#" + id;
						}
						// The callback is registered under the ID the client reports back in
						// onSendMsgFail and onSendMsgSuccess, before sending so an early reply
						// finds it.
						synchronized (this.callbacks) {
							this.callbacks.put(id, callback);
						}
						try {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("bizType", bizType);
							jsonObj.put("msgType", 1);
							jsonObj.put("messageId", id);
							jsonObj.put("content", content);
							socketClient.webSocketClient.send(jsonObj.toString());
						} catch (Throwable e) {
							ExceptionReporter.report("sendMsg2Server exception！", "AMapWebSocketClient", e, "sendMsg2Server");
						}
						// While sendIdle is false, the check above fails every further send with
						// -12.
						socketClient.sendIdle = false;
						Handler handler = socketClient.handler;
						if (handler != null) {
							// delayed check for this message on the client's thread
							Message message = handler.obtainMessage();
							message.what = 3;
							MessageInfo info = new MessageInfo();
							info.bizType = bizType;
							info.messageId = id;
							info.content = content;
							message.obj = info;
							socketClient.handler.sendMessageDelayed(message, socketClient.sendTimeout);
						}
						// A throw from send is caught by the inner try, so the ID is still
						// returned; only a failure elsewhere in the block leaves messageId null
						// and leads to -11.
						messageId = id;
					} catch (Throwable e) {
						ExceptionReporter.report("webSocket 发送消息出现异常！", "AMapWebSocketClient", e, "reConnect");
					}
				}
				if (TextUtils.isEmpty(messageId)) {
					SdkLogger.report(ALCLogLevel.LOG_WARN, "sctxWebsocket", "sendError", "", "使用长连接发送消息，返回的messageId为空");
					callback.sendMsgFailed(messageId, -11, "messageId is null");
					return false;
				} else {
					return true;
				}
			}
		} else {
			// Not connected, or never initialized: -12 with an empty ID.
			callback.sendMsgFailed("", -12, "长连接未建立连接");
			return false;
		}
	}
}
