/*
 * Dialog that lets the user preview and pick one of four notification tones. Its arguments carry
 * the current tone name, which preselects a row before any listeners are attached. The four
 * MediaPlayerView rows are then paired by index with the tones built in initTones. Playing one row
 * stops the one played before it. Checking a row clears the others, reports its name to the host
 * activity through OnToneChangeListener and closes the dialog. Dismissing stops any playback.
 */
package com.bralenia.adda.settings.gatekeeper;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bralenia.adda.CustomWidgets.MediaPlayerView;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.VonaToneHelper;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationToneDialog extends BaseDialogFragment {

    private static final String ARG_TONE_NAME = "tone_name";

    @BindView(R.id.tv_tone1)
    MediaPlayerView tvTone1;
    @BindView(R.id.tv_tone2)
    MediaPlayerView tvTone2;
    @BindView(R.id.tv_tone3)
    MediaPlayerView tvTone3;
    @BindView(R.id.tv_tone4)
    MediaPlayerView tvTone4;

    private MediaPlayerView[] mediaPlayerViews;
    /**
     * Row started most recently; it is stopped when a different row starts.
     */
    private MediaPlayerView lastPlayedView;
    private List<Tone> mToneList = new ArrayList<>();
    private OnToneChangeListener mOnToneChangeListener;

    public static NotificationToneDialog newInstance(String toneName) {
        Bundle args = new Bundle();
        args.putString(ARG_TONE_NAME, toneName);
        NotificationToneDialog fragment = new NotificationToneDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnToneChangeListener; any other context makes this cast
        // throw ClassCastException.
        mOnToneChangeListener = (OnToneChangeListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Animation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_notification_tone_new, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // A missing or null tone name reads as an empty string and falls to the Default row.
        // Preselection happens before the check listener is attached, so it neither reports a
        // change nor dismisses the dialog.
        setChecked(getArguments().getString(ARG_TONE_NAME, ""));
        initTones(getContext());
        // This order must match initTones: indexes 0 to 3 pair tvTone1 with Default through
        // tvTone4 with Telephone.
        mediaPlayerViews = new MediaPlayerView[]{tvTone1, tvTone2, tvTone3, tvTone4};
        AudioAttributes audioAttributes = null;
        // AudioAttributes exist only from API 21, so on older versions the ringtones keep their
        // default attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
        }
        // Only one tone plays at a time: starting a tone stops the previous one
        MediaPlayerView.PlaybackListener playbackListener = new MediaPlayerView.PlaybackListener() {
            @Override
            public void onStartPlaying(MediaPlayerView view) {
                if (lastPlayedView != null && lastPlayedView != view)
                    lastPlayedView.stop();
                lastPlayedView = view;
            }

            @Override
            public void onStopPlaying(MediaPlayerView view) {

            }
        };
        // Unchecked events are ignored, including those raised by clearChecks. Only a newly
        // checked row reports its name and closes the dialog.
        MediaPlayerView.OnCheckedChangeListener onCheckedChangeListener = (view1, isChecked) -> {
            if (isChecked) {
                clearChecks();
                view1.setChecked(true);
                mOnToneChangeListener.onToneChanged(view1.getName());
                dismiss();
            }
        };

        for (int index = 0; index < mediaPlayerViews.length; index++) {
            MediaPlayerView playerView = mediaPlayerViews[index];
            playerView.setName(mToneList.get(index).name);
            Ringtone ringtone = mToneList.get(index).ringtone;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ringtone.setAudioAttributes(audioAttributes);
            }
            playerView.setTone(ringtone);
            playerView.setPlaybackListener(playbackListener);
            playerView.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops every row so no preview keeps playing after the dialog closes, whether by a pick
        // or by cancelling.
        for (MediaPlayerView playerView : mediaPlayerViews)
            playerView.stop();
        super.onDismiss(dialog);
    }

    private void initTones(Context context) {
        // There are exactly four tones, in the order of mediaPlayerViews. The loop in onViewReady
        // indexes this list by row, so adding a row means adding a tone here too. The Default tone
        // is looked up with an empty file name.
        mToneList.add(new Tone("Default", VonaToneHelper.getRingtone(context, "")));
        mToneList.add(new Tone("Classic Bell", VonaToneHelper.getRingtone(context, "classic_bell.caf")));
        mToneList.add(new Tone("Door Bell", VonaToneHelper.getRingtone(context, "door_bell.caf")));
        mToneList.add(new Tone("Telephone", VonaToneHelper.getRingtone(context, "telephone.caf")));
    }

    private void setChecked(String toneName) {
        // default is placed before the Default case, so any unknown name, such as an empty one,
        // checks the first row.
        switch (toneName) {
            default:
            case "Default":
                tvTone1.setChecked(true);
                break;

            case "Classic Bell":
                tvTone2.setChecked(true);
                break;

            case "Door Bell":
                tvTone3.setChecked(true);
                break;

            case "Telephone":
                tvTone4.setChecked(true);
                break;
        }
    }

    private void clearChecks() {
        for (MediaPlayerView playerView : mediaPlayerViews)
            playerView.setChecked(false);
    }

    class Tone {
        String name;
        Ringtone ringtone;

        Tone(String name, Ringtone ringtone) {
            this.name = name;
            this.ringtone = ringtone;
        }
    }

    /**
     * Implemented by the host activity; it receives the display name of the picked tone.
     */
    public interface OnToneChangeListener {
        void onToneChanged(String toneName);
    }
}
