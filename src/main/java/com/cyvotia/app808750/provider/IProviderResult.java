/*
 * Holds loaded data together with an integer result code that providers set and read.
 */
package com.cyvotia.app808750.provider;

public interface IProviderResult<T> {
	public T getData();
	public void setResult(int result);
	public int getResult();
}
