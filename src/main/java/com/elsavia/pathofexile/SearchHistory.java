package com.elsavia.pathofexile;

import cn.bd.aide.lib.util.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps search keys in one config string joined by "_", with the oldest first and the newest last.
 */
public class SearchHistory {
	/**
	 * Returns an empty list when nothing is stored. The list comes from
	 * Arrays.asList, so it is fixed-size. A key that contains "_" comes back split into several
	 * keys.
	 */
	public static List<String> getSearchHistory() {
		String text = AppConfig.getValue("search_key", "") + "";
		if (!StringUtils.isEmpty(text)) {
			return Arrays.asList(text.split("_"));
		}
		return Arrays.asList();
	}

	/**
	 * 添加搜索关键字
	 */
	public static void addSearchKey(String key) {
		List<String> historys = getSearchHistory();
		StringBuilder builder = new StringBuilder();
		if (historys == null) {
			// 无历史记录
			AppConfig.setValue("search_key", builder.append(key).toString());
		} else {
			// Only the last 9 stored keys are carried over (10 when one of them is the key and is
			// skipped below), so with the new key appended at most 10 are kept.
			int keep = historys.contains(key) ? 10 : 9;
			if (historys.size() > keep) {
				historys = historys.subList(historys.size() - keep, historys.size());
			}
			// An existing copy of key is skipped so that it moves to the end instead of appearing
			// twice.
			for (String history : historys) {
				if (!history.equals(key)) {
					builder.append(history + "_");
				}
			}
			AppConfig.setValue("search_key", builder.append(key).toString());
		}
	}

	/**
	 * 清除搜索历史
	 */
	public static void clearSearchHistory() {
		AppConfig.setValue("search_key", "");
	}

	/**
	 * 删除一条搜索关键字
	 */
	public static boolean removeSearchKey(String key) {
		boolean ret = false;
		StringBuilder builder = new StringBuilder();
		List<String> historys = getSearchHistory();
		// Returns false and writes nothing when the key is not stored.
		if (historys != null && historys.contains(key)) {
			ret = true;
			for (int i = 0; i < historys.size(); i++) {
				int index = historys.indexOf(key);
				if (i != index) {
					if (i < historys.size()) {
						builder.append(historys.get(i) + "_");
					} else {
						builder.append(historys.get(i));
					}
				}
			}
			AppConfig.setValue("search_key", builder.toString());
		}
		return ret;
	}
}
