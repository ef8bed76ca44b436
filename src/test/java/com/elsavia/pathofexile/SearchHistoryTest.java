package com.elsavia.pathofexile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** Search history rules: at most 10 keys, newest last, a repeated key moves to the end. */
@RunWith(HostRunner.class)
public class SearchHistoryTest {

    @Test
    public void historyKeepsTheLastTenKeys() {
        for (int i = 1; i <= 12; i++) {
            SearchHistory.addSearchKey("k" + i);
        }
        assertEquals(Arrays.asList("k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k11", "k12"), SearchHistory.getSearchHistory());
        // searching one of the ten again moves it to the end and loses no other key
        SearchHistory.addSearchKey("k7");
        assertEquals(Arrays.asList("k3", "k4", "k5", "k6", "k8", "k9", "k10", "k11", "k12", "k7"), SearchHistory.getSearchHistory());
        SearchHistory.clearSearchHistory();
        for (String key : new String[]{"a", "b", "c", "d", "b"}) {
            SearchHistory.addSearchKey(key);
        }
        // a repeated key moves to the end; a removed one leaves the others in order
        assertEquals(Arrays.asList("a", "c", "d", "b"), SearchHistory.getSearchHistory());
        SearchHistory.removeSearchKey("c");
        SearchHistory.removeSearchKey("b");
        SearchHistory.addSearchKey("e");
        assertEquals(Arrays.asList("a", "d", "e"), SearchHistory.getSearchHistory());
    }
}
