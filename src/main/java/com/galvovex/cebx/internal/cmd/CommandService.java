/*
 * Declares one generic method that runs a Command and returns a result of the command's own type.
 */
package com.galvovex.cebx.internal.cmd;

import com.galvovex.cebx.api.cmd.Command;

public interface CommandService {
	<T> T execute(Command<T> cmd);
}
