/*
 * Looks up Android resource IDs by name at run time, through reflection on the nested classes of
 * the app's generated R class, so callers can reference resources without compiling against that
 * R. getIdByName backs every single-ID helper, each of which fixes only the resource type;
 * getIdsByName does the same for array fields. Lookup failures are printed and swallowed rather
 * than thrown.
 */
package com.galvovex.dps.sdk;

import android.content.Context;

public class QzResource {
	/**
	 * The R class is looked for at the context's package name; its nested classes are named like
	 * "pkg.R$layout", so splitting on "$" and taking index 1 gives "layout" to compare with type.
	 * Returns 0 when the class, type or field is absent, e.g. getIdByName(ctx, "layout",
	 * "missing") gives 0.
	 */
	public static int getIdByName(Context context, String type,
			String name) {
		int id = 0;
		String classname = context.getPackageName() + ".R";
		Class[] classes = null;
		try {
			classes = Class.forName(classname).getClasses();
			Class resClass = null;
			for (int j = 0; j < classes.length; j++) {
				if (!classes[j].getName().split("\\$")[1]
						.equals(type))
					continue;
				resClass = classes[j];
				break;
			}
			if (resClass != null) {
				// Resource fields are static, so the object argument to getInt is ignored.
				id = resClass.getField(name).getInt(resClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int getStringIdByName(Context context,
			String name) {
		return getIdByName(context, "string", name);
	}

	public static int getLayoutIdByName(Context context,
			String name) {
		return getIdByName(context, "layout", name);
	}

	public static int getDrawableIdByName(Context context,
			String name) {
		return getIdByName(context, "drawable", name);
	}

	public static int getStyleIdByName(Context context, String name) {
		return getIdByName(context, "style", name);
	}

	public static int getColorIdByName(Context context, String name) {
		return getIdByName(context, "color", name);
	}

	public static int getArrayIdByName(Context context, String name) {
		return getIdByName(context, "array", name);
	}

	public static int getWidgetIdByName(Context context,
			String name) {
		return getIdByName(context, "id", name);
	}

	public static int getDimenIdByName(Context context, String name) {
		return getIdByName(context, "dimen", name);
	}

	public static int getAnimIdByName(Context context, String name) {
		return getIdByName(context, "anim", name);
	}

	/**
	 * Returns the int[] held by a field of the given type, as generated for styleable arrays, or
	 * null when the field is missing, holds null, or is not an array.
	 */
	public static int[] getIdsByName(Context context, String type,
			String name) {
		int[] ids = null;
		String classname = context.getPackageName() + ".R";
		Class[] classes = null;
		try {
			classes = Class.forName(classname).getClasses();
			Class resClass = null;
			for (int j = 0; j < classes.length; j++) {
				if (!classes[j].getName().split("\\$")[1]
						.equals(type))
					continue;
				resClass = classes[j];
				break;
			}
			if ((resClass != null)
					&& (resClass.getField(name).get(resClass) != null)
					&& (resClass.getField(name).get(resClass)
							.getClass().isArray())) {
				ids = (int[]) resClass.getField(name)
						.get(resClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return ids;
	}
}
