/*
 * Builds a microphone MediaRecorder and sets its container and audio encoder by trying encoders in
 * order of preference, moving to the next when a setter throws. The no-argument getRecorder
 * prefers AAC in an MPEG-4 container. If all three encoders fail, the recorder is released and
 * null is returned. Otherwise the caller gets a recorder with source, format, encoder and bit rate
 * set, and still owns its lifecycle.
 */
package com.alvevel.business.util.recorder;

import android.media.MediaRecorder;

import com.obvalia.utils.Logger;

public class MediaRecorderFactory {

    /**
     * Each constant selects a matching container and encoder pair in setMediaRecorderEncoder.
     */
    private enum EncoderType {
        kAac,
        kAmrWb,
        kAmrNb
    }

    public static MediaRecorder getRecorder() {
        return getRecorder(true, false);
    }

    /**
     * Returns true when every setter for the chosen type completes, and false after logging if any
     * of them throws.
     */
    private static boolean setMediaRecorderEncoder(EncoderType type, MediaRecorder recorder, boolean adtsFormat) {
        try {
            switch (type) {
                case kAac:
                    // adtsFormat only affects AAC: true gives a raw ADTS stream, false an MPEG-4
                    // file. The AMR branches ignore it.
                    if (adtsFormat) {
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    } else {
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    }

                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    // The 16000 Hz sample rate is set only for AAC; the AMR cases keep the
                    // recorder's default rate.
                    recorder.setAudioSamplingRate(16000);
                    break;
                case kAmrWb:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
                    break;
                case kAmrNb:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    break;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            Logger.i("MediaRecorderFactory.setMediaRecorderEncoder.EncoderType = " + type);
            return false;
        }
    }

    /**
     * 获取MediaRecorder
     *
     * @param preferAAC  是否优先使用AAC格式
     * @param adtsFormat AAC时是否使用ADTS封装，否则使用mpeg4封装
     * @return 如果有返回MediaRecorder，设置好格式了都没有返回null
     */
    public static MediaRecorder getRecorder(boolean preferAAC, boolean adtsFormat) {
        MediaRecorder recorder = new MediaRecorder();
        // The audio source is set before any setOutputFormat call, as MediaRecorder requires that
        // order.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // The order tried is AAC, AMR-WB, AMR-NB when preferAAC is true, and AMR-WB, AAC, AMR-NB
        // when it is false.
        if (preferAAC) {
            if (!setMediaRecorderEncoder(EncoderType.kAac, recorder, adtsFormat)) {
                if (!setMediaRecorderEncoder(EncoderType.kAmrWb, recorder, adtsFormat)) {
                    if (!setMediaRecorderEncoder(EncoderType.kAmrNb, recorder, adtsFormat)) {
                        // All three encoders failed, so native resources are freed here and
                        // callers must check for null.
                        recorder.release();
                        return null;
                    }
                }
            }
        } else {
            if (!setMediaRecorderEncoder(EncoderType.kAmrWb, recorder, adtsFormat)) {
                if (!setMediaRecorderEncoder(EncoderType.kAac, recorder, adtsFormat)) {
                    if (!setMediaRecorderEncoder(EncoderType.kAmrNb, recorder, adtsFormat)) {
                        recorder.release();
                        return null;
                    }
                }
            }
        }

        // A 16000 bps bit rate is applied to whichever encoder succeeded, after the encoder is
        // set.
        recorder.setAudioEncodingBitRate(16000);

        return recorder;
    }
}
