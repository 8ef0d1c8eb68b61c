/*
 * Receives HttpRequest outcomes; handler is the filled JsonHandler, or null when the request
 * failed.
 */
package com.norlaza.itp.http;

public interface IRequestListener {
	public void notify(String type, String code, String msg, Object handler);
}
