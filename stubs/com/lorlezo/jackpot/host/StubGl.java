// Stand-in for the device's OpenGL ES 1.1 driver, for local runs and tests: it draws nothing. It
// hands out texture ids from glGenTextures and answers every other call with nothing (zero, false
// or null). Subclasses may watch the calls by overriding invoke.
package com.lorlezo.jackpot.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL11;

public class StubGl implements InvocationHandler {
	private int nextTextureId = 1;

	public GL11 create() {
		return (GL11)Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures") && args.length == 3 && args[1] instanceof int[]) {
			int[] ids = (int[])args[1];
			for (int i = 0; i < (Integer)args[0]; i++) {
				ids[(Integer)args[2] + i] = nextTextureId++;
			}
		}
		// Output arrays of other calls, such as glGetIntegerv, stay untouched, where a real driver
		// fills them.
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		return null;
	}
}
