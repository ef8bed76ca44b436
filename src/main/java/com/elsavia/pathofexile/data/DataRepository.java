/*
 * A lazy singleton whose constructor parses the asset once into two lists of JobItem. getInstance
 * builds it with the application context, so no activity stays held. An I/O or JSON error is only
 * logged, and the lists stay empty or partly filled. getGameDatas hands out the stored list, while
 * getInitialJobs returns a copy.
 */
package com.elsavia.pathofexile.data;

import android.content.Context;

import cn.bd.aide.lib.pkg.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local game data, read once from assets/game_data.json: the starting classes ("jobs")
 * and the entries of the information tab ("game_datas").
 */
public class DataRepository {
    private static DataRepository instance;

    private List<JobItem> initialJobs = new ArrayList<JobItem>();
    private List<JobItem> gameDatas = new ArrayList<JobItem>();

    private DataRepository(Context context) {
        try {
            // readAsset returns the whole file as UTF-8 text. A key that is missing or is not an
            // array gives null, and readItems treats null as an empty array.
            JSONObject root = new JSONObject(readAsset(context, "game_data.json"));
            readItems(root.optJSONArray("jobs"), initialJobs);
            readItems(root.optJSONArray("game_datas"), gameDatas);
        } catch (IOException e) {
            LogUtils.error(DataRepository.class.getSimpleName(), e.getMessage());
        } catch (JSONException e) {
            LogUtils.error(DataRepository.class.getSimpleName(), e.getMessage());
        }
    }

    public static synchronized DataRepository getInstance(Context context) {
        if (instance == null) {
            // The application context lives as long as this singleton, unlike the caller's
            // context, which may be an activity.
            instance = new DataRepository(context.getApplicationContext());
        }
        return instance;
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream input = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int count;
            while ((count = input.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
            // The bytes are collected in full before decoding, so a multi-byte character split
            // across two reads is still decoded correctly.
            return out.toString("UTF-8");
        } finally {
            input.close();
        }
    }

    private static void readItems(JSONArray array, List<JobItem> items) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            JobItem item = new JobItem();
            // A key that is missing from an entry gives 0 or an empty string rather than an error.
            item.jobId = json.optInt("jobId");
            item.name = json.optString("name");
            item.enName = json.optString("enName");
            item.icon = json.optString("icon");
            item.url = json.optString("url");
            items.add(item);
        }
    }

    /**
     * 资料页的条目
     */
    public List<JobItem> getGameDatas() {
        // This is the stored list itself, so a change made by one caller is seen by every later
        // caller.
        return gameDatas;
    }

    /**
     * 初始职业；每次返回一个新的列表，调用方可以改动它
     */
    public List<JobItem> getInitialJobs() {
        return new ArrayList<JobItem>(initialJobs);
    }
}
