/*
 * Runs a long-lived background service that keeps one client connection to a push server, lets
 * bound apps register, bind accounts and send messages per domain through the binder, and forwards
 * server pushes to this package as broadcasts. Start intents pass through onStart or
 * onStartCommand into prepareStart, which dispatches on intent extras for acks, reconnect data,
 * cancel-bind, heartbeat, heartbeat timeout, reconnect and uninstall. Heartbeats and retries are
 * AlarmManager alarms that come back as start intents to this same service, so all timing loops
 * through prepareStart. tryToConnect waits for the background host lookup, connects, and then
 * replays reconnectMap so missed messages can be requested. Shared state is the static serviceMap
 * of domain statuses, the per-domain reconnectMap of timestamps, users and signatures, and a
 * bounded messageQueue used to drop duplicate pushes; publishArrived is the client callback that
 * routes every incoming topic.
 */
package com.netease.pushservice.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.valradex.packet.ClientCallback;
import com.valradex.packet.ClientException;
import com.valradex.packet.ClientFactory;
import com.valradex.packet.ConnectionException;
import com.valradex.packet.MessageClient;
import com.valradex.packet.PersistenceException;
import com.netease.pushservice.util.DataStore;
import com.netease.pushservice.util.Logger;
import com.netease.pushservice.util.MessageUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushLMessageService_V1 extends Service implements ClientCallback {

	final static String      LOGTAG        = Logger.getTag(PushLMessageService_V1.class);

	
	/**
	 * Per-domain status values kept in serviceMap. register() relies on their numeric order: 1 and
	 * 2 allow sending a register, 0 means not connected, 3 means nothing more to do.
	 */
	private static final int CONNECTED         = 1;
	private static final int DISCONNECTED      = 0;
	private static final int REGISTER_FAILED   = 2;
	private static final int REGISTERED        = 3;
	
	
	/**
	 * Delay before the next heartbeat alarm. It starts at one minute; the network receiver sets
	 * two minutes on Wi-Fi; sendHeartBeat doubles it after every sixth send up to ten minutes;
	 * doConnectionLostWork resets it. Being static, it is shared by every instance of the service.
	 */
	static long heart_beat_interval       = 60_000L;

	/**
	 * Null when init failed or after disconnectFromBroker; send, start and tryToConnect treat a
	 * null client as a reason to tear the service down.
	 */
	MessageClient            client;        // handles to the client

	// 服务器地址
	String                   host;
	
	/* 公共ip，存储在本地 */
	String[]      storeIPs;

	private int              port;

	/**
	 * Set once connect has been launched, so later start intents in prepareStart do not open a
	 * second connection; cleared in disconnectFromBroker.
	 */
	private boolean          isStarted            = false;

	/**
	 * Set by prepareStart and cleared by disconnectFromBroker; onCreate checks it before calling
	 * prepareStart itself.
	 */
	private boolean          isPrepared            = false;

	/**
	 * Set when a reconnect has been scheduled or started, so a second lost-connection,
	 * heartbeat-timeout or network event does not schedule another; cleared by a successful
	 * tryToConnect and by doConnectionLostWork.
	 */
	boolean                  isReconnected        = false;

	// retry for reconnect
	private int                    retry = 0;

	/**
	 * Last reconnect delay in milliseconds chosen by tryToReconnect and passed to the reconnect
	 * alarm.
	 */
	private int                    waitTime = 0;
	
	/**
	 * Read from preferences and sent inside the verify message on every connect.
	 */
	private String                 sdkKey; 

	private ServiceStartReceiver   startReceiver;

	private NetworkConnectionIntentReceiver   netReceiver;

	// uuid
	String           uuid;

	/** 最新的消息时间戳 */
	private long lastReceivedBroadcastTime;

	/**
	 * Timestamp of the last element of the latest attachment push; only its raise-only copy in
	 * reconnectMap is replayed.
	 */
	private long lastReceivedAttachmentTime;

	private long lastReceivedSpecifyTime;

	private SharedPreferences sharedPrefs;

	private int android_version;

	/**
	 * Partial wake lock held around disconnect, connect and publish calls; see acquireWakeLock for
	 * how nested use behaves.
	 */
	private PowerManager.WakeLock wakeLock = null;

	//待上报的已卸载package name
	private Set uninstallSet;

	/**
	 * Set by ServiceStartReceiver when a larger service version stops this one; a later start
	 * intent then reruns onCreate before connecting.
	 */
	boolean isStopped = false;

	String sdkVersion;

	/**
	 * Connection id of at most 22 characters, built once per instance by generateClientId and
	 * reused for every connect.
	 */
	private String clientId;

	/**
	 * Pending host resolution started in onCreate; awaitHostLookup consumes it once and sets it
	 * back to null.
	 */
	private FutureTask<String> hostLookup;

	/**
	 * Counts specify messages refused for unverified domains; on the third refusal
	 * canReceiveMessage is forced to true.
	 */
	private int refuseTimes;

	/**
	 * False right after each connect; set true when stored reconnect data is replayed or after
	 * three refusals. Together with availableDomains it decides whether specify messages are
	 * accepted.
	 */
	private boolean canReceiveMessage;

	/**
	 * Recent pushes used to detect duplicates; addReceivedMessageToStore drops the oldest entry
	 * once the size passes 100, so it holds at most 101.
	 */
	private ConcurrentLinkedQueue messageQueue = new ConcurrentLinkedQueue();

	/**
	 * Maps domain to ReconnectData holding last broadcast and attachment timestamps plus per-user
	 * last specify time and signature. Null until the first write; getReconnectData serializes it
	 * on reconnect.
	 */
	Map reconnectMap = null;

	/**
	 * Domains allowed to receive specify messages. Filled by bindAccount and by reconnect2_ack,
	 * set to null at each connect; entries may repeat since only contains() is used.
	 */
	List availableDomains = null;

	/**
	 * Users of the one domain named in transformDataToReconnectMap and getReconnectData that had a
	 * non-empty signature; reconnect2_ack compares failed users against it and then clears it.
	 */
	private List reconnectUsers = new ArrayList();

	/**
	 * Heartbeats sent since the interval last changed; reaching 5 makes the next send double the
	 * interval.
	 */
	private int heartbeat_times;

	// AIDL: Service Implementation
	private IMessageService.Stub mBinder = new IMessageService.Stub() {

		@Override
		public boolean isRegistered(String domain) {
			Logger.debug(LOGTAG, "isRegistered()...");
			// Integer.equals is used so a domain never seen before, whose lookup gives null,
			// simply yields false. Only a registerack with code 200 stores REGISTERED.
			if (Integer.valueOf(REGISTERED).equals(serviceMap.get(domain))) {
				Logger.info(LOGTAG, domain + " is registered before.");
				return true;
			} else {
				Logger.info(LOGTAG, domain + " is not registered before.");
				return false;
			}
		}

		@Override
		public boolean isConnected() {
			Logger.debug(LOGTAG, "isConnected()...");
			return client != null && client.isConnected();
		}

		@Override
		public void register(String msgId, String domain, String productKey,
				String productVersion, Map advMsg) {
			Logger.debug(LOGTAG, "register()...");

			// getStatus can also insert the domain into serviceMap or promote it to CONNECTED.
			Integer status = getStatus(domain);

			// CONNECTED and REGISTER_FAILED both send a register, so a failed registration can be
			// retried; REGISTERED sends nothing.
			if (status >= CONNECTED && status <= REGISTER_FAILED) {
				String mes = MessageUtils.buildJsonData(MessageType.register, advMsg, null,
						uuid, Build.MODEL,
						Build.VERSION.RELEASE, sdkVersion, productVersion, productKey,
						msgId);

				send(MessageType.register, domain, mes);

				Logger.info(LOGTAG, "send register message, domain is " + domain);
			} else if (status == DISCONNECTED) {
				Logger.info(LOGTAG, "service is not connected.");
			} else { // already registered
				Logger.info(LOGTAG, domain + " has registered before.");
			}
		}

		@Override
		public void bindAccount(String msgId, String alias, String domain,
				String productKey, String productVersion, String signature,
				String nonce, String expireTime, boolean isEncrypt, Map advMsg) {
			Logger.debug(LOGTAG, "bindAccount()...");
			if (getStatus(domain) == DISCONNECTED) { // not connected
				Logger.info(LOGTAG, "service is not connected.");
				return;
			}

			/** 重连时间戳 */
			String lastTime = "0";
			// The alias's last specify timestamp, default "0", is sent as lastTime in the bind or
			// reg_bind message.
			if (reconnectMap != null && reconnectMap.containsKey(domain))
			{
				Map tmpMap = ((ReconnectData) reconnectMap.get(domain))
						.getUsers();
				if ((tmpMap != null) && (tmpMap.containsKey(alias))) {
					lastTime = (String) tmpMap.get(alias);
				}
			}

			if (availableDomains == null) {
				availableDomains = new ArrayList();
			}
			availableDomains.add(domain);

			// Records the alias and signature before sending, adding the alias at time "0" if it
			// is new, so the binding is replayed on later reconnects.
			setReconnectData(domain, MessageType.bind, alias, signature);

			// A registered domain gets a short reg_bind; otherwise a full bind carries device, SDK
			// and product data so the server can register and bind in one step.
			if (isRegistered(domain)) { // if the domain has been registered, send
																	// reg_bind

				Logger.info(LOGTAG, domain
						+ " is registered and is binding account: " + alias);

				String mes = MessageUtils.buildJsonData(MessageType.reg_bind,
						advMsg, null, isEncrypt ? "yes" : "no", alias, uuid, lastTime,
						msgId, signature, productKey, nonce, expireTime);

				send(MessageType.reg_bind, domain, mes);

				Logger.info(LOGTAG, "send a reg_bind message and domain is " + domain
						+ " account is " + alias);
			} else { // send bind

				Logger.info(LOGTAG, domain + " is unregister and is binding account: "
						+ alias);

				String mes = MessageUtils.buildJsonData(MessageType.bind, advMsg, null,
						uuid, Build.MODEL,
						Build.VERSION.RELEASE, sdkVersion, productVersion, productKey,
						msgId, alias, lastTime, signature, nonce, expireTime);

				send(MessageType.bind, domain, mes);

				Logger.info(LOGTAG, "send a bind message and domain is " + domain
						+ " account is " + alias);
			}

		}

		@Override
		public void cancelBind(String msgId, String domain, String alias) {
			Logger.debug(LOGTAG, "cancelBind()...");

			if (getStatus(domain) == DISCONNECTED) { // not connected
				Logger.info(LOGTAG, "service is not connected.");
				return;
			}

			// Local bind data for the alias is removed only later, when a cancel_bindack with code
			// 200 arrives in publishArrived.
			String mes = MessageUtils.buildJsonData(MessageType.cancel_bind, null,
					null, alias, msgId, uuid);

			send(MessageType.cancel_bind, domain, mes);

			Logger.info(LOGTAG, "send a cancel_bind message and domain is " + domain
					+ " account is " + alias);
		}

		@Override
		public void sendMessage(String msgId, String domain, Map advMsg) {
			Logger.debug(LOGTAG, "sendMessage()...");

			if (getStatus(domain) == DISCONNECTED) { // not connected
				Logger.info(LOGTAG, "service is not connected.");
				return;
			}

			// Unlike register, these sends need only a non-DISCONNECTED status, so REGISTER_FAILED
			// and REGISTERED domains may also send.
			String mes = MessageUtils.buildJsonData(MessageType.ordinary, advMsg, null,
					msgId, domain, uuid);

			send(MessageType.ordinary, domain, mes);

			Logger.info(LOGTAG, "send an ordinary message and domain is " + domain);

		}

		@Override
		public void reportInfo(String msgId, String domain, Map advMsg) {
			Logger.debug(LOGTAG, "reportInfo()...");

			if (getStatus(domain) == DISCONNECTED) { // not connected
				Logger.info(LOGTAG, "service is not connected.");
				return;
			}

			String mes = MessageUtils.buildJsonData(MessageType.reportInfo, advMsg,
					null, msgId, domain, uuid);

			send(MessageType.reportInfo, domain, mes);

			Logger.info(LOGTAG, "send an report information message and domain is "
					+ domain);
		}

	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug(LOGTAG, "onBind()...");
		return mBinder;
	}

	@Override
	public void onCreate() {

		// Host, port, SDK version and key come from this app's private preferences, each with a
		// built-in default.
		sharedPrefs = this.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE);

		host = sharedPrefs.getString("NETEASE_POMELO_HOST", "push-server.example");
		port = sharedPrefs.getInt("NETEASE_POMELO_PORT", 6002);
		sdkVersion = sharedPrefs.getString("NETEASE_SDK_VERSION", "0.1.0");
		sdkKey = sharedPrefs.getString("NETEASE_SDK_KEY", "error");
		// Loads known server IPs into storeIPs before the host lookup below compares DNS answers
		// against them.
		saveLocalIP();

		this.generateClientId();
		
		this.uuid = MessageUtils.generateUUID(this);

		// With the default host, resolution runs on its own thread: HttpGetResult keeps the name
		// when its DNS answers match a stored IP, otherwise fetches an IP list. awaitHostLookup
		// later takes the result and rebuilds the client before the first connect.
		if (this.host.equals("push-server.example")) {
			HttpGetResult httpRequest = new HttpGetResult(this);
			FutureTask<String> future = new FutureTask<String>(httpRequest);
			Thread requestThread = new Thread(future);
			requestThread.start();
			// waited for off the main thread, before the first connect (awaitHostLookup)
			hostLookup = future;
		}

		// create connection
		this.init(this.host, this.port);

		try {
			this.android_version = Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1));
		} catch (Exception e) {
			this.android_version = 5;
		} finally {
			this.android_version = 5;
		}
		
		// 如果版本小于4，则直接启动服务
		if (this.android_version < 4 && !this.isPrepared) {
			this.prepareStart(null, 1);
		}
	}

	/**
	 * Also called internally whenever the client is null, not only by the system.
	 */
	@Override
	public void onDestroy() {

		Logger.debug(LOGTAG, "onDestroy()...");

		// This nulls the client first, so the disconnect inside doConnectionLostWork is skipped
		// and only its state and alarm reset runs.
		disconnectFromBroker();
		
		doConnectionLostWork();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		Logger.debug(LOGTAG, "onStart()...");
		
		// On major version 4 or later every start intent is handled; otherwise only intents
		// carrying one of the listed alarm or request extras reach prepareStart.
		if (this.android_version >= 4 || (intent != null && (intent.hasExtra("pomelo_uninstall") ||
																intent.hasExtra("pomelo_ack_message") || intent.hasExtra("pomelo_reconnect_message") ||
																intent.hasExtra("com.netease.pomelo.cancle_bind_G5") || 
																intent.hasExtra("com.netease.pomelo.heartbeat_G5") ||
																intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G5") ||
																intent.hasExtra("com.netease.pomelo.reconnect_G5")))) {
			this.prepareStart(intent, startId);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug(LOGTAG, "onStartCommand()...");
		// A sticky restart delivers a null intent; prepareStart then substitutes getIntent(),
		// which carries no extras.
		if (this.android_version >= 4 || (intent != null && (intent.hasExtra("pomelo_uninstall") ||
																intent.hasExtra("pomelo_ack_message") || intent.hasExtra("pomelo_reconnect_message") ||
																intent.hasExtra("com.netease.pomelo.cancle_bind_G5") || 
																intent.hasExtra("com.netease.pomelo.heartbeat_G5") ||
																intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G5") ||
																intent.hasExtra("com.netease.pomelo.reconnect_G5")))) {
			this.prepareStart(intent, startId);
		}
		// We want this service to continue running until it is explicitly stopped.
		return Service.START_STICKY;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false means the system will not call onRebind when clients bind again.
		Logger.debug(LOGTAG, "onUnBind()...");
		return false;
	}


	// domain -> 连接/注册状态
	static Hashtable serviceMap = new Hashtable();

	/**
	 * The same action is used for every alarm PendingIntent, so alarms arrive as start intents and
	 * are dispatched by their extras.
	 */
	public static Intent getIntent() {
		Logger.debug(LOGTAG, "getIntent()...");
		return new Intent("netease.pomelo.push.l.messageservice_V1");
	}

	/**
	 * Resets the heartbeat back-off, forgets every domain status so getStatus recomputes it, and
	 * cancels both heartbeat alarms; the ids 1 and 0 must match those used in setAlarm. The client
	 * object is kept so tryToConnect can connect it again.
	 */
	final void doConnectionLostWork() {

		Logger.debug(LOGTAG, "doConnectionLostWork()...");

		// 重置heart beat timer
		heartbeat_times        = 0;
		heart_beat_interval    = 60_000L;
		serviceMap.clear();
		this.isReconnected = false;
		cancelAlarm("com.netease.pomelo.heartbeat.timeout_G5",1);
		cancelAlarm("com.netease.pomelo.heartbeat_G5", 0);

		try {
			if (client != null) {
				this.acquireWakeLock();
				client.disconnect();
			}
		} catch (PersistenceException e) {
			Logger.info(LOGTAG, "disconnect failed --> persistence exception", e);
		} finally {
			releaseWakeLock();
		}

		Logger.info(LOGTAG, "reset heart beat and now the heart beat interval is "
											+ heart_beat_interval + "ms");
	}

	private void connect(final Intent intent, final int startId) {
		Logger.debug(LOGTAG, "connect()...");
		Logger.debug(LOGTAG, "client is connect to host: " + this.host + ", port: " + this.port);
		// 启动
		(new Thread(new Runnable() {

			@Override
			public void run() {
				Logger.info(LOGTAG, "start to connect the server.");
				start(intent, startId);
			}

		}, "ServiceConnection")).start();
	}
	
	/**
	 * Arms a 20 s timeout alarm before sending ping; a pong in publishArrived cancels it,
	 * otherwise the timeout intent tears down and schedules a reconnect.
	 */
	final void sendHeartBeat() {
		Logger.debug(LOGTAG, "sendHeartBeat()...");
		Logger.debug(LOGTAG, "send heat beat message to server.");
		if (this.client == null) {
			// 没连接了
			this.onDestroy();
		} else {
			// 设定超时时间20秒
			setAlarm("com.netease.pomelo.heartbeat.timeout_G5", 1, 20_000L);
			// 发送消息
			this.send(MessageType.ping, null, "{}");
			// Worked example from one minute: sends 1 to 5 raise heartbeat_times to 5, send 6
			// doubles to 120 s and resets; later doublings give 240 s, 480 s, then 600 s as the
			// cap.
			if (heartbeat_times >= 5) {
				heart_beat_interval = heart_beat_interval * 2;
				if (heart_beat_interval > 600_000L) {
					heart_beat_interval = 600_000L;
				}
				Logger.info(LOGTAG, "heart beat interval is now: " + heart_beat_interval + "ms");
				heartbeat_times = 0;
			} else {
				heartbeat_times++;
			}
			// 设定下次交互时间
			this.setAlarm("com.netease.pomelo.heartbeat_G5", 0, heart_beat_interval);
			Logger.debug(LOGTAG, "heat beat has sent " + heartbeat_times + " round normally, heartbeat interval is now: " + heart_beat_interval + "ms");
		}
	}

	// Disconnect from the broker.
	private void disconnectFromBroker() {
		Logger.debug(LOGTAG, "disconnectFromBroker()...");
		
		// Unregister failures are only logged; the finally block still nulls the client and clears
		// isStarted and isPrepared even if disconnect throws.
		try {
			if (this.netReceiver != null) {
				Logger.info(LOGTAG, "unregister NetworkConnectionIntentReceiver.");
				unregisterReceiver(this.netReceiver);
				this.netReceiver = null;
			}
			if (this.startReceiver != null) {
				Logger.info(LOGTAG, "unregister ServiceStartReceiver.");
				unregisterReceiver(this.startReceiver);
				this.startReceiver = null;
			}

			
		} catch (Exception e) {
			Logger.info(LOGTAG, "unregister failed", e);
		}

		try {
			// 关闭并重置
			if (this.client != null) {
				Logger.info(LOGTAG, "disconnect from server.");
				this.client.disconnect();
			}
		} catch (PersistenceException e) {
			Logger.info(LOGTAG, "disconnect failed --> persistence exception", e);
		} finally {
			// 无论如何对client赋空值处理掉client的重连接
			this.client = null;

			// 服务不启动
			this.isStarted = false;

			this.isPrepared = false;
		}
	}

	/**
	 * Handles one start intent. An uninstall extra is processed first and in addition to anything
	 * else; then at most one branch runs, checked in order: ack, reconnect message, cancel bind,
	 * heartbeat, heartbeat timeout, reconnect alarm, and only if none matched, a connection start.
	 */
	private void prepareStart(Intent intent, final int startId)
	{
		Logger.debug(LOGTAG, "prepareStart()...");
		if (this.isPrepared == false) this.isPrepared = true; // 初始化服务

		if (intent == null) {
			intent = getIntent();
		}

		// Registered once and kept until disconnectFromBroker, so version checks keep working
		// while the service runs.
		if (this.startReceiver == null) {
			Logger.info(LOGTAG, "register start service listener.");
			this.startReceiver = new ServiceStartReceiver(this);
			IntentFilter intentFilter = new IntentFilter("com.netease.pomelo.startservice_G5");
			registerReceiver(this.startReceiver, intentFilter);
		}
		
		// set log level
		if (intent.hasExtra("logLevel")) {
			Logger.setLevel(intent.getIntExtra("logLevel", Log.DEBUG));
		}

		// Honoured only before this service has started; once isStarted is set the extra is
		// ignored.
		if (intent.hasExtra("pomelo_has_service") && !this.isStarted) {
			Logger.debug(LOGTAG, "device has another larger version service, no need this service");
			this.onDestroy();
			this.stopSelf();

		} else {
			if (intent.hasExtra("pomelo_uninstall")) {
				Logger.debug(LOGTAG, "receive uninstall message");
				String domain = intent.getStringExtra("pomelo_uninstall");
				setReconnectData(domain, MessageType.uninstall, null, null);
				// The domain is persisted in uninstall.dat; tryToConnect reports the file contents
				// after connecting, and uninstallack from the server deletes the file.
				DataStore.writeValue("uninstall.dat", domain);
			}
			if (intent.hasExtra("pomelo_ack_domain")
					&& intent.hasExtra("pomelo_ack_message")) {
				Logger.debug(LOGTAG, "receive ack message extra");
				ackMessage(intent.getStringExtra("pomelo_ack_domain"),
						intent.getStringExtra("pomelo_ack_message"));
			} else if (intent.hasExtra("pomelo_reconnect_message")
					&& intent.hasExtra("pomelo_reconnect_domain")) {
				Logger.debug(LOGTAG, "receive reconnect message");
				transformDataToReconnectMap(intent
						.getStringExtra("pomelo_reconnect_domain"), intent
						.getStringExtra("pomelo_reconnect_message"));
				send(MessageType.reconnect2, null, intent
						.getStringExtra("pomelo_reconnect_message"));
			} else if (intent.hasExtra("com.netease.pomelo.cancle_bind_G5")) {
				Logger.debug(LOGTAG, "receive cancel bind message");
				String domain = intent.getStringExtra("com.netease.pomelo.cancle_bind_G5");
				// Extra format is domain:alias; the alias is stored with an empty signature, and
				// added at time "0" if it was not known.
				if (domain.contains(":")) {
					setReconnectData(domain.split(":")[0], MessageType.bind,
							domain.split(":")[1], "");
				}
			}
			// 如果是发送heart beat的intent进来的，则
			else if (intent.hasExtra("com.netease.pomelo.heartbeat_G5")) {
				Logger.debug(LOGTAG, "Heartbeat receiver is running...");
				// Start intents are delivered on the main thread, so the blocking send runs on a
				// new thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						sendHeartBeat();
					}
					
				}).start();

			}
			// 如果心跳超时则断开并重连接
			else if (intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G5")) {
				Logger.debug(LOGTAG, "Heartbeat timeout task is running...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						doConnectionLostWork();
					}

				}).start();

				// isReconnected keeps a second timeout or lost-connection event from scheduling
				// another reconnect alarm.
				if (!this.isReconnected) {
					Logger.debug(LOGTAG, "heart beat is timeout and try to reconnect");
					this.isReconnected = true;
					tryToReconnect();
				}

			} else if (intent.hasExtra("com.netease.pomelo.reconnect_G5")) {
				Logger.debug(LOGTAG, "Reconnect time receiver is running...");
				// retry counts reconnect alarms that fired; tryToReconnect grows the delay with it
				// and a successful tryToConnect resets it to 0.
				retry++;
				if (!isConnected()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Logger.info(LOGTAG, "try to connect.");
							tryToConnect();
						}
					}).start();
				}

			} else if (isStopped) { // 服务由stop状态转入start状态(被用户或其他原因停止导致)
				onCreate();
				this.connect(intent, startId);
			} else if (!this.isStarted && MessageUtils.getServiceVersion(this) <= 1) { //如果service没有启动，并且本地service version字段<=1
				this.connect(intent, startId);
				this.isStarted = true;
			}
		}

	}

	@Override
	public void connectionLost() {
		Logger.debug(LOGTAG, "connectionLost()...");
		if (!this.isNetworkOpened()) {
			Logger.info(LOGTAG, "network is not available now, service will wait.");
			this.broadcastSystemInfo(MessageType.service_disconnect, 500);
		} else if (!this.isConnected()) {
			doConnectionLostWork();
			this.broadcastSystemInfo(MessageType.service_disconnect, 510);
			if (!this.isReconnected) {
				Logger.debug(LOGTAG, "connection is lost and try to reconnect");
				this.isReconnected = true;
				tryToReconnect();
			}
		}
	}

	protected boolean isConnected() {
		Logger.debug(LOGTAG, "isConnected()...");
		return client != null && client.isConnected();
	}

	/**
	 * Any Throwable during the check yields false, so callers treat errors as no network.
	 */
	final boolean isNetworkOpened(){
		Logger.debug(LOGTAG, "isNetworkOpened()...");
		boolean isAvailable = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
			if (connMgr.getActiveNetworkInfo() != null
					&& connMgr.getActiveNetworkInfo().isAvailable()
					&& connMgr.getActiveNetworkInfo().isConnected()) {
				Logger.debug(LOGTAG, "network is available.");
				isAvailable = true;
			} else {
				Logger.debug(LOGTAG, "network is unavailable.");
				isAvailable = false;
			}
		} catch (Throwable e) {
		}
		return isAvailable;
	}

	/**
	 * Reads and writes serviceMap: an unknown domain is inserted as CONNECTED or DISCONNECTED by
	 * current client state, and a stored DISCONNECTED is promoted when the client is connected.
	 * REGISTERED and REGISTER_FAILED are not downgraded here; only doConnectionLostWork clears
	 * them.
	 */
	final Integer getStatus(String domain) {
		Logger.debug(LOGTAG, "getStatus()...");
		Integer status = DISCONNECTED;
		if (serviceMap.containsKey(domain)) {
			status = (Integer) serviceMap.get(domain);
			if (status.intValue() == DISCONNECTED && isConnected()) {
				status = CONNECTED;
				serviceMap.put(domain, status);
			}
		} else {
			if (isConnected()) {
				status = CONNECTED;
			}
			serviceMap.put(domain, status);
		}
		return status;
	}

	
	/**
	 * Merges reconnect JSON from a start intent into reconnectMap. Broadcast and attachment values
	 * are taken only when they contain the "domain:" prefix, which is stripped.
	 */
	private void transformDataToReconnectMap(String domain, String message) {
		Logger.debug(LOGTAG, "transformDataToReconnectMap()...");
		if (reconnectMap == null) { // if reconnect map is null
			reconnectMap = new HashMap();
		}
		ReconnectData rd = null;
		if (reconnectMap.containsKey(domain)) {
			rd = (ReconnectData) reconnectMap.get(domain);
		} else {
			rd = new ReconnectData();
		}
		try {
			JSONObject tmpObject = new JSONObject(message);
			String broadcast, attachment;
			String [] tmpData = null;
			if (tmpObject.has("broadcast")) {
				broadcast = tmpObject.getString("broadcast");
				if (broadcast.contains(domain + ":")) {
					broadcast = broadcast.replace(domain + ":", "");
					rd.setBroadcast(broadcast);
				}
			}
			if (tmpObject.has("attachment")) {
				attachment = tmpObject.getString("attachment");
				if (attachment.contains(domain + ":")) {
					attachment = attachment.replace(domain + ":", "");
					rd.setAttachment(attachment);
				}
			}
			// users is a ';'-separated list of [domain:]user:time:signature; for domain d,
			// "d:u1:42:sig" stores users[u1]="42" and signatures[u1]="sig".
			if (tmpObject.has("users")) {
				String users = tmpObject.getString("users");
				if (users.contains(";")) {
					tmpData = users.split(";");
				} else {
					tmpData = new String[]{users};
				}
				for (String s : tmpData) {
					String[] data = null;
					if (s.contains(domain + ":")) {
						s = s.replace(domain + ":", "");
					}
					if (s.contains(":")) {
						data = s.split(":");
					} else {
						data = null;
					}
					// An entry that does not split into exactly three parts returns before
					// reconnectMap.put, so a domain not already in the map is not stored at all.
					if (data == null || data.length != 3) {
						Logger.debug(LOGTAG, "reconnect data is error format.");
						return;
					}
					rd.getUsers().put(data[0], data[1]);
					rd.getSignatures().put(data[0], data[2]);

					if (domain.equals("note.youdao.com") && data[2] != null && !data[2].equals("") && !reconnectUsers.contains(data[0])) {
						reconnectUsers.add(data[0]);
					}
				}
			}
		} catch (JSONException e) {
			Logger.info(LOGTAG, "transform data failed --> JSON exception", e);
		}
		reconnectMap.put(domain, rd);
	}

	/**
	 * Runs dedup with isSpecify false, so acknowledged specify messages enter messageQueue here.
	 * The key is domain + "/specify", matching the topic form used in publishArrived.
	 */
	private void ackMessage(String domain, String message) {
		Logger.debug(LOGTAG, "ackMessage()...");
		Logger.debug(LOGTAG, "receive ack message : " + message);
		try {
			JSONArray json = addReceivedMessageToStore(domain + "/" + MessageType.specify.toString(), message, false);
			// An empty array means every message was a duplicate, so nothing is acked and no
			// timestamp changes.
			if (json.length() == 0) {
				Logger.debug(LOGTAG, "ack message is duplicated");
			} else {
				// ack message json array
				JSONObject jsonObject = json.getJSONObject(json.length() - 1);
				String user = jsonObject.getString("user");
				String lastReceiveTime = null;
				if (jsonObject.has("lastTime")) {
					lastReceiveTime = jsonObject.getString("lastTime");
				}
				
				String storedTime = null;

				if (reconnectMap != null) {
					ReconnectData rd = null;
					if ((rd = (ReconnectData) reconnectMap.get(domain)) != null) {
						// The stored time goes to AckThread only when it is older than the
						// message's lastTime: stored "100" with lastTime "150" passes "100",
						// stored "200" passes null, and a missing lastTime also passes null.
						if ((storedTime = (String) rd.getUsers().get(user)) != null) {
							if (lastReceiveTime == null
									|| Long.parseLong(storedTime) >= Long.parseLong(lastReceiveTime))
								storedTime = null;
						}
					}
				}

				(new AckThread(this, domain, json, storedTime)).start();

				// The last element's timestamp replaces the user's time only if larger (see
				// setReconnectData), and is announced as domain:user/timestamp on the _S5 action.
				lastReceivedSpecifyTime = jsonObject.getLong("timestamp");
				setReconnectData(domain, MessageType.specify, user, String.valueOf(lastReceivedSpecifyTime));
				this.broadcastServiceMessage(domain, MessageType.specify.toString(), domain + ":" + user + "/" + String.valueOf(lastReceivedSpecifyTime), "_S5");
				Logger.info(LOGTAG, "last received specify message timestamp: " + lastReceivedSpecifyTime);
			}
		} catch (JSONException e) {
			Logger.info(LOGTAG, "ack message is error format.", e);
		}
	}

	/**
	 * The action is domain plus suffix; in this class _G5 carries payloads, acks and system info,
	 * and _S5 carries timestamp and unbind updates.
	 */
	private void broadcastServiceMessage(String domain, String topic,
			String msg, String suffix) {
		Logger.debug(LOGTAG, "broadcastServiceMessage()...");
		Intent intent = new Intent();
		// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in a stopped package still get the
		// broadcast; setPackage below keeps it inside this package.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setAction(domain + suffix);
		// the pushed content and user ids go to this app's own receivers only
		intent.setPackage(getPackageName());
		intent.putExtra("topic", topic);
		intent.putExtra("message", msg);
		this.sendBroadcast(intent);
	}

	/**
	 * Unlike broadcastServiceMessage, no package is set, so any receiver registered for the action
	 * gets it, including ServiceStartReceiver.
	 */
	private void broadcastServiceAction(String action) {
		Logger.debug(LOGTAG, "broadcastServiceAction()...");
		Intent intent = new Intent();
		intent.setAction(action);
		this.sendBroadcast(intent);
	}
	
	/**
	 * Needs a non-null reconnectMap; tryToConnect checks this before calling. Builds three
	 * ';'-joined strings: users as domain:user:time:signature, broadcast and attachment as
	 * domain:value.
	 */
	private String getReconnectData() {
		Logger.debug(LOGTAG, "getReconnectData()...");
		String returnData = "";
		String attachData = "";
		String broadcastData = "";
		for (String domain : (Set<String>) reconnectMap.keySet()) {
			if (!reconnectMap.containsKey(domain)) {
				Logger.debug(LOGTAG, domain + " reconnect map is null.");
				continue;
			}
			ReconnectData rd = (ReconnectData) reconnectMap.get(domain);
			Map tmpUsers = rd.getUsers();
			Map tmpSignatures = rd.getSignatures();
			for (String user : (Set<String>) tmpUsers.keySet()) {
				// A missing time becomes "0" and a missing signature "". For domain d with user u
				// at 42, signature s and broadcast 7, the strings are "d:u:42:s" and "d:7".
				String timeStamp = tmpUsers.get(user) == null ? "0" : (String) tmpUsers.get(user);
				String signature = tmpSignatures.get(user) == null ? "" : (String) tmpSignatures.get(user);
				if (domain.equals("note.youdao.com") && (!signature.equals("") && signature != null)) {
					if (!reconnectUsers.contains(user)) {
						reconnectUsers.add(user);
					}
				}
				returnData += domain + ":" + user + ":"  + timeStamp + ":" + signature + ";";
			}
			broadcastData += domain + ":" + rd.getBroadcast() + ";";
			attachData += domain + ":" + rd.getAttachment() + ";";
		}
		if (!returnData.equals("")) {
			returnData = returnData.substring(0, returnData.length() - 1);
		}
		if (!broadcastData.equals("")) {
			broadcastData = broadcastData.substring(0, broadcastData.length() - 1);
		}
		if (!attachData.equals("")) {
			attachData = attachData.substring(0, attachData.length() - 1);
		}
		// Trailing ';' separators are removed above; the three strings are sent with uuid in one
		// reconnect2 message.
		return MessageUtils.buildJsonData(MessageType.reconnect2, null, null,
				uuid, broadcastData, attachData, returnData);
	}
	
	/**
	 * Codes used in this class: 200 connected, 500 no network, 510 connection lost, 520 connect
	 * failed, 530 to 560 send failures by exception kind. All go out under one fixed action with
	 * the _G5 suffix.
	 */
	final void broadcastSystemInfo(MessageType type, int code) {
		Logger.debug(LOGTAG, "broadcastSystemInfo()...");
		String json = MessageUtils.buildJsonData(type, null, null,
				String.valueOf(code));

		broadcastServiceMessage("com.netease.pushservice.core.PushLMessageService_V", type.toString(), json, "_G5");
	}
	
	/**
	 * True when any resolved address of the domain equals a stored IP. A resolution failure or a
	 * null storeIPs gives false, which makes HttpGetResult fetch an IP list.
	 */
	final boolean checkDomain(String domain){
		Logger.debug(LOGTAG, "checkDomain()...");
		InetAddress[] ips = null;
		try{
			ips = InetAddress.getAllByName(domain);
		}catch (UnknownHostException e){
			Logger.error(LOGTAG, "get ip address error");
		}
		if(ips==null || storeIPs==null){
			return false;
		}else{
			for (String storeIP : storeIPs) {
				for (int j = 0; j < ips.length; j++) {
					if (storeIP.equals(ips[j].getHostAddress())) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * A parse failure or missing code leaves 0, so the result is false for any non-zero expected
	 * code.
	 */
	private boolean isSuccess(String data, int code) {
		Logger.debug(LOGTAG, "isSuccess()...");
		int messageCode = 0;
		try {
			JSONObject tmpObject = new JSONObject(data);
			messageCode = tmpObject.getInt("code");
		} catch (JSONException e) {
			Logger.debug(LOGTAG, "get message code failed --> JSON exception", e);
		}
		return messageCode == code;
	}
	
	/**
	 * Sends one ack per batch: msgIds go into a set, types are ';'-joined in message order, and
	 * user comes from the last parsable element.
	 */
	class AckThread extends Thread {
		private String domain;
		private  JSONArray messages;
		private String lastReceiveTime;
		private final String LOGTAG = Logger.getTag(AckThread.class);
		final PushLMessageService_V1 service;

		public AckThread(PushLMessageService_V1 service, String domain,  JSONArray array, String time) {
			this.service = service;
			this.domain = domain;
			this.messages = array;
			this.lastReceiveTime = time;
		}

		@Override
		public void run() {
			Logger.debug(LOGTAG, "AckThread run()...");
			JSONObject tmpObject = null;
			Set<String> msgIds = new HashSet<String>();
			String types = "";
			String user = null;
			if (messages != null) {
				for (int i = 0; i < messages.length(); i++) {
					try {
						tmpObject = messages.getJSONObject(i);
						user = tmpObject.getString("user");
						msgIds.add(tmpObject.getString("msgId"));
						if (tmpObject.has("type")) {
							types += tmpObject.getString("type");
						}
						// An element without a type still adds its separator, so the positions of
						// the types line up with the messages.
						if (i != messages.length() - 1) {
							types += ";";
						}
					} catch (JSONException e) {
						Logger.info(LOGTAG, "resolve specify message failed --> JSON exception ", e);
					}
				}
				Logger.info(LOGTAG, "ack user:" + user);
				String message = MessageUtils.buildJsonData(MessageType.ack,
						null, msgIds, user, types, this.lastReceiveTime);
				// send is synchronized on the service, so this ack is serialized with every other
				// outgoing message.
				this.service.send(MessageType.ack, this.domain, message);
			} else {
				Logger.debug(LOGTAG, "ack message is null.");
			}
		}
	}

	/**
	 * 监听服务启动广播，设备上存在更高版本的服务时停止自身
	 */
	class ServiceStartReceiver extends BroadcastReceiver {

		final PushLMessageService_V1 service;
		private final String LOGTAG = Logger.getTag(ServiceStartReceiver.class);

		ServiceStartReceiver(PushLMessageService_V1 service){
			this.service = service;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
		 * android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug(LOGTAG, "ServiceStartReceiver onReceive()...");
			// 如果存在更大版本的Service
			if(MessageUtils.hasLargerVersionService(context)) {
				Logger.debug(LOGTAG, "there is larger version service in device then stop self");
				this.service.stopSelf();
				// onDestroy is called directly so receivers and the connection are released at
				// once, in addition to stopSelf.
				this.service.onDestroy();
				this.service.isStopped = true;
			}
		}
	}


	/**
	 * 监听网络变化广播
	 */
	class NetworkConnectionIntentReceiver extends BroadcastReceiver {

		final PushLMessageService_V1 service;
		final String LOGTAG = Logger.getTag(NetworkConnectionIntentReceiver.class);

		NetworkConnectionIntentReceiver(PushLMessageService_V1 service) {
			this.service = service;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
		 * android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug(LOGTAG, "NetworkConnectionIntentReceiver onReceive()...");
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// No network: tear down and report 500. Network with a disconnected client: pick the
			// heartbeat interval by network type, then start a single tryToConnect unless a
			// reconnect is already pending.
			if (!this.service.isNetworkOpened()) {
				this.service.doConnectionLostWork();
				Logger.info(LOGTAG, "network is not available now, service will wait.");
				this.service.broadcastSystemInfo(MessageType.service_disconnect, 500);
			} else if ((this.service.isNetworkOpened()) && (!this.service.isConnected())) {
				Logger.debug(LOGTAG, "network is ok and try to connect to the server.");
				// Wi-Fi gets two minutes and every other type one minute, overriding any back-off
				// reached by sendHeartBeat.
				if (netInfo != null && netInfo.isConnected()) {
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						heart_beat_interval = 2 * 60_000L;
						Logger.debug(LOGTAG, "wifi network is connected and set heart beat is " + heart_beat_interval + "ms");
					} else {
						heart_beat_interval = 60_000L;
						Logger.debug(LOGTAG, "mobile network is connected and set heart beat is " + heart_beat_interval + "ms");
					}
				}
				
				// isReconnected stays true until tryToConnect succeeds or doConnectionLostWork
				// clears it, so repeated connectivity broadcasts start only one attempt.
				if (!this.service.isReconnected) {
					Logger.debug(LOGTAG, "network is changed and try to connect");
					this.service.isReconnected = true;

					// 启动线程
					(new Thread(new Runnable() {
						@Override
						public void run() {
							Logger.info(LOGTAG, "try to connect.");
							service.tryToConnect();
						}
					})).start();
					
				}

			}
		}
	}
	
	/*
	 * Send a request to start maintaining a connection
	 */
	final boolean tryToConnect() {
		Logger.debug(LOGTAG, "tryToConnect()...");
		try {

			// The verify message with sdkKey is sent as part of the connect call below.
			String verifyMessage = MessageUtils.buildJsonData(MessageType.verify, null, null,
					sdkKey, String.valueOf(6002));
			// A null client means init failed; the service then shuts itself down instead of
			// connecting.
			if (this.client == null) {
				this.onDestroy();
				this.stopSelf();
				return false;
			}
			// The host lookup must finish first, because awaitHostLookup replaces the client with
			// one built for the resolved host.
			awaitHostLookup();
			this.acquireWakeLock();
			// Specify messages are gated again after each connect; availableDomains is refilled by
			// reconnect2_ack and bindAccount.
			this.canReceiveMessage = false;
			availableDomains = null;
			// Any ClientException thrown by the connect goes to the catch block below, which
			// reports 520 and schedules a retry.
			this.client.connect(clientId, false, (short) 0x7fff,
					MessageType.verify.toString(), 1, verifyMessage, false);
			// The first heartbeat fires one interval after a successful connect.
			this.setAlarm("com.netease.pomelo.heartbeat_G5", 0, heart_beat_interval);
			this.isReconnected = false;
			this.retry = 0;
			
			// Without stored reconnect data, a reconnect broadcast goes to this package, and a
			// reply arriving as a pomelo_reconnect_message intent is handled in prepareStart;
			// otherwise the stored data is replayed directly.
			if (reconnectMap == null) {
				this.broadcastServiceMessage("com.netease.pomelo.pushservice.reconnect",
						MessageType.reconnect.toString(), "", "_S5");
			} else {
				canReceiveMessage = true;
				String sendMessage = getReconnectData();
				send(MessageType.reconnect2, null, sendMessage);
			}

			// Pending uninstall reports are sent after every connect until an uninstallack deletes
			// the file.
			if (DataStore.dataFileExists(
					"uninstall.dat")) {
				uninstallSet = DataStore.getValues(
						"uninstall.dat");
				sendUninstallMessage();
			}

			this.broadcastSystemInfo(MessageType.service_connect, 200);

		} catch (ClientException e) {
			// 通讯失败
			Logger.info(LOGTAG, "connect to the server failed --> mqtt exception ", e);
			// On failure the connection state is reset and a reconnect alarm is set; the finally
			// block still releases the wake lock.
			this.broadcastSystemInfo(MessageType.service_connect_failed, 520);
			// 如果之前连接着，停掉所有连接与关联资源
			this.doConnectionLostWork();
			/* 可能是网络问题，重新连接，时间间隔随retry而增大，但最终维持为5分钟 */
			tryToReconnect();
			return false;
		} finally {
			this.releaseWakeLock();
		}

		return true;
	}

	private void tryToReconnect() {
		Logger.debug(LOGTAG, "tryToReconnect()...");

		// The first attempt gets a delay derived by randomWaitTime from 30 000 ms; the reconnect
		// alarm later increments retry.
		if (retry == 0) {
			waitTime = MessageUtils.randomWaitTime(30_000);
			Logger.debug(LOGTAG, "first time to reconnect and sleep " + waitTime + "ms");
		} else {
			Logger.debug(LOGTAG, "now it has retried " + retry + " times to connect to the server");
			// Retries 1 to 5 pass 60 000 ms times retry, for example retry 3 passes 180 000;
			// beyond 5 the delay is a fixed 300 000 ms.
			if (retry <= 5) {
				waitTime = MessageUtils.randomWaitTime(60_000 * retry);
			}
			if (retry > 5) {
				waitTime = 300_000;
			}
			Logger.debug(LOGTAG, "now wait " + waitTime + "ms");
		}

		setAlarm("com.netease.pomelo.reconnect_G5", 2, waitTime);
	}

	/**
	 * Returns null when the message is not JSON or has no user field.
	 */
	private String extractUser(String data) {
		Logger.debug(LOGTAG, "extractUser()...");
		String user = null;
		try {
			user = new JSONObject(data).getString("user");
		} catch (JSONException e) {
			Logger.debug(LOGTAG, "get message user failed --> JSON exception", e);
		}
		return user;
	}

	/**
	 * Returns only messages not already in messageQueue, with Message equality deciding
	 * duplicates. The first parameter is a topic such as domain/type, not a bare domain.
	 */
	private  JSONArray addReceivedMessageToStore(String domain, String message,
			boolean isSpecify) {
		Logger.debug(LOGTAG, "addReceivedMessageToStore()...");
		 JSONArray sendArray = new  JSONArray();
		try {
			 JSONArray msgArray = new JSONArray(message);
			for (int i = 0; i < msgArray.length(); i++) {
				JSONObject jsonObject = msgArray.getJSONObject(i);
				Message msg = new Message(domain, jsonObject);
				// Broadcast, attachment and acked specify messages are cached; specify messages
				// first seen in publishArrived pass true and are not.
				boolean isExist = messageQueue.contains(msg);
				if (isExist) {
					Logger.debug(LOGTAG, "message is duplicated and will be threw away.");
				}
				// 如果队列已满，先出列
				if (messageQueue.size() > 100) {
					messageQueue.poll();
				}
				if (!isExist) {
					if (!isSpecify) {
						Logger.debug(LOGTAG, "it is not a specify message, so add into cache queue.");
						messageQueue.add(msg);
					}
					sendArray.put(msg.getMsg());
					Logger.info(LOGTAG, "add message to cache queue and prepare to broadcast. Right now the queue size is " + messageQueue.size());
				}

			}
		} catch (JSONException e) {
			Logger.info(LOGTAG, "new JSONArray failed --> JSON exception", e);
		}
		return sendArray;
	}

	private void broadcastReceivedMessage(MessageType type, String domain,
			String topic, String message) {
		Logger.debug(LOGTAG, "broadcastReceivedMessage()...");
		//处理消息
		switch (type) {
		// System acks go to the domain + "/sys" action unchanged.
		case registerack:
		case bindack:
		case cancel_bindack:
		case reportInfoack:
			broadcastServiceMessage(domain + "/sys", topic, message, "_G5");
			break;
		// For pushes, the last element's timestamp is recorded raise-only and announced on _S5;
		// specify timestamps are recorded in ackMessage instead.
		case broadcast:
		case specify:
		case attachment: {
			 JSONArray json = null;
			try {
				json = new JSONArray(message);
				// A missing timestamp is only logged; the parsed array is still broadcast below.
				JSONObject jsonObject = json.getJSONObject(json.length() - 1);
				/* 记录最后收到广播或者推送消息的时间戳 （广播或者推送消息以时间戳最大为准）*/
				if (type == MessageType.broadcast) {
					lastReceivedBroadcastTime = jsonObject.getLong("timestamp");
					setReconnectData(domain, MessageType.broadcast, null,
							String.valueOf(lastReceivedBroadcastTime));
					broadcastServiceMessage(
							domain,
							MessageType.broadcast.toString(),
							String.valueOf(lastReceivedBroadcastTime), "_S5");
				}
				else if (type == MessageType.attachment) {
					lastReceivedAttachmentTime = jsonObject.getLong("timestamp");
					setReconnectData(domain, MessageType.attachment, null,
							String.valueOf(lastReceivedAttachmentTime));
					broadcastServiceMessage(
							domain,
							MessageType.attachment.toString(),
							String.valueOf(lastReceivedAttachmentTime), "_S5");
				}
			} catch (JSONException e) {
				Logger.info(LOGTAG, "new JSONObject failed --> JSON exception ", e);
			}
			// If parsing failed, json is null and broadcastMessage sends nothing.
			broadcastMessage(domain, topic, json);
			break;
		}
		default:
			// 不是已支持的消息格式
			Logger.error(LOGTAG, "broadcast message is error format --> Message is error.");
			break;
		}
	}

	private void sendUninstallMessage() {
		Logger.debug(LOGTAG, "sendUninstallMessage()...");
		// Uninstalled domains are removed from serviceMap and reported once; the file stays until
		// uninstallack arrives.
		if (uninstallSet != null && uninstallSet.size() > 0) {

			String message = MessageUtils.buildJsonData(MessageType.uninstall, null, uninstallSet, uuid);
			for (String s : (Set<String>) uninstallSet) {
				if (serviceMap.containsKey(s)) {
					serviceMap.remove(s);
				}
			}
			// 发出广播
			send(MessageType.uninstall, null, message);
			uninstallSet = null;
		}
	}
	
	/**
	 * Updates reconnectMap for one event. Timestamps are decimal strings compared as longs and
	 * only ever raised: with "100" stored, "90" is ignored and "120" is stored.
	 */
	final void setReconnectData(String domain, MessageType type, String user, String extraData) {
		Logger.debug(LOGTAG, "setReconnectData()...");
		if (reconnectMap == null) { // if reconnect map is null
			reconnectMap = new HashMap();
		}
		ReconnectData rd = null;
		if (reconnectMap.containsKey(domain)) {
			rd = (ReconnectData) reconnectMap.get(domain);
		} else {
			rd = new ReconnectData();
		}

		// 处理用户信息
		if (type == MessageType.uninstall) {
			// Uninstall drops the whole domain entry and returns without storing anything.
			if (reconnectMap.containsKey(domain)) {
				reconnectMap.remove(domain);
			}
		} else {
			// Types not listed below still create and store an empty entry for the domain.
			switch (type) {
			case bind:
				Map tmpSignatures = rd.getSignatures();
				tmpSignatures.put(user, extraData);
				rd.setSignatures(tmpSignatures);
				if (!rd.getUsers().containsKey(user)) {
					rd.getUsers().put(user, "0");
				}
				break;
			// Only users already present, from bind or reconnect data, get their time raised; an
			// unknown user is ignored.
			case specify:
				Map tmpUsers = rd.getUsers();
				if (tmpUsers.get(user) != null) {
					if (Long.parseLong(extraData) > Long.parseLong((String)tmpUsers.get(user))) {
						tmpUsers.put(user, extraData);
						rd.setUsers(tmpUsers);
					}
				}
				break;
			case broadcast:
				if (Long.parseLong(extraData) > Long.parseLong(rd.getBroadcast())) {
					rd.setBroadcast(extraData);
				}
				break;
			case attachment:
				if (Long.parseLong(extraData) > Long.parseLong(rd.getAttachment())) {
					rd.setAttachment(extraData);
				}
				break;
			// Removes both the user's time and signature, so getReconnectData no longer replays
			// the binding.
			case cancel_bindack:
				Map signatures = rd.getSignatures();
				if (signatures.containsKey(user)) {
					signatures.remove(user);
				}
				Map users = rd.getUsers();
				if (users.containsKey(user)) {
					users.remove(user);
				}
				rd.setUsers(users);
				rd.setSignatures(signatures);
				break;
			}
			reconnectMap.put(domain, rd);
		}
	}

	private void broadcastMessage(String domain,
			String topic, JSONArray msg) {
		// Arrays over 50 elements go out in chunks of at most 50: 120 elements give broadcasts of
		// 50, 50 and 20.
		if (msg != null) {
			if (msg.length() <= 50) {
				broadcastServiceMessage(domain, topic, msg.toString(), "_G5");
			} else {
				int count = msg.length();
				for (int i = 0; i < count; i += 50) {
					 JSONArray tmp = new  JSONArray();
					for (int j =0; j < 50; j++) {
						if (i + j < count) {
							try {
								tmp.put(msg.get(i + j));
							} catch (JSONException e) {
								Logger.info(LOGTAG, "get message failed --> JSON exception.", e);
							}
						}
					}
					broadcastServiceMessage(domain, topic, tmp.toString(), "_G5");
				}
			}
		}
	}

	@Override
	public void publishArrived(String topic, byte[] payload, int qos,
			boolean retained) {
		Logger.debug(LOGTAG, "publishArrived()...");
		String message = new String(payload);
		Logger.debug(LOGTAG, "topic : " + topic + " message: " + message);
		
		// A topic without '/' is a system topic; otherwise it must be domain/type. valueOf throws
		// IllegalArgumentException for an unknown name, and nothing here catches it.
		if (!topic.contains("/")) { //服务system message
			MessageType type = MessageType.valueOf(topic);
			switch (type) {
				// ack message
				case pong:
					Logger.debug(LOGTAG, "it is a heartbeat ack message");
					// Cancelling alarm id 1 stops the 20 s heartbeat timeout set by sendHeartBeat.
					cancelAlarm("com.netease.pomelo.heartbeat.timeout_G5",1);
					break;
				// The server confirmed the uninstall report, so it is not sent again on the next
				// connect.
				case uninstallack:
					Logger.debug(LOGTAG, "it is a uninstallack message.");
					DataStore.deleteFile(
							"uninstall.dat");
					break;
				// Domains in the ack are always added as available; code 400 additionally lists
				// failed users as domain:user entries.
				case reconnect2_ack:
					getDomains(message);
					if (isSuccess(message, 400)) {
						Map tmpUsers = getFailedUsers(message);
						String users = "";
						for (String domain :  (Set<String>) tmpUsers.keySet()) {
							if (tmpUsers.containsKey(domain)) {
								if (domain.equals("note.youdao.com")) {
									List userList = (List) tmpUsers.get(domain);
									for (int i = 0; i < userList.size(); i++) {
										if (reconnectUsers.contains(userList.get(i))) {
											users += (String) userList.get(i);
											if (i != userList.size() -1 ) {
												users += ";";
											}
										}
									}
									// Only failed users of that one domain that were also in
									// reconnectUsers are listed for the failedUsers broadcast.
									reconnectUsers.clear();
								}

								// Every failed user loses its local bind data and is announced as
								// unbound on _S5.
								for (String user : (List<String>) tmpUsers.get(domain)) {
									setReconnectData(domain, MessageType.cancel_bindack, user, null);
									broadcastServiceMessage(domain, MessageType.cancel_bindack.toString(), domain + ":" + user, "_S5");
								}
							}
						}
						// The failedUsers list is broadcast only when at least one matched user
						// was found.
						if (!users.equals("")) {
							broadcastServiceMessage("note.youdao.com", "failedUsers", users, "_G5");
						}
					}
					break;
				default:
					break;
			}
		} else {
			String [] tmpTopic = topic.split("/");
			if (tmpTopic.length != 2) {
				// 消息损坏
				Logger.info(LOGTAG, "message arrived is missing information.");
			} else {
				String domain = tmpTopic[0];
				String type = tmpTopic[1];
				Logger.debug(LOGTAG, "domain: " + domain + " type: " + type);
				MessageType messageType = MessageType.valueOf(type);
				Logger.debug(LOGTAG, "it is a " + messageType + " message.");
				
				switch (messageType) {
					// There is no break after this case, so registerack and cancel_bindack also
					// continue into broadcastReceivedMessage and reach the domain's /sys action.
					case registerack:
					case cancel_bindack:
						if (isSuccess(message, 200)) {
							 if (messageType == MessageType.registerack) {
								serviceMap.put(domain, REGISTERED);
							} else if (messageType == MessageType.cancel_bindack) {
								String user = extractUser(message);
								setReconnectData(domain, MessageType.cancel_bindack, user, null);
								broadcastServiceMessage(domain, MessageType.cancel_bindack.toString(), domain + ":" + user, "_S5");
							}
						} else {
							if (messageType == MessageType.registerack) {
								serviceMap.put(domain, REGISTER_FAILED);
							}
						}
					case bindack:
					case reportInfoack:
						broadcastReceivedMessage(messageType, domain, topic, message);
						break;
					case broadcast:
					case specify:
					case attachment:
						 JSONArray json = null;
						// Broadcast and attachment are always deduped and cached; specify is
						// accepted only when canReceiveMessage is set or the domain is available.
						if (messageType != MessageType.specify) {
							json = addReceivedMessageToStore(topic, message, false);
						} else {
							if (canReceiveMessage || (availableDomains != null && availableDomains.contains(domain))) {
								json = addReceivedMessageToStore(topic, message, true);
							} else {
								Logger.debug(LOGTAG, "domain is not verified, cannot receive message.");
								refuseTimes++;
								// After three refusals the gate opens for all domains until the
								// next connect resets it.
								if (refuseTimes == 3) {
									canReceiveMessage = true;
								}
								
								return;
							}
						}
						
						// An empty array means every message was a duplicate, so nothing is
						// broadcast.
						if (json.length() != 0) {
							broadcastReceivedMessage(messageType, domain, topic, json.toString());
						}
						break;
					default:
						Logger.info(LOGTAG, "the message is error format.");
						break;
				}
			}
		}
	}

	/**
	 * Send a message to the message broker. Note that this
	 * method is 'synchronized'.
	 * @param message The message to be sent
	 */
	synchronized void send(MessageType messageType, String targetId, String message) {
		Logger.debug(LOGTAG, "send()...");
		String topic;
		// A null target sends on the bare type topic, as ping, reconnect2 and uninstall do;
		// otherwise transformTopic builds a per-domain topic. Each failure kind is reported with
		// its own code instead of being thrown.
		if(targetId == null){
			topic = messageType.toString();
		} else {
			topic = MessageUtils.transformTopic(messageType, targetId);
		}
		Logger.debug(LOGTAG, "send topic: " + topic + " domain: " + targetId + " message : " + message);
		try {

			// Without a client the message is dropped and the service torn down.
			if (this.client == null) {
				this.onDestroy();
			} else {
				this.acquireWakeLock();
				this.client.publish(topic, message.getBytes(), 1, false);
			}

		} catch (ConnectionException e) {
			Logger.info(LOGTAG, "send message failed --> connection is broken ", e);
			this.broadcastSystemInfo(MessageType.service_send_failed, 530);
			return;
		} catch (PersistenceException e) {
			Logger.info(LOGTAG, "send message failed --> persistence exception ", e);
			this.broadcastSystemInfo(MessageType.service_send_failed, 540);
			return;
		} catch (IllegalArgumentException e) {
			Logger.info(LOGTAG, "send message failed --> illegalArgument exception ", e);
			this.broadcastSystemInfo(MessageType.service_send_failed, 550);
			return;
		} catch (ClientException e) {
			Logger.info(LOGTAG, "send message failed --> mqtt exception ", e);
			this.broadcastSystemInfo(MessageType.service_send_failed, 560);
			return;
		} finally {
			this.releaseWakeLock();
		}

	}

	synchronized void start(final Intent intent, final int startId) {
		Logger.debug(LOGTAG, "start()...");
		// The startservice broadcast goes to the ServiceStartReceivers, which compare versions
		// before this service connects.
		if (this.client == null) {
			Logger.info(LOGTAG, "client is null, stop service.");
			this.onDestroy();
			this.stopSelf();
		} else {
			this.broadcastServiceAction("com.netease.pomelo.startservice_G5");

			// A connect is attempted only with network; the receiver registered below starts one
			// later when connectivity appears.
			if(this.isNetworkOpened()) {
				this.tryToConnect();
			}

			if (this.netReceiver == null) {
				Logger.info(LOGTAG, "register network listener.");
				this.netReceiver = new NetworkConnectionIntentReceiver(this);
				registerReceiver(this.netReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
			}

		}
	}

	// WakeLock Methods
	private void acquireWakeLock() {
		Logger.debug(LOGTAG, "acquireWakeLock()...");
		// Acquire is skipped while a lock object exists; release frees it and nulls the field, so
		// the next acquire creates a new lock.
		if (this.wakeLock == null) {
			Logger.debug(LOGTAG, "Acquiring wake lock");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
			this.wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		Logger.debug(LOGTAG, "releaseWakeLock()...");
		try {
			// Release errors are ignored so callers' finally blocks never throw.
			if (this.wakeLock != null && this.wakeLock.isHeld()) {
				this.wakeLock.release();
				this.wakeLock = null;
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Request code id keeps the alarms apart: 0 heartbeat, 1 heartbeat timeout, 2 reconnect. The
	 * extra tag is what prepareStart dispatches on.
	 */
	private void setAlarm(String tag, int id, long delayInMilliseconds) {
		Logger.debug(LOGTAG, "setAlarm()...");
		/* 通过android提供的Alarm机制，定时ACTION事件唤醒PushServer */
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("netease.pomelo.push.l.messageservice_V1");
		intent.putExtra(tag, true);
		PendingIntent alarmIntent = PendingIntent.getService(this, id, intent, PendingIntent.FLAG_ONE_SHOT);

		// RTC alarms do not wake a sleeping device; they fire when it next wakes.
		alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayInMilliseconds, alarmIntent);
	}

	private void cancelAlarm(String tag, int id) {
		Logger.debug(LOGTAG, "cancelAlarm()...");
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("netease.pomelo.push.l.messageservice_V1");
		intent.putExtra(tag, true);
		// Intent matching ignores extras, so an intent with the same action and request code finds
		// the alarm that setAlarm registered.
		PendingIntent alarmIntent = PendingIntent.getService(this, id, intent, PendingIntent.FLAG_ONE_SHOT);

		alarmMgr.cancel(alarmIntent);
	}
	
	private void init(String host, int port) {
		String serverURI = "tcp://" + host + "@" + port;
		// 创建连接
		try {
			this.client = ClientFactory.create(serverURI, null);
			this.client.setCallback(this);
		} catch (ClientException e){
			this.client = null;
			Logger.info(LOGTAG, "create client failed --> mqtt exception", e);
		}
	}
	
	private void generateClientId() {
		Logger.debug(LOGTAG, "generateClientId()...");

		//如果本身内存中clientId为空，要生成一个, 否则直接沿用上一次的
		if (this.clientId == null) {
			// Current milliseconds concatenated with ANDROID_ID; with a 13-digit time and a
			// 16-character id, the 29 characters are cut to 22, keeping 9 of the id.
			String time = ""+((new Date()).getTime());
			String androidId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
			clientId = time + androidId;
			if (clientId.length() > 22) {
				clientId  = clientId.substring(0, 22);
			}
			Logger.info(LOGTAG, "client id is: " + clientId);
		}
	}
	
	/*
	 * Takes the host from the lookup that onCreate started and makes the client for it.
	 */
	private synchronized void awaitHostLookup() {
		// Blocks the caller until the lookup thread finishes; only the first connect finds a
		// pending future.
		FutureTask<String> future = hostLookup;
		if (future == null) {
			return;
		}
		// An interruption loops back to get() until the task is done; an ExecutionException leaves
		// host unchanged.
		do {
			try {
				host = future.get();
			} catch (InterruptedException e) {
				Logger.info(LOGTAG, "Http get request thread failed --> iterrupted exception", e);
			} catch (ExecutionException e) {
				Logger.info(LOGTAG, "Http get request thread failed --> excution exception", e);
			}
		} while (!future.isDone());
		// The client built in onCreate is replaced by one for the resolved host, which may be a
		// bare IP.
		hostLookup = null;
		this.init(this.host, this.port);
	}

	/**
	 * Appends to availableDomains rather than replacing it; a message without a domains field is
	 * only logged.
	 */
	private void getDomains(String message ) {
		Logger.debug(LOGTAG, "getDomains()...");
		if (availableDomains == null) {
			availableDomains = new ArrayList();
		}
		
		String domains = null;
		try {
			JSONObject tmpObject = new JSONObject(message);
			domains = tmpObject.getString("domains");
			if (domains != null && !domains.equals("")) {
				if (!domains.contains(";")) {
					availableDomains.add(domains);
				} else {
					String [] domain = domains.split(";");
					for (String d : domain) {
						availableDomains.add(d);
					}
				}
			}
		} catch (JSONException e) {
			Logger.info(LOGTAG, "get message domains failed --> JSON exception", e);
		}
	}
	
	/**
	 * Groups "d1:u1;d1:u2;d2:u3" into {d1=[u1, u2], d2=[u3]}, keeping each domain's order.
	 */
	private Map getFailedUsers(String message) {
		Logger.debug(LOGTAG, "getFailedUsers()...");
		Map tmpData = new HashMap();
		String users = null;
		try {
			JSONObject messageObject = new JSONObject(message);
			users = messageObject.getString("users");

			if (users != null && !users.equals("")) {
				String [] userList = users.split(";");
				for (String user : userList) {
					String domain = user.split(":")[0];
					String user_id = user.split(":")[1];
					List list = null;
					if (!tmpData.containsKey(domain)) {
						list = new ArrayList();
					} else {
						list = (List) tmpData.get(domain);
					}
					list.add(user_id);
					tmpData.put(domain, list);
				}
			}
		} catch (JSONException e) {
			Logger.info(LOGTAG, "get message domains failed --> JSON exception", e);
		}

		return tmpData;
	}
	
	class HttpGetResult implements Callable {
		/**
		 * Starts as the configured host name and stays so unless the lookup below picks a stored
		 * IP.
		 */
		String result;
		final PushLMessageService_V1 service;
		
		HttpGetResult(PushLMessageService_V1 service) {
			this.service = service;
			result = "push-server.example";
		}
		@Override
		public String call() {
			Logger.debug(LOGTAG, "begin future task...");
			// When a DNS answer matches a stored IP, the host name is kept and no list is fetched.
			boolean suc = this.service.checkDomain(this.service.host);
			String publicIP = "";
			if(!suc){
				Logger.debug(LOGTAG, "domain cannot be mapped to local ips");
				String httpResult = MessageUtils.getHttpResponse("http://dns-lookup.example/dns/publicIps?domain=push-server.example");
				// The fetched list replaces storeIPs and is persisted '&'-joined to local_ip.dat,
				// which saveLocalIP reads on the next start.
				if (!httpResult.equals("") && httpResult != null) {
					try {
						JSONObject httpObject = new JSONObject(httpResult);
						JSONArray jsonArray = httpObject.getJSONArray("publicIps");
						if (jsonArray.length() != 0) {
							storeIPs = new String[jsonArray.length()];
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							storeIPs[i] = jsonArray.optString(i);
							if (i != jsonArray.length() - 1) {
								publicIP += jsonArray.optString(i) + "&";
							} else {
								publicIP += jsonArray.optString(i);
							}
						}
					} catch (JSONException e) {
						Logger.error(LOGTAG, "public ips parse error --> JSON exception");
					}

					if (!publicIP.equals("")) {
						DataStore.writeProperty("local_ip.dat", "serverIP", publicIP);
					}
				}
				// When the host does not match, the result becomes one of the IPs in storeIPs,
				// chosen by randomInt.
				if (storeIPs.length != 0) {
					result = storeIPs[MessageUtils.randomInt(storeIPs.length)];
				}
			}
			return result;
		}
	}

	private void saveLocalIP() {
		Logger.debug(LOGTAG, "saveLocalIP()...");
		// The stored value is either one IP or several joined by '&'.
		String ip = DataStore.readProperty("local_ip.dat", "serverIP");
		if (ip!=null) {
			if (ip.indexOf("&") != -1) {
				storeIPs = ip.split("&");
			} else {
				storeIPs = new String[1];
				storeIPs[0] = ip;
			}
		} 
		else {
			// On first run a single default IP is written, so storeIPs is never null after this
			// method.
			String defaultIP  = "203.0.113.77";
			DataStore.writeProperty("local_ip.dat", "serverIP", defaultIP);
			storeIPs = new String[1];
			storeIPs[0] = defaultIP;
		}
	}
	
}
