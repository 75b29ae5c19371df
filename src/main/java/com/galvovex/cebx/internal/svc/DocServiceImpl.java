/*
 * Wires the given command service into the base service and declares no operations of its own.
 */
package com.galvovex.cebx.internal.svc;

import com.galvovex.cebx.api.DocService;
import com.galvovex.cebx.internal.cmd.CommandService;

public class DocServiceImpl extends AbstractServiceImpl implements DocService {
	
	public DocServiceImpl(CommandService exceutor){
		super.setCommandService(exceutor);
		
	}

}
