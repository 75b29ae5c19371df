/*
 * Runs a command against the environment returned by EnvironmentImpl.getCurrent.
 */
package com.galvovex.cebx.internal.svc;

import android.util.Log;

import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.internal.cmd.CommandService;
import com.galvovex.cebx.internal.env.EnvironmentImpl;

public class DefaultCommandService implements CommandService{

	private static final String TAG="DefaultCommandService";
	
	public <T> T execute(Command<T> command) {
		EnvironmentImpl env = EnvironmentImpl.getCurrent();
		// A missing environment and a command that throws both end as null, so callers cannot tell
		// them apart from a genuine null result.
		if (env == null) {
			return null;
		}
		try {
			return command.execute(env);
		} catch (Exception e) {
			Log.i(TAG,"exception while executing command " + command,e);
		}
		return null;
	}
	
	
}
