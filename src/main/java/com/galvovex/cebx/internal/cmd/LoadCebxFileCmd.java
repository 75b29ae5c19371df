/*
 * Opens the given file through the Environment's CEBXFileWrapper. When Open succeeds, it opens and
 * then closes the document at docIndex, which is 0 unless the deprecated constructor sets it. It
 * returns the docs list, which starts empty and is not filled here.
 */
package com.galvovex.cebx.internal.cmd;

import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.api.doc.Doc;
import com.galvovex.cebxkit.CEBXFileWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadCebxFileCmd implements Command<List<Doc>> {

	private static final long serialVersionUID = 3926387866780002741L;

	private int docIndex = 0;

	private List<Doc> docs = new ArrayList<Doc>(0);

	private File file;

	public LoadCebxFileCmd(File file) {
		this.file = file;
	}

	@Deprecated
	public LoadCebxFileCmd(File file, int docIndex_noParseDoc_Deprecated) {
		this.file = file;
		this.docIndex = docIndex_noParseDoc_Deprecated;
	}

	@Override
	public List<Doc> execute(Environment env) throws Exception {
		CEBXFileWrapper ac = env.get(CEBXFileWrapper.class);
		if ( ac.Open( file.getAbsolutePath(), 0) ) {
			// The handle returned by OpenDoc is the one passed to CloseDoc.
			int docIndex = ac.OpenDoc(this.docIndex);
			ac.CloseDoc(docIndex);
		}
		return docs;
	}

}
