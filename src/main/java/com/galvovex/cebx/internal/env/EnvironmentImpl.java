/*
 * Base for command environments, with abstract context management and a static push and pop of the
 * current one. Pushing writes both a per-thread slot and a single static field. getCurrent reads
 * the static field, so it returns the last environment pushed by any thread. popEnvironment clears
 * only the calling thread's slot and leaves getCurrent unchanged.
 */
package com.galvovex.cebx.internal.env;

import com.galvovex.cebx.api.cmd.Environment;

import java.io.Serializable;

public abstract class EnvironmentImpl implements Serializable, Environment{

	private static final long serialVersionUID = 5848438881380049742L;
	static ThreadLocal<EnvironmentImpl> currentEnvironment = new ThreadLocal<EnvironmentImpl>();
	static EnvironmentImpl environmentImpl;
	
	public abstract Context getContext(String contextName);
	public abstract void setContext(Context context);
	public abstract Context removeContext(Context context);
	public abstract Context removeContext(String contextName);
	
	public abstract <T> T get(Class<T> beanType);
	public abstract void close();
	
	public static EnvironmentImpl getCurrent() {
		return environmentImpl;
	}

	public synchronized static void pushEnvironment(EnvironmentImpl environmentImpl) {
		currentEnvironment.set(environmentImpl);
		EnvironmentImpl.environmentImpl=environmentImpl;
	}

	public synchronized static EnvironmentImpl popEnvironment() {
		EnvironmentImpl env = currentEnvironment.get();
		currentEnvironment.set(null);
		return env;
	}
}
