/*
 * Holds five Handler slots on the application object, so one screen can register its handler and
 * another can reach it through getApplication() to post an update. Each slot keeps only the last
 * handler set, and a slot stays null until something sets it.
 */
package com.gx.jdyy;

import android.os.Handler;

/**
 * The application object's slots for the handlers of the screens that wait for a chosen delivery
 * address: a screen sets its handler, the address screen gets it and posts the change to it.
 */
public class Application extends android.app.Application {
	private Handler handler;
	private Handler handler1;
	private Handler handler2;
	private Handler handler3;
	private Handler handler4;

	/**
	 * The cast is unchecked: T is whatever type the caller assigns the result to, and a handler of
	 * another type fails with ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Handler> T getHandler() {
		return (T) handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	public <T extends Handler> T getHandler1() {
		return (T) handler1;
	}

	public void setHandler1(Handler handler1) {
		this.handler1 = handler1;
	}

	@SuppressWarnings("unchecked")
	public <T extends Handler> T getHandler2() {
		return (T) handler2;
	}

	public void setHandler2(Handler handler2) {
		this.handler2 = handler2;
	}

	@SuppressWarnings("unchecked")
	public <T extends Handler> T getHandler3() {
		return (T) handler3;
	}

	public void setHandler3(Handler handler3) {
		this.handler3 = handler3;
	}

	@SuppressWarnings("unchecked")
	public <T extends Handler> T getHandler4() {
		return (T) handler4;
	}

	public void setHandler4(Handler handler4) {
		this.handler4 = handler4;
	}
}
