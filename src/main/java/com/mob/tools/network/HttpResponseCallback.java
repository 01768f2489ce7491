/*
 * Single-method callback that receives an HttpConnection and lets its handler throw network, I/O
 * and cryptographic exceptions to whoever invokes it.
 */
package com.mob.tools.network;

import com.mob.MobCommunicator;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public  interface HttpResponseCallback{
	/**
	 * Implementations can throw MobCommunicator.NetworkError and the listed crypto exceptions
	 * directly, without wrapping them.
	 */
	public abstract void onResponse(HttpConnection conn) throws  MobCommunicator.NetworkError, IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException,
			ShortBufferException;
}
