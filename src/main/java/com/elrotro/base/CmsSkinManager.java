/*
 * Singleton that resolves skin keys to drawable resource ids, or to a color value, for the skin
 * chosen in LocalSettings, and applies the matching theme to activities. getDrawableId reads the
 * skin setting on every call and rebuilds its cached map only when that setting changes. Both map
 * builders read resources through the stored Context, so getInstance(Context) must have supplied a
 * non-null one before the first lookup.
 */
package com.elrotro.base;

import android.app.Activity;
import android.content.Context;

import com.elrotro.R;
import com.elrotro.system.tools.CmsBaseTools;

import java.util.HashMap;
import java.util.Map;

public class CmsSkinManager {

	private static CmsSkinManager instance;
	private int skinId = -1;
	private Map<String, Integer> skinMap;
	private Context context;

	private CmsSkinManager(Context context) {
		this.context = context;
		initContext(context);
	}

	/**
	 * Keeps the application context so the singleton does not hold an Activity that is passed in.
	 * A null argument leaves the stored context null.
	 */
	private void initContext(Context context) {
		this.context = context;
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}

	public static CmsSkinManager getInstance() {
		if (null == instance) {
			instance = new CmsSkinManager(null);
		}
		return instance;
	}

	public static CmsSkinManager getInstance(Context context) {
		if (null == instance) {
			instance = new CmsSkinManager(context);
		} else {
			instance.initContext(context);
		}
		return instance;
	}

	public int getDrawableId(String key) {
		int skinIdInSetting = CmsBaseTools.parseInt(LocalSettings.getInstance()
				.getSkinId(), 0);
		// Compares against the skin last built, and only a change rebuilds skinMap. A setting of 1
		// selects the traditional map; any other value, such as 0, selects the default one.
		if (skinId != skinIdInSetting) {
			skinId = skinIdInSetting;
			switch (skinIdInSetting) {
			case 1:
				skinMap = createTraditionalSkinMap();
				break;
			default:
				skinMap = createDefaultSkinMap();
				break;
			}
		}
		// Unboxes the Integer, so a key missing from the map throws NullPointerException rather
		// than returning 0.
		return skinMap.get(key);
	}

	private Map<String, Integer> createDefaultSkinMap() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("table_cell_head", R.drawable.table_cell_head);
		map.put("index_cell_head", R.drawable.table_cell_head);
		map.put("table_cell_white", R.drawable.item_bg);
		map.put("table_cell_pink", R.drawable.item_bg);
		map.put("table_selection_bg", R.drawable.item_select_bg);
		map.put("info_tab_bg_d", R.drawable.quote_tab_d);
		map.put("info_tab_bg_n", R.drawable.quote_tab_n);
		map.put("arrow_down", R.drawable.arrow_down);
		map.put("arrow_up", R.drawable.arrow_up);
		map.put("arrow_up_gray", R.drawable.arrow_up_gray);
		map.put("list_rightitem_u", R.drawable.list_rightitem_u);
		map.put("list_rightitem_d", R.drawable.list_rightitem_d);
		map.put("list_rightitem_e", R.drawable.list_rightitem_e);
		// Stores a resolved color value, not a resource id, and reads it when the map is built.
		map.put("color_text_color",
				context.getResources().getColor(android.R.color.black));
		return map;
	}

	private Map<String, Integer> createTraditionalSkinMap() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("table_cell_head", R.drawable.table_cell_head_shape);
		map.put("index_cell_head", R.drawable.index_cell_head_1);
		map.put("table_cell_white", R.drawable.table_cell_white_1);
		map.put("table_cell_pink", R.drawable.table_cell_pink_1);
		map.put("table_selection_bg", R.drawable.table_selection_bg_1);
		map.put("info_tab_bg_d", R.drawable.quote_tab_d_1);
		map.put("info_tab_bg_n", R.drawable.quote_tab_n_1);
		map.put("arrow_down", R.drawable.arrow_down);
		map.put("arrow_up", R.drawable.arrow_up);
		map.put("arrow_up_gray", R.drawable.arrow_up_gray);
		map.put("list_rightitem_u", R.drawable.list_rightitem_u_1);
		map.put("list_rightitem_d", R.drawable.list_rightitem_d_1);
		map.put("list_rightitem_e", R.drawable.list_rightitem_e_1);
		map.put("color_text_color",
				context.getResources().getColor(R.color.text_color_1));
		return map;
	}

	/**
	 * Prefixes the key, so getColorId("text_color") looks up "color_text_color" and returns the
	 * color itself, for example black under the default skin.
	 */
	public int getColorId(String key) {
		return getDrawableId("color_" + key);
	}

	public static void setThemeToActivity(Activity act) {
		try {
			// Integer.valueOf throws on a missing or non-numeric setting; the catch prints the
			// error and no theme is applied. Activity.setTheme affects only views created
			// afterwards, so call this before inflating the layout.
			int skinId = Integer.valueOf(LocalSettings.getInstance()
					.getSkinId());
			switch (skinId) {
			case 1:
				act.setTheme(R.style.Theme_TraditionalStyle);
				break;
			default:
				act.setTheme(R.style.Theme_ElroTroStyle);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
