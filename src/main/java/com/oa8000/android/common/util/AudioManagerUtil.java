/*
 * Requests and releases audio focus on the music stream for one activity, and registers itself as
 * the focus-change callback that sets getFocus. The AudioManager is fetched lazily in
 * requestAudioFocus and dropped in abandonAudioFocus, so calling abandon before any request does
 * nothing.
 */
package com.oa8000.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Function: Android音频焦点管理
 */
public class AudioManagerUtil implements AudioManager.OnAudioFocusChangeListener{
    //音频功能
    private AudioManager audioManager;
    //是否获取焦点
    private boolean getFocus;
    private Activity activity;
    public AudioManagerUtil(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int  focusChange) {
        // Only a permanent loss or a permanent gain changes the flag; transient losses and duck
        // notices leave it as it was.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS){//表示失去了焦点
            getFocus = false;
        } else if(focusChange == AudioManager.AUDIOFOCUS_GAIN){//表示重新获取焦点
            getFocus = true;
        }
    }

    public void requestAudioFocus( ) {
        // The default is a transient request that lets other audio keep playing at a lowered
        // volume.
        requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    public void requestAudioFocus(int retType) {
        if(audioManager == null){
            audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager!=null) {
            System.out.println("Request audio focus");
            int ret=audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, retType);
            boolean granted = ret==AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            // These branches only log; a refused request prints nothing beyond the line above.
            if(granted && retType==AudioManager.AUDIOFOCUS_GAIN){
                System.out.println("永久获取媒体焦点 "+ret);
            }else if(granted && retType==AudioManager.AUDIOFOCUS_GAIN_TRANSIENT){
                System.out.println("短暂获取焦点 "+ret);
            }else if(granted && retType==AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK){
                System.out.println("跟其他应用共用焦点 我们播放的时候其他音频会降低音量 "+ret);
            }
        }
    }


    public void abandonAudioFocus() {
        if (audioManager!=null) {
            System.out.println("Abandon audio focus");
            audioManager.abandonAudioFocus(this);
            // Cleared so that a second abandon does nothing and the next request fetches the
            // manager again.
            audioManager = null;
        }
    }


}
