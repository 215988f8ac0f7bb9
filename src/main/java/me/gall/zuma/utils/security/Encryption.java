/*
 * Contract for preparing a key, signing byte data, and checking data against a given signature.
 */
package me.gall.zuma.utils.security;

public interface Encryption {
	
	public abstract void initKey() throws Exception;
	
	public abstract byte[] sign(byte[] data) throws Exception;
	
	public abstract boolean verify(byte[] data, byte[] sign) throws Exception;
}
