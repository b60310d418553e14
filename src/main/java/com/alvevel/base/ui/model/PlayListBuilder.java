/*
 * Builds an ordered list of AudioPlayBean objects from one news item's per-level audio entries.
 * generatePlayList chooses a continuous or non-continuous path. Both paths resolve each requested
 * level through findAudioItemByLevel and pass the match to addAudioToList, which appends zero, one
 * or two beans depending on the content type and which URLs are present. createAudioPlayBean fills
 * each bean and attaches ReportParams built from the same ids. All methods are static and share no
 * state: the result list is created once per call and the helpers append to it in place.
 */
package com.alvevel.base.ui.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayListBuilder {

    /**
     * Returns a new empty list, never null, when the news or its audio list is null or empty.
     * Output order follows the order of levels, and a level with no matching item is skipped
     * silently. Example: levels [2, 3], with items for levels 1 and 3 and content ORIGINAL, yields
     * one bean for level 3.
     */
    public static List<AudioPlayBean> generatePlayList(NewsPlayListBean newsInfo, boolean isContinuous, 
                                                      List<Integer> levels, PlayContentType playContentType,
                                                      PlayModeType playModeType) {
        if (newsInfo == null || newsInfo.getAudio_list() == null || newsInfo.getAudio_list().isEmpty()) {
            return new ArrayList<>();
        }

        List<NewsAudioItem> audioList = newsInfo.getAudio_list();
    
        List<AudioPlayBean> resultBeans;
        
        if (!isContinuous) {
            // 非连续播放：按播放模式选择等级
            resultBeans = generateNonContinuousPlayList(newsInfo, audioList, levels, playContentType, playModeType);
        } else {
            // 连续播放：按给定等级依次合并播放列表
            resultBeans = generateContinuousPlayList(newsInfo, audioList, levels, playContentType, playModeType);
        }
        return resultBeans;
    }

    /**
     * Treats any value outside 1..5 as 1, then counts up to 5. Example: 3 gives [3, 4, 5], 5 gives
     * [5], and 0 or 8 gives [1, 2, 3, 4, 5].
     */
    public static List<Integer> createSequenceLevelList(int currentLevel) {
        if (currentLevel < 1  || currentLevel > 5) {
            currentLevel = 1;
        }
        
        List<Integer> levels = new ArrayList<>();
        for (int i = currentLevel; i <= 5; i++) {
            levels.add(i);
        }
        return levels;
    }
    

    /**
     * Unlike createSequenceLevelList, the value is not range-checked, and the returned list is
     * immutable.
     */
    public static List<Integer> createSingleLevelList(int currentLevel) {
        return Collections.singletonList(currentLevel);
    }


    /**
     * The list is fixed-size, so add or remove throws UnsupportedOperationException.
     */
    public static List<Integer> getDefaultPlayLevels() {
        return Arrays.asList(1, 2, 3, 4, 5);
    }


    /**
     * SINGLE and SINGLE_LOOP read only the first entry of levels and build identical lists here,
     * so repeating the track is not handled in this method. SEQUENCE walks every level in order,
     * the same as the continuous path.
     */
    private static List<AudioPlayBean> generateNonContinuousPlayList(NewsPlayListBean newsInfo, 
                                                                    List<NewsAudioItem> audioList,
                                                                    List<Integer> levels, 
                                                                    PlayContentType playContentType,
                                                                    PlayModeType playModeType) {
        List<AudioPlayBean> playBeans = new ArrayList<>();
        
        // Guards the levels.get(0) calls below.
        if (levels == null || levels.isEmpty()) {
            return playBeans;
        }
        
        // A null playModeType throws NullPointerException, and a mode that matches none of the
        // cases returns the empty list.
        switch (playModeType) {
            case SINGLE:
                NewsAudioItem selectedAudioItem = findAudioItemByLevel(audioList, levels.get(0));
                if (selectedAudioItem != null) {
                    addAudioToList(playBeans, newsInfo, selectedAudioItem, playContentType);
                }
                break;

            case SEQUENCE:
                for (Integer level : levels) {
                    NewsAudioItem audioItem = findAudioItemByLevel(audioList, level);
                    if (audioItem != null) {
                        addAudioToList(playBeans, newsInfo, audioItem, playContentType);
                    }
                }
                break;
            case SINGLE_LOOP:
                NewsAudioItem loopAudioItem = findAudioItemByLevel(audioList, levels.get(0));
                if (loopAudioItem != null) {
                    addAudioToList(playBeans, newsInfo, loopAudioItem, playContentType);
                }
                break;
        }
        
        return playBeans;
    }
    
    /**
     * playModeType is accepted but never read.
     */
    private static List<AudioPlayBean> generateContinuousPlayList(NewsPlayListBean newsInfo, 
                                                                 List<NewsAudioItem> audioList,
                                                                 List<Integer> levels, 
                                                                 PlayContentType playContentType,
                                                                 PlayModeType playModeType) {
        List<AudioPlayBean> playBeans = new ArrayList<>();
        
        if (levels == null || levels.isEmpty()) {
            return playBeans;
        }
        
        for (Integer level : levels) {
            NewsAudioItem audioItem = findAudioItemByLevel(audioList, level);
            if (audioItem != null) {
                addAudioToList(playBeans, newsInfo, audioItem, playContentType);
            }
        }
        
        return playBeans;
    }
    

    /**
     * Returns the first item whose level matches, so a later item with the same level is never
     * used, and returns null when nothing matches. A null element in levels throws when it is
     * unboxed into the int parameter.
     */
    private static NewsAudioItem findAudioItemByLevel(List<NewsAudioItem> audioList, int level) {
        for (NewsAudioItem item : audioList) {
            if (item.getLevel_id() == level) {
                return item;
            }
        }
        return null;
    }
    

    /**
     * For ORIGINAL_AND_EXPLANATION, the explanation bean is appended before the original one, so
     * one item yields up to two consecutive beans. A null content type throws
     * NullPointerException.
     */
    private static void addAudioToList(List<AudioPlayBean> playBeans, NewsPlayListBean newsInfo, 
                                     NewsAudioItem audioItem, PlayContentType playContentType) {
        switch (playContentType) {
            case ORIGINAL:
                Logger.d("======A========只添加原音");
                addOriginalAudio(playBeans, newsInfo, audioItem);
                break;
            case EXPLANATION:
                Logger.d("======A========只添加讲解");
                addExplanationAudio(playBeans, newsInfo, audioItem);
                break;
            case ORIGINAL_AND_EXPLANATION:
                Logger.d("======A========先添加讲解，再添加原音");
                addExplanationAudio(playBeans, newsInfo, audioItem);
                addOriginalAudio(playBeans, newsInfo, audioItem);
                break;
        }
    }

    private static void addOriginalAudio(List<AudioPlayBean> playBeans, NewsPlayListBean newsInfo, 
                                       NewsAudioItem audioItem) {
        // 从 NewsAudioItem 中直接获取原音频URL
        String originalAudioUrl = audioItem.getOriginal_audio();

        // A null or empty URL adds nothing, so an item can contribute no bean at all.
        if (!TextUtils.isEmpty(originalAudioUrl)) {
            AudioPlayBean playBean = createAudioPlayBean(newsInfo, audioItem, originalAudioUrl, 
                                                       "original", audioItem.getOriginal_audio_skip_time());
            playBeans.add(playBean);
        }
        // Logs the size of the whole shared list, which also counts explanation beans and beans
        // added for earlier items.
        Logger.d("======A========原音列表大小：" + playBeans.size());
    }

    private static void addExplanationAudio(List<AudioPlayBean> playBeans, NewsPlayListBean newsInfo, 
                                          NewsAudioItem audioItem) {

        String explanationAudioUrl = audioItem.getExplanation_audio();
        if (!TextUtils.isEmpty(explanationAudioUrl)) {
            AudioPlayBean playBean = createAudioPlayBean(newsInfo, audioItem, explanationAudioUrl, 
                                                       "explanation", audioItem.getExplanation_audio_skip_time());
            playBeans.add(playBean);
        }
    }
    

    /**
     * Only the URL and skip time differ between the two variants. The title, cover, access flag,
     * reminder audio and trial time come from the news item.
     */
    private static AudioPlayBean createAudioPlayBean(NewsPlayListBean newsInfo, NewsAudioItem audioItem,
                                                   String url, String audioType, int skipTime) {
        AudioPlayBean playBean = new AudioPlayBean();
        
        // 生成ID：新闻ID-适配ID-等级-音频类型
        String audioId = newsInfo.getNews_id() + "-" + 
                        audioItem.getAdaptation_id() + "-" + 
                        audioItem.getLevel_id() + "-" + audioType;
        
        // The id joins the news id, adaptation id, level and variant with dashes. For example,
        // news 12, adaptation 3, level 2 and "original" give "12-3-2-original", so the two
        // variants of one item get different ids.
        playBean.setId(audioId);
        playBean.setUrl(url);
        playBean.setTitle(newsInfo.getTitle());
        playBean.setCover(newsInfo.getCover());
        // Duration is not read from the item and always starts at 0 here.
        playBean.setDuration(0);
        playBean.setSkipTime(skipTime);
        
        playBean.setIs_accessible(newsInfo.getIs_accessible());
        playBean.setReminder_audio(newsInfo.getReminder_audio());
        playBean.setTrial_listen_time(newsInfo.getTrial_listen_time());
        
        // 生成 ReportParams
        ReportParams reportParams = getReportParams(newsInfo, audioItem, audioType);
        playBean.setReportParams(reportParams);
        
        return playBean;
    }

    /**
     * course_id and chapter_id are never set here, so they stay 0 and toJSONObject leaves them
     * out.
     */
    @NonNull
    private static ReportParams getReportParams(NewsPlayListBean newsInfo, NewsAudioItem audioItem,
            String audioType) {
        // 生成 ReportParams
        ReportParams reportParams = new ReportParams();
        reportParams.setNews_id(newsInfo.getNews_id());
        reportParams.setGroup_id(newsInfo.getGroup_id());
        reportParams.setAdaptation_id(audioItem.getAdaptation_id());
        reportParams.setLevel(audioItem.getLevel_id());
        reportParams.setType(audioItem.getType());
        reportParams.setAudio_type(audioType); // original 或 explanation
        return reportParams;
    }

}
