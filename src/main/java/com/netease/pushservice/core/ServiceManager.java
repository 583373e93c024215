/*
 * Keeps one shared manager that starts or binds a push message service and forwards register,
 * bind, cancel-bind, send and report requests to it through the IMessageService binder. Callers
 * must call init first; until then processHandler and getProperty only log. Each request gets a
 * fresh message id. If the binder is missing or not connected, the remote call is queued as a
 * listener that fires on SERVICE_BIND or SERVICE_CONNECT; otherwise it runs at once. A
 * SystemMessageReceiver tagged with the id is registered per context and kept in receiverMap until
 * removeEventHandler unregisters it, while the ServiceConnection sets the binder and drains the
 * bind and unbind listener maps.
 */
package com.netease.pushservice.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.receiver.SystemMessageReceiver;
import com.netease.pushservice.util.ConfigManager;
import com.netease.pushservice.util.DataStore;
import com.netease.pushservice.util.Logger;
import com.netease.pushservice.util.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @category<p>服务管理器 </p>
 * 
 */
public class ServiceManager {
	static final String LOGTAG = Logger.getTag(ServiceManager.class);
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static ServiceManager serviceManager;
	/**
	 * Set only by init; getProperty, getDomain and bindAccount read it.
	 */
	private ConfigManager config;

	/**
	 * Binder proxy set by onServiceConnected and reset to null by onServiceDisconnected; it is
	 * null before the first bind.
	 */
	IMessageService service;
	/**
	 * Per-context listeners filled through addEventHandler(SERVICE_UNBOUND); they run once on
	 * disconnect and are then cleared.
	 */
	Map serviceUnBindMap;
	/**
	 * Per-context listeners filled through addEventHandler(SERVICE_BIND), including queued remote
	 * calls; they run once on a connected bind and are then cleared.
	 */
	Map serviceBindMap;
	/**
	 * Maps each context to every SystemMessageReceiver registered for it, so removeEventHandler
	 * can unregister them all.
	 */
	private Map receiverMap;
	private boolean isInited;
	/**
	 * Version suffix used to build the service action name; it starts at 1 and is refreshed from
	 * MessageUtils.getServiceVersion by hasService and checkService.
	 */
	private int serviceVersion = 1;
	/**
	 * Log level handed to a newly started service as the "logLevel" extra.
	 */
	static int level;

	/**
	 * Set by onServiceDisconnected and cleared by onServiceConnected; processHandler starts a
	 * fresh bind only while this is true.
	 */
	boolean isServiceLost;

	private ServiceManager() {
		Logger.debug(LOGTAG, "ServiceManager()...");
		serviceBindMap = new HashMap();
		serviceUnBindMap = new HashMap();
		receiverMap = new HashMap();
	}

	/**
	 * 添加绑定监听器
	 * @param context
	 */
	private void addBindServiceListener(final Context context) {
		Logger.debug(LOGTAG, "addBindServiceListener()...");
		// When a SERVICE_CONNECT broadcast arrives, the service is bound, which drives
		// onServiceConnected.
		addEventHandler(context, EventType.SERVICE_CONNECT, new EventListener() {
			public void processEvent(Event event) {
				Logger.info(LOGTAG, "processEvent() --> Bind a push message service.");
				bindService(context);
			}
		});
	}

	/**
	 * 绑定长连接服务
	 * @param context
	 */
	final void bindService(Context context) {
		Logger.debug(LOGTAG, "bindService()...");
		// With serviceVersion 2 the action is "netease.pomelo.push.l.messageservice_V2", so the
		// bound service follows the version last read by hasService or checkService.
		final String serviceName = new StringBuilder(
				"netease.pomelo.push.l.messageservice_").append("V").append(serviceVersion)
				.toString();
		final Intent startService = new Intent(serviceName);
		Logger.debug(LOGTAG, new StringBuilder("bind service is : ").append(
				serviceName).toString());
		// Binding goes through the application context, so the connection is not tied to the
		// caller's own component.
		context.getApplicationContext().bindService(startService, connection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * 服务检测
	 * @param context
	 */
	private void checkService(Context context) {
		Logger.debug(LOGTAG, "checkService()...");
		int version = MessageUtils.getServiceVersion(context);
		if (serviceVersion != version) {
			serviceVersion = version;
		}
	}

	/**
	 * 生成接受者
	 */
	private void generateReceiver(final Context context, final EventListener handler, boolean isSystem, String sign) {
		Logger.debug(LOGTAG, "generateReceiver()...");
		// System receivers are tagged with an event-type name as their topic, request receivers
		// with the request's message id.
		final SystemMessageReceiver receiver = new SystemMessageReceiver();
		receiver.setHandler(handler);
		if (!isSystem) {
			receiver.setMsgId(sign);
		} else {
			receiver.setTopic(sign);
		}
		registerReceiver(context, receiver, isSystem);

		List tmpList;
		// Receivers for the same context pile up in one list, so repeated requests add entries
		// rather than replace them.
		if (!receiverMap.containsKey(context)) {
			tmpList = new ArrayList();
		} else {
			tmpList = (List) receiverMap.get(context);
		}
		tmpList.add(receiver);
		receiverMap.put(context, tmpList);
	}

	/**
	 * 获得ServiceManager实例
	 * @return
	 */
	public static ServiceManager getInstance() {
		Logger.debug(LOGTAG, "getInstance()...");
		if (serviceManager == null) {
			serviceManager = new ServiceManager();
		}

		return serviceManager;
	}

	/**
	 * 获得包名称
	 * @param context
	 * @return
	 */
	private String getPackageName(Context context) {
		String packageName = null;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(LOGTAG, "get package name failed --> package name not found exception", e);
		}
		packageName = info.packageName;
		Logger.info(LOGTAG, packageName);
		return packageName;
	}

	/**
	 * 是否已经有长连接服务
	 * @param context
	 * @return
	 */
	private boolean hasService(Context context) {
		Logger.debug(LOGTAG, "hasService()...");
		// A version below 1 means no installed service was found; otherwise the version is
		// recorded so that bindService targets it.
		int version = MessageUtils.getServiceVersion(context);
		if (version < 1) {
			Logger.debug(LOGTAG, "try to start new service");
			return false;
		} else {
			Logger.debug(LOGTAG, "no need to start new service");
			serviceVersion = version;
			return true;
		}
	}

	/**
	 * 处理监听器
	 * @param context
	 * @param handler
	 * @param type
	 * @param properties
	 * @param isLogined
	 * @param params 第一个为消息ID
	 * @throws RemoteException
	 */
	private void processHandler(final Context context,
			final EventListener handler, final EventType type,
			final Map properties, final boolean isLogined,
			final String... params) throws RemoteException {
		Logger.debug(LOGTAG, "processHandler()...");
		// Before init nothing is sent and no receiver is registered.
		if (!isInited) {
			Logger.info(LOGTAG, "service manager is not inited.");
		} else {
			boolean isService = false;
			// There are three paths: binder present but disconnected, binder null, or connected,
			// which calls the service at once.
			if (service == null || !service.isConnected()) {
				/**
				 * 服务未连接，但当前已经有长连接服务（可能是其他程序的服务，也有可能是一个版本未升级的服务）
				 */
				if (service != null) {
					// hasService also updates serviceVersion, which the check below reads.
					isService = hasService(context);
					/**
					 * 当前为版本升级过的服务
					 */
					if (isService && serviceVersion != 1) {
						addEventHandler(context, EventType.SERVICE_BIND,
								new EventListener() {
									public void processEvent(Event event) {
										try {
											rpcInvoke(type, properties, isLogined,
													params);
										} catch (RemoteException e) {
											Logger.debug(LOGTAG, "rpc invoke failed --> remote exception");
										}
									}
								});
						bindService(context);
					} else {
						/**
						 * 当前服务绑定回来后，再进行远程服务调用
						 */
						addEventHandler(context, EventType.SERVICE_CONNECT,
								new EventListener() {
									public void processEvent(Event event) {
										try {
											rpcInvoke(type, properties, isLogined,
													params);
										} catch (RemoteException e) {
											Logger.debug(LOGTAG, "rpc invoke failed --> remote exception");
										}
									}
								});
					}
				} else {
					/**
					 * 服务为空，通过当前程序的服务进行远程调用
					 */
					addEventHandler(context, EventType.SERVICE_BIND,
							new EventListener() {
								public void processEvent(Event event) {
									try {
										rpcInvoke(type, properties, isLogined,
												params);
									} catch (RemoteException e) {
										Logger.debug(LOGTAG, "rpc invoke failed --> remote exception");
									}
								}
							});
					if (isServiceLost) {
						// The version is re-read before rebinding so the new bind targets the
						// service currently installed.
						checkService(context);
						bindService(context);
					}
				}
			} else {
				/**
				 * 直接调用远程服务
				 */
				rpcInvoke(type, properties, isLogined, params);
			}

			// params[0] is always the message id, so the receiver matches replies to this request;
			// OFFLINE_MESSAGE requests get no receiver.
			if (type != EventType.OFFLINE_MESSAGE) {
				generateReceiver(context, handler, false, params[0]);
			}
		}
	}
	
	/**
	 * 注册接受者
	 * @param context
	 * @param receiver
	 * @param isSystem
	 */
	private void registerReceiver(Context context, SystemMessageReceiver receiver, boolean isSystem) {
		Logger.debug(LOGTAG, "registerReceiver()...");
		final IntentFilter filter = new IntentFilter();
		// System receivers listen on one fixed action; request receivers listen on the domain plus
		// "/sys_G5", for example domain "abc" gives "abc/sys_G5".
		if (isSystem) {
			filter.addAction("com.netease.pushservice.core.PushLMessageService_V_G5");
		} else {
			filter.addAction(new StringBuilder(String.valueOf(getDomain())).append(
					"/sys").append(
							"_G5").toString());
		}
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 远程调用
	 * @param type
	 * @param properties
	 * @param isLogined
	 * @param params
	 * @throws RemoteException
	 */
	final void rpcInvoke(final EventType type, final Map properties,
			final boolean isLogined, final String... params)
					throws RemoteException {
		Logger.debug(LOGTAG, "rpcInvoke()...");
		// The params order follows each caller: REGISTER takes msgId, domain, appKey and
		// productVersion; BIND_ACCOUNT takes those eight values starting with msgId and account;
		// CANCEL_BIND_ACCOUNT takes msgId, domain and account; SEND_MESSAGE takes msgId and
		// payload; REPORT_INFORMATION takes msgId and installId. Other types send nothing.
		switch (type) {
			case REGISTER:
				service.register(params[0], params[1], params[2], params[3],
						properties);
				break;
			case BIND_ACCOUNT:
				service.bindAccount(params[0], params[1], params[2], params[3],
						params[4], params[5], params[6], params[7], isLogined,
						properties);
				break;
			case CANCEL_BIND_ACCOUNT:
				service.cancelBind(params[0], params[1], params[2]);
				break;
			case SEND_MESSAGE:
				service.sendMessage(params[0], params[1], properties);
				break;
			case REPORT_INFORMATION:
				service.reportInfo(params[0], params[1], properties);
				break;
			default:
				break;
		}
	}

	private void sendCancleBindToService(Context context, String domain,
			String account) {
		int version = MessageUtils.getServiceVersion(context);
		// The intent carries "domain:account", for example "abc:user1", and is limited to the
		// caller's own package.
		final Intent startService = new Intent(new StringBuilder(
				"netease.pomelo.push.l.messageservice_").append("V").append(version)
				.toString());
		startService.setPackage(context.getPackageName());
		startService.putExtra("com.netease.pomelo.cancle_bind_G5",
				new StringBuilder(String.valueOf(domain)).append(":").append(account)
				.toString());
		context.startService(startService);
	}

	public static void setDebugModel(boolean isDebug) {
		// Passing false leaves both the logger and the stored level unchanged.
		if (isDebug) {
			Logger.setLevel(Log.DEBUG);
			level = Log.DEBUG;
		}
	}

	public static void setLoggerLevel(int logLevel) {
		Logger.setLevel(logLevel);
		level = logLevel;
	}

	public void ackMessage(Context context, String domain, String msgId) {
		// The action uses the installed service version read now, not serviceVersion.
		int version = MessageUtils.getServiceVersion(context);
		final Intent ackIntent = new Intent(new StringBuilder(
				"netease.pomelo.push.l.messageservice_").append("V").append(version)
				.toString());
		// A null or empty domain or msgId only logs an error; no intent is sent.
		if (domain == null || domain.equals("") || msgId == null || msgId.equals("")) {
			Logger.error(LOGTAG, "ack message parameter is error.");
		} else {
			ackIntent.setPackage(context.getPackageName());
			ackIntent.putExtra("pomelo_ack_domain", domain);
			ackIntent.putExtra("pomelo_ack_message", msgId);
			context.startService(ackIntent);
		}
	}

	public void addEventHandler(Context context, EventType eventType,
			EventListener handler) {
		Logger.debug(LOGTAG, "addEventHandler()...");
		// Connection-state events arrive as broadcasts through receivers, while bind and unbind
		// events are kept in the in-memory maps that the ServiceConnection drains.
		switch (eventType) {
			case SERVICE_CONNECT:
				generateReceiver(context, handler, true, EventType.SERVICE_CONNECT.toString());
				break;
			case SERVICE_DISCONNECT:
				generateReceiver(context, handler, true, EventType.SERVICE_DISCONNECT.toString());
				break;
			case SERVICE_BIND:
				MessageUtils.addEvent(serviceBindMap, context, handler);
				break;
			case SERVICE_UNBOUND:
				MessageUtils.addEvent(serviceUnBindMap, context, handler);
				break;
			case SERVICE_SEND_FAILED:
				generateReceiver(context, handler, true, EventType.SERVICE_SEND_FAILED.toString());
				break;
			case SERVICE_HEARTBEAT_FAILED:
				generateReceiver(context, handler, true, EventType.SERVICE_HEARTBEAT_FAILED.toString());
				break;
			case SERVICE_CONNECT_FAILED:
				generateReceiver(context, handler, true, EventType.SERVICE_CONNECT_FAILED.toString());
				break;
			default:
				Logger.debug(LOGTAG, "there is no such event type.");
				break;
		}
	}

	/**
	 * 绑定账号
	 * @param context
	 * @param account
	 * @param domain
	 * @param appKey
	 * @param productVersion
	 * @param signature
	 * @param nonce
	 * @param expireTime
	 * @param properties
	 * @param handler
	 */
	public void bindAccount(final Context context, final String account,
			final String domain, final String appKey, final String productVersion,
			final String signature, final String nonce,
			final String expireTime, final boolean isLogined,
			final Map properties, final EventListener handler) {
		Logger.debug(LOGTAG, "bindAccount()...");
		// The signature is stored under the prefix followed by "domain:account"; config must
		// already be set by init.
		config.setProperty(new StringBuilder("com.netase.pomelo.signature_G5")
		.append(domain).append(":").append(account).toString(), signature);
		String propString = config.getProperty(new StringBuilder(
		"com.netase.pomelo.timestamp_G5").append(domain).append(":")
		.append(account).toString());

		// "value not exist." is what ConfigManager returns for a missing key here, so a first bind
		// starts the timestamp at "0" and a later bind keeps the stored one.
		if (propString.equals("value not exist.")) {
			config.setProperty(new StringBuilder(
			"com.netase.pomelo.timestamp_G5").append(domain).append(
					":").append(account).toString(), "0");
		}

		// Records the domain under this app's package name before the request is sent.
		DataStore.writeProperty("register_domain.dat", getPackageName(context), domain);
		final String msgId = MessageUtils.generateMsgId(MessageType.bind);
		try {
			processHandler(context, handler, EventType.BIND_ACCOUNT, properties,
					isLogined, msgId, account, domain, appKey, productVersion, signature,
					nonce, expireTime);
		} catch (RemoteException e) {
			Logger.error(LOGTAG, "bind failed --> remote exception");
		}
	}

	/**
	 * 取消绑定
	 * @param context
	 * @param account
	 * @param domain
	 * @param handler
	 */
	public void cancelBind(final Context context, final String domain,
			final String account, final EventListener handler) {
		Logger.debug(LOGTAG, "cancelBind()...");
		// The stored signature is blanked, the service is told directly by intent, and then the
		// same cancel is also sent as a remote call.
		config.setProperty(new StringBuilder("com.netase.pomelo.signature_G5")
		.append(domain).append(":").append(account).toString(), "");
		sendCancleBindToService(context, domain, account);
		final String msgId = MessageUtils.generateMsgId(MessageType.cancel_bind);
		try {
			processHandler(context, handler, EventType.CANCEL_BIND_ACCOUNT,
					null, false, msgId, domain, account);
		} catch (RemoteException e) {
			Logger.error(LOGTAG, "cancel bind account failed --> remote exception");
		}
	}

	public String getDomain() {
		Logger.debug(LOGTAG, "getDomain()...");
		return getProperty("NETEASE_DOMAIN");
	}

	/**
	 * 获得配置
	 * @param key
	 * @return
	 */
	public String getProperty(String key) {
		Logger.debug(LOGTAG, "getProperty()...");
		String value;
		// Before init this returns null rather than reading config.
		if (!isInited) {
			Logger.info(LOGTAG, "service manager is not inited.");
			value = null;
		} else {
			value = config.getProperty(key);
		}
		return value;
	}

	public void init(Context context) {
		Logger.debug(LOGTAG, "init()...");
		// Either init overload must run before any request; a second call replaces config.
		config = new ConfigManager(context);
		isInited = true;
	}

	public void init(String host, int port, Context context) {
		Logger.debug(LOGTAG, "init()...");
		config = new ConfigManager(host, port, context);
		isInited = true;
	}

	public void register(Context context, String domain, String appKey,
			String productVersion, Map properties, EventListener handler) {
		Logger.debug(LOGTAG, "register()...");
		DataStore.writeProperty("register_domain.dat", getPackageName(context), domain);
		final String msgId = MessageUtils.generateMsgId(MessageType.register);
		try {
			processHandler(context, handler, EventType.REGISTER, properties, false,
					msgId, domain, appKey, productVersion);
		} catch (RemoteException e) {
			Logger.error(LOGTAG, "register failed --> remote exception");
		}
	}

	/**
	 * 移除一个监听去
	 */
	public void removeEventHandler(Context context){
		Logger.debug(LOGTAG, "removeEventHandler()...");
		// Removing the list first means a repeated call finds nothing and unregisters nothing
		// twice.
		final List appList = (List) receiverMap.remove(context);
		if (appList != null) {
			for (Object o : appList) {
				final SystemMessageReceiver receiver = (SystemMessageReceiver) o;
				context.unregisterReceiver(receiver);
			}
		}
		// Pending bind and unbind listeners for this context are dropped, including queued remote
		// calls.
		serviceBindMap.remove(context);
		serviceUnBindMap.remove(context);
	}
	
	/**
	 * 上报信息
	 * @param context
	 * @param installId
	 * @param properties
	 * @param handler
	 */
	public void reportInfo(final Context context, final String installId,
			final Map properties, final EventListener handler) {
		Logger.debug(LOGTAG, "reportInfo()...");
		final String msgId = MessageUtils.generateMsgId(MessageType.reportInfo);
		try {
			processHandler(context, handler, EventType.REPORT_INFORMATION,
					properties, false, msgId, installId);
		} catch (RemoteException e) {
			Logger.error(LOGTAG, "report information failed --> remote exception");
		}
	}

	/**
	 * 发送消息
	 * @param context
	 * @param payload
	 * @param properties
	 * @param handler
	 */
	public void sendMessage(final Context context, final String payload,
			final Map properties, final EventListener handler) {
		Logger.debug(LOGTAG, "sendMessage()...");
		final String msgId = MessageUtils.generateMsgId(MessageType.ordinary);
		try {
			processHandler(context, handler, EventType.SEND_MESSAGE, properties,
					false, msgId, payload);
		} catch (RemoteException e) {
			Logger.error(LOGTAG, "send ordinary message failed --> remote exception");
		}
	}

	public void startService(final Context context) {
		Logger.debug(LOGTAG, "startService()...");
		if (!isInited) {
			Logger.info(LOGTAG, "service manager is not inited.");
		} else {
			// With no installed service, a SERVICE_CONNECT listener is registered first, so the
			// bind happens once the started service broadcasts that it has connected.
			if (!hasService(context)) {
				Logger.debug(LOGTAG, "start service directly");
				addBindServiceListener(context);
				Logger.info(LOGTAG, "startService() --> Create a new service.");
				// The bundled PushLMessageService_V1 is started on a separate thread, with the
				// current log level as an extra.
				new Thread(new Runnable() {
					public void run() {
						Logger.debug(LOGTAG, "startService() --> Start a push message service.");
						final Intent serviceIntent = PushLMessageService_V1.getIntent();
						serviceIntent.putExtra("logLevel", level);
						context.startService(serviceIntent);
					}
				}).start();
			} else {
				Logger.debug(LOGTAG, "bind service directly");
				bindService(context);
			}
		}
	}

	/**
	 * 与服务解绑
	 * @param context
	 */
	public void unboundService(Context context) {
		Logger.debug(LOGTAG, "unboundService()...");
		// Only the binding is released; onServiceDisconnected and the SERVICE_UNBOUND listeners
		// are driven by the connection callback.
		context.getApplicationContext().unbindService(connection);
	}

	private ServiceConnection connection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			Logger.info(LOGTAG, "onServiceConnected() --> Service is binded successfully.");
			// The raw binder is wrapped as the IMessageService proxy that rpcInvoke uses.
			ServiceManager.this.service = IMessageService.Stub.asInterface(service);
			isServiceLost = false;
			try {
				// 服务未连接时调用会被丢弃，等连接成功(SERVICE_CONNECT)后的绑定再调用
				if (!ServiceManager.this.service.isConnected()) return;
			} catch (RemoteException e) {
			}
			// Queued listeners, including deferred remote calls, run once and are cleared; a
			// RemoteException from isConnected also falls through to here.
			MessageUtils.processEvent(serviceBindMap, EventType.SERVICE_BIND);
			serviceBindMap.clear();
		}

		public void onServiceDisconnected(ComponentName className) {
			Logger.info(LOGTAG, "onServiceDisconnected() --> Service is disconnect.");
			// Clearing the binder and setting isServiceLost makes the next request queue itself
			// and start a new bind.
			ServiceManager.this.service = null;
			isServiceLost = true;
			MessageUtils.processEvent(serviceUnBindMap, EventType.SERVICE_UNBOUND);
			serviceUnBindMap.clear();
		}
	};
}
