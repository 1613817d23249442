/*
 * Stand-in for the AIDL interface of the external memo app's service
 * (com.samsung.android.app.memo.MemoServiceIF, bound with the action
 * "com.samsung.android.intent.action.MEMO_SERVICE"). Written in the form the aidl tool generates.
 * The memo app's transaction codes are not known, so the codes here only match a service built on
 * this Stub; a service registered with the host that extends Stub works in-process.
 */
package com.samsung.android.app.memo;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MemoServiceIF extends IInterface {

	/** Starts a new, empty memo that the following calls fill. */
	void createNew() throws RemoteException;

	void setTitle(String title) throws RemoteException;

	void appendText(String text) throws RemoteException;

	/** Attaches the voice recording at the given content URI. */
	void setVRByUri(Uri uri) throws RemoteException;

	void saveCurrent() throws RemoteException;

	/** The content URI of the memo saved last, ending in its id. */
	Uri getUriWithId() throws RemoteException;

	public static abstract class Stub extends Binder implements MemoServiceIF {

		private static final String DESCRIPTOR = "com.samsung.android.app.memo.MemoServiceIF";

		static final int TRANSACTION_createNew = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_setTitle = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_appendText = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setVRByUri = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_saveCurrent = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getUriWithId = IBinder.FIRST_CALL_TRANSACTION + 5;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static MemoServiceIF asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof MemoServiceIF) {
				return (MemoServiceIF) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_createNew:
				data.enforceInterface(DESCRIPTOR);
				createNew();
				reply.writeNoException();
				return true;
			case TRANSACTION_setTitle:
				data.enforceInterface(DESCRIPTOR);
				setTitle(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_appendText:
				data.enforceInterface(DESCRIPTOR);
				appendText(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_setVRByUri: {
				data.enforceInterface(DESCRIPTOR);
				Uri uri = null;
				if (data.readInt() != 0) {
					uri = Uri.CREATOR.createFromParcel(data);
				}
				setVRByUri(uri);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_saveCurrent:
				data.enforceInterface(DESCRIPTOR);
				saveCurrent();
				reply.writeNoException();
				return true;
			case TRANSACTION_getUriWithId: {
				data.enforceInterface(DESCRIPTOR);
				Uri result = getUriWithId();
				reply.writeNoException();
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements MemoServiceIF {

			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void createNew() throws RemoteException {
				call(TRANSACTION_createNew);
			}

			@Override
			public void setTitle(String title) throws RemoteException {
				callWithString(TRANSACTION_setTitle, title);
			}

			@Override
			public void appendText(String text) throws RemoteException {
				callWithString(TRANSACTION_appendText, text);
			}

			@Override
			public void setVRByUri(Uri uri) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (uri != null) {
						data.writeInt(1);
						uri.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_setVRByUri, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void saveCurrent() throws RemoteException {
				call(TRANSACTION_saveCurrent);
			}

			@Override
			public Uri getUriWithId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getUriWithId, data, reply, 0);
					reply.readException();
					if (reply.readInt() != 0) {
						return Uri.CREATOR.createFromParcel(reply);
					}
					return null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/** A call with no argument and no result. */
			private void call(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/** A call with one String argument and no result. */
			private void callWithString(int code, String argument) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(argument);
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
