package com.galvovex.dps.utils;

import android.content.Context;
import android.content.Intent;

import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.PaperDetailActivity;
import com.galvovex.dps.main.home.PaperGoodsDetailActivity;

/**
 * Starts screens, and the detail page that fits a store resource type.
 */
public class IntentUtil {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/** Resource type 3 is a printed book, 4 an exam paper; other types are e-goods (bookType extra). */
	public static void gotoBookDetailActivity(Context context, int resourceType, String id) {
		if (id == null) return;
		if (resourceType == 3) {
			gotoPaperBookDetailActivity(context, id);
			return;
		}
		Intent intent = new Intent(context, resourceType == 4 ? PaperDetailActivity.class : GoodsDetailActivity.class);
		intent.putExtra("bookId", id);
		intent.putExtra("bookType", resourceType);
		context.startActivity(intent);
	}

	public static void gotoPaperBookDetailActivity(Context context, String id) {
		if (id == null) return;
		Intent intent = new Intent(context, PaperGoodsDetailActivity.class);
		intent.putExtra("bookId", id);
		context.startActivity(intent);
	}
}
