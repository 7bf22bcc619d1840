/*
 * Holds one entry of a browse list. The enabled flag, title and category are fixed when the item
 * is built. The range and media details are set afterwards and stay null until their setters run.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.ui;

import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.MediaEntity;

/**
 * An item with a title and a media category, plus an optional range and media details.
 */
class BrowseItem {
    
    enum MediaCategory {
        SONG,
        ARTIST,
        ALBUM,
        PLAYLIST
    }
    
    private final boolean enabled;
    private final String title;
    private final MediaCategory category;
    
    /**
     * Null until setRange is called, so callers of getRange must handle a missing range.
     */
    private Range range;
    private MediaEntity details;
    
    BrowseItem(boolean enabled, String title, MediaCategory category) {
        this.enabled = enabled;
        this.title = title;
        this.category = category;
    }
    
    void setDetails(MediaEntity details) {
        this.details = details;
    }
    
    void setRange(Range range) {
        this.range = range;
    }
    
    boolean isEnabled() {
        return enabled;
    }
    
    String getTitle() {
        return title;
    }
    
    MediaCategory getCategory() {
        return category;
    }
    
    Range getRange() {
        return range;
    }
    
    MediaEntity getDetails() {
        return details;
    }
    
    /**
     * Pairs two ints without checking that start is at most end, or that either is non-negative.
     */
    static class Range {
        
        private final int start;
        private final int end;
    
        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    
        int getStart() {
            return start;
        }
    
        int getEnd() {
            return end;
        }
    }
}
