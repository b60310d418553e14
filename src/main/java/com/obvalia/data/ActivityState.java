package com.obvalia.data;

/**
 * One lifecycle step of an activity as PageStatistics records it: 0 create, 1 start, 2 resume,
 * 3 pause, 4 stop.
 */
class ActivityState {
    private String name;
    private String url;
    private int state;
    private long time;

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    long getTime() {
        return time;
    }

    void setTime(long time) {
        this.time = time;
    }
}
