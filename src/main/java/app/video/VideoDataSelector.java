/*
 * Picks one video variant of a chapter from the list last given to addVideoData. When a last-used
 * or user-chosen definition is given, an exact match is tried first. If that finds nothing,
 * BandwidthDetector's 0 to 4 level selects a priority list of definitions, and the best-ranked
 * variant present wins. Each selector returns null when nothing in the list matches.
 */
package app.video;

import android.text.TextUtils;

import com.alvevel.media.video.model.ChapterDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoDataSelector {
    private BandwidthDetector bandwidthDetector;
    /**
     * Replaced wholesale by addVideoData; every selector reads it, and it stays empty until the
     * first call.
     */
    private List<ChapterDetail.VideoData> videoDatas = new ArrayList<>();

    public VideoDataSelector(BandwidthDetector bandwidthDetector) {
        this.bandwidthDetector = bandwidthDetector;
    }

    /**
     * Switching on a null string throws NullPointerException; any code other than the four listed,
     * FD included, gets the default label.
     */
    public static String selectChineseName(String videoDefinition) {
        String chineseDefinition;
        switch (videoDefinition) {
            case "SD":
                chineseDefinition = "高清";
                break;
            case "LD":
                chineseDefinition = "标清";
                break;
            case "HD":
                chineseDefinition = "超清";
                break;
            case "OD":
                chineseDefinition = "原画";
                break;
            default:
                chineseDefinition = "流畅";
                break;
        }

        return chineseDefinition;
    }

    /**
     * Clears before copying, so earlier variants never mix with the new chapter's; a null list
     * throws from addAll after the clear, which leaves the list empty.
     */
    public void addVideoData(List<ChapterDetail.VideoData> videoData) {
        this.videoDatas.clear();
        this.videoDatas.addAll(videoData);
    }

    /**
     * Each mode ranks definition codes, with lower being better, scans the list in order and keeps
     * the variant with the lowest rank; the strict less-than keeps the first of equal ranks. Mode
     * 4 prefers SD, then LD, then FD; mode 3 prefers LD, then FD; modes 0 to 2 accept only FD. For
     * example, mode 4 over [FD, LD] keeps FD at rank 2, replaces it with LD at rank 1 and returns
     * LD. Modes outside 0 to 4 return null.
     */
    public ChapterDetail.VideoData selectVideoData(int selectMode) {
        if (selectMode == 4) {
            ChapterDetail.VideoData minIndexVideo = null;
            int minIndex = Integer.MAX_VALUE;
            Map<String, Integer> priorityActionMap = MapOfThree.ofThreePairs(
                    "SD", 0,
                    "LD", 1,
                    "FD", 2);
            for (ChapterDetail.VideoData videoData : videoDatas) {
                // Definitions missing from the map give null and are skipped.
                Integer priorityIndex = priorityActionMap.get(videoData.getDefinition());
                if (priorityIndex != null && priorityIndex < minIndex) {
                    minIndex = priorityIndex;
                    minIndexVideo = videoData;
                    // Rank 0 is the best possible, so the scan can stop.
                    if (minIndex == 0) {
                        break;
                    }
                }
            }
            return minIndexVideo;
        } else if (selectMode == 3) {
            ChapterDetail.VideoData minIndexVideo = null;
            int minIndex = Integer.MAX_VALUE;
            Map<String, Integer> priorityActionMap = MapOfTwo.ofTwoPairs(
                    "LD", 0,
                    "FD", 1);
            for (ChapterDetail.VideoData videoData : videoDatas) {
                Integer priorityIndex = priorityActionMap.get(videoData.getDefinition());
                if (priorityIndex != null && priorityIndex < minIndex) {
                    minIndex = priorityIndex;
                    minIndexVideo = videoData;
                    if (minIndex == 0) {
                        break;
                    }
                }
            }
            return minIndexVideo;
        } else if (selectMode == 2) {
            ChapterDetail.VideoData minIndexVideo = null;
            int minIndex = Integer.MAX_VALUE;
            Map<String, Integer> priorityActionMap = MapOfOne.ofOnePair(
                    "FD", 0);
            for (ChapterDetail.VideoData videoData : videoDatas) {
                Integer priorityIndex = priorityActionMap.get(videoData.getDefinition());
                if (priorityIndex != null && priorityIndex < minIndex) {
                    minIndex = priorityIndex;
                    minIndexVideo = videoData;
                    if (minIndex == 0) {
                        break;
                    }
                }
            }
            return minIndexVideo;
        } else if (selectMode == 1) {
            ChapterDetail.VideoData minIndexVideo = null;
            int minIndex = Integer.MAX_VALUE;
            Map<String, Integer> priorityActionMap = MapOfOneAlt.ofOnePairAlt(
                    "FD", 0);
            for (ChapterDetail.VideoData videoData : videoDatas) {
                Integer priorityIndex = priorityActionMap.get(videoData.getDefinition());
                if (priorityIndex != null && priorityIndex < minIndex) {
                    minIndex = priorityIndex;
                    minIndexVideo = videoData;
                    if (minIndex == 0) {
                        break;
                    }
                }
            }
            return minIndexVideo;
        } else if (selectMode == 0) {
            ChapterDetail.VideoData minIndexVideo = null;
            int minIndex = Integer.MAX_VALUE;
            Map<String, Integer> priorityActionMap = MapOfOneAlt2.ofOnePairAlt2(
                    "FD", 0);
            for (ChapterDetail.VideoData videoData : videoDatas) {
                Integer priorityIndex = priorityActionMap.get(videoData.getDefinition());
                if (priorityIndex != null && priorityIndex < minIndex) {
                    minIndex = priorityIndex;
                    minIndexVideo = videoData;
                    if (minIndex == 0) {
                        break;
                    }
                }
            }
            return minIndexVideo;
        }

        return null;
    }

    /**
     * Returns the first variant whose definition equals the argument; a null argument matches
     * nothing and yields null. Each variant's definition must be non-null, because equals is
     * called on it.
     */
    public ChapterDetail.VideoData selectVideoLastData(String definition) {
        ChapterDetail.VideoData target = null;

        for (ChapterDetail.VideoData videoData : videoDatas) {
            if (videoData.getDefinition().equals(definition)) {
                target = videoData;
                break;
            }
        }

        return target;
    }

    public ChapterDetail.VideoData selectVideoUserData(String definition) {
        ChapterDetail.VideoData target = null;

        // Unlike selectVideoLastData, an empty or null definition skips the scan and returns null.
        if (!TextUtils.isEmpty(definition)) {
            for (ChapterDetail.VideoData videoData : videoDatas) {
                if (videoData.getDefinition().equals(definition)) {
                    target = videoData;
                    break;
                }
            }
        }

        return target;
    }

    /**
     * Falls back to the network-based choice both for an empty definition and for one that no
     * variant has.
     */
    public ChapterDetail.VideoData selectWithAutoMode(String definition) {
        ChapterDetail.VideoData videoData = null;
        if (TextUtils.isEmpty(definition)) {
            videoData = selectWithNetworkQuality();
        } else {
            videoData = selectVideoLastData(definition);
            if (videoData == null) {
                videoData = selectWithNetworkQuality();
            }
        }

        return videoData;
    }

    public ChapterDetail.VideoData selectWithNetworkQuality() {
        // The 0 to 4 level is used directly as the mode for selectVideoData.
        int selectMode = bandwidthDetector.evaluateNetworkQuality();
        return selectVideoData(selectMode);
    }

    /**
     * A user choice that is empty or not in the list falls back to the network-based choice, which
     * can still return null.
     */
    public ChapterDetail.VideoData selectWithUserChange(String definition) {
        ChapterDetail.VideoData videoData = selectVideoUserData(definition);
        if (videoData == null) {
            videoData = selectWithNetworkQuality();
        }

        return videoData;
    }
}
