package com.galvovex.cebx.api;

import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.internal.cfg.Config;

/**
 * The eBook engine built by Configuration.buildCebxEngine(); gives the services that load and read
 * a book package.
 */
public interface CebxEngine {

	<T> T execute(Command<T> command);

	void close();

	ExcutionService getExcutionService();

	JournalService getJournalService();

	BroadcastServer getBroadcastServer();

	Config getConfig();
}
