/*
 * Holds a poll answer's id, category, hit count, a map of title strings, the title and a feed id.
 * Only id and title have getters, and hits is kept as a String even though it is a count.
 */
package com.torritra.reponsemodels;

import java.util.HashMap;

/**
 * One answer of a poll.
 */
public class Option {
    private String id;
    private String category;
    private String hits;
    private HashMap<String, String> titleLang;
    private String title;
    /**
     * feedId holds a feed id as text; it can be set but not read here.
     */
    private String feedId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setTitleLang(HashMap<String, String> titleLang) {
        this.titleLang = titleLang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
