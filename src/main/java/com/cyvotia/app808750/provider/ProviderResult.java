/*
 * Base class for provider results that stores the int status code, which stays 0 until setResult
 * is called.
 */
package com.cyvotia.app808750.provider;

/**
 * Keeps the int status code; subclasses hold the data.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {

	private int result;

	@Override
	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public int getResult() {
		return result;
	}
}
