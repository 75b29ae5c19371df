package org.oblefen;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/** Path helpers for resources inside the book and the error toast for failed sub-activities. */
public class Utility {

	/** The directory part of path, with its trailing "/" ("" for a top-level name). */
	public static String extractPath(String path) {
		int i = path == null ? -1 : path.lastIndexOf('/');
		return i < 0 ? "" : path.substring(0, i + 1);
	}

	/** relative resolved against the directory parent; "." and ".." are folded, an absolute path is kept. */
	public static String concatPath(String parent, String relative) {
		if (relative.startsWith("/")) return relative.substring(1);
		java.util.LinkedList<String> parts = new java.util.LinkedList<String>();
		for (String p : (parent + relative).split("/", -1)) {
			if (p.equals("..")) {
				if (!parts.isEmpty()) parts.removeLast();
			} else if (!p.equals(".") && !p.isEmpty()) {
				parts.add(p);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String p : parts) sb.append(sb.length() > 0 ? "/" : "").append(p);
		return sb.toString();
	}

	/** Shows the "error" text a cancelled activity handed back, if any. */
	public static void showErrorToast(Context context, Intent data) {
		String error = data == null ? null : data.getStringExtra("error");
		if (error != null) Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}
}
