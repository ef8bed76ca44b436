/*
 * Holds the fixed category lists the app shows, filled once in a static block when the class
 * loads. It also holds the view types that choose how lists are rendered.
 */
package com.elsavia.pathofexile;

import java.util.ArrayList;

public class CategoryData {
	static public enum ViewType{
		List,
		Tab,
		ContentList
	}
	 /**
	  * The two-argument constructor leaves iconRes at 0, which CategoryItemController reads as
	  * having no icon.
	  */
	 static public class CategoryEntry{
		 	public String title;
			public int pageId;
			public int iconRes;

			public CategoryEntry(String title, int pageId) {
				this.title = title;
				this.pageId = pageId;
			}

			public CategoryEntry(String title, int pageId, int iconRes) {
				this.title = title;
				this.pageId = pageId;
				this.iconRes = iconRes;
			}
		 
	 }
	
	/**
	 * These are static and shared, so a change made by any caller is seen by every other caller.
	 */
	public static ArrayList<CategoryEntry> mainEntries, newsEntries,
			albumEntries;

	public static ViewType listType = ViewType.List;// 分类，列表显示类型
	public static ViewType contentType = ViewType.ContentList;// 内容，列表显示类型
	public static ViewType defaultType = ViewType.ContentList;// 默认为内容列表

	static {
		// The five main categories share one icon resource, while the news and album lists each
		// hold a single entry with no icon.
		mainEntries = new ArrayList<CategoryEntry>();
		mainEntries.add(new CategoryEntry("腹肌人鱼线", 51,R.drawable.toolbar_1));
		mainEntries.add(new CategoryEntry("强壮胸肌", 52,R.drawable.toolbar_1));
		mainEntries.add(new CategoryEntry("背部肌肉", 53,R.drawable.toolbar_1));
		mainEntries.add(new CategoryEntry("肩部训练", 84,R.drawable.toolbar_1));
		mainEntries.add(new CategoryEntry("手臂肌肉", 85,R.drawable.toolbar_1));
		newsEntries = new ArrayList<CategoryEntry>();
		newsEntries.add(new CategoryEntry("资讯", 54));
		albumEntries = new ArrayList<CategoryEntry>();
		albumEntries.add(new CategoryEntry("图集", 102));
	}
}
