/*
 * Declares what an app can ask the push service: registration and connection state, registering a
 * domain, binding or unbinding an account alias, and sending or reporting messages. Stub attaches
 * itself under DESCRIPTOR and is its own binder. asInterface returns whatever queryLocalInterface
 * finds for that descriptor, which in the same process is the Stub itself.
 */
package com.netease.pushservice.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * 长连接服务对应用提供的接口。服务运行在应用自身的进程中，绑定得到的即是服务里的Stub对象。
 */
public interface IMessageService extends IInterface {

	boolean isRegistered(String domain) throws RemoteException;

	boolean isConnected() throws RemoteException;

	void register(String msgId, String domain, String productKey, String productVersion,
			Map advMsg) throws RemoteException;

	void bindAccount(String msgId, String alias, String domain, String productKey,
			String productVersion, String signature, String nonce, String expireTime,
			boolean isEncrypt, Map advMsg) throws RemoteException;

	void cancelBind(String msgId, String domain, String alias) throws RemoteException;

	void sendMessage(String msgId, String domain, Map advMsg) throws RemoteException;

	void reportInfo(String msgId, String domain, Map advMsg) throws RemoteException;

	public static abstract class Stub extends Binder implements IMessageService {
		private static final String DESCRIPTOR = "com.netease.pushservice.core.IMessageService";

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this
			// same object.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * 由绑定服务得到的IBinder取回服务的接口（同一进程内为Stub本身）
		 */
		public static IMessageService asInterface(IBinder obj) {
			// A null binder gives null rather than a NullPointerException from the lookup below.
			if (obj == null) {
				return null;
			}
			// queryLocalInterface returns null when nothing is attached under DESCRIPTOR, so the
			// cast then also yields null.
			return (IMessageService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
