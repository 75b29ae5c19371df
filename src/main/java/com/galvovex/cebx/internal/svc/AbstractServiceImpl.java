package com.galvovex.cebx.internal.svc;

import com.galvovex.cebx.internal.cmd.CommandService;

/**
 * Base of the engine services: each runs its commands through the engine's command service.
 */
public abstract class AbstractServiceImpl {
	protected CommandService commandService;

	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
}
