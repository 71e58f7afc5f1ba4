/*
 * A selectable row for a ringtone: it shows the tone's name, a play/pause button and a checkbox,
 * and implements Checkable by mirroring the checkbox into mChecked. Tapping the button toggles the
 * Ringtone given by setTone. Each toggle swaps the icon and tells an optional PlaybackListener
 * before playback starts or stops. The name and the initial checked state may come from XML.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.Ringtone;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenia.adda.R;

public class MediaPlayerView extends ConstraintLayout implements Checkable {

    private TextView tvToneName;
    private ImageView ivPlayPause;
    private CheckBox cbSelectTone;
    /**
     * Kept in step with the checkbox by every checkbox listener installed here and by setChecked.
     */
    private boolean mChecked;
    private Ringtone ringtone;

    public interface PlaybackListener {
        void onStartPlaying(MediaPlayerView mediaPlayerView);

        void onStopPlaying(MediaPlayerView mediaPlayerView);
    }

    private PlaybackListener listener;

    public MediaPlayerView(Context context) {
        this(context, null);
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_media_player, this);
        ivPlayPause = findViewById(R.id.iv_play_pause);
        tvToneName = findViewById(R.id.tv_tone);
        cbSelectTone = findViewById(R.id.cb_select_tone);
        // The default listener updates mChecked when the user taps the checkbox;
        // setOnCheckedChangeListener replaces it.
        cbSelectTone.setOnCheckedChangeListener((b, checked) -> mChecked = checked);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MediaPlayerView, defStyleAttr, 0);
        init(a);
        a.recycle();
        // The handler reads ringtone, so setTone must be called before the first tap.
        ivPlayPause.setOnClickListener(v -> {
            if (ringtone.isPlaying()) {
                stop();
            } else {
                play();
            }
        });
    }

    private void init(TypedArray typedArray) {
        // Index 1 of the MediaPlayerView styleable is the name, and index 0 is the checked flag,
        // which defaults to unchecked.
        setName(typedArray.getString(1));
        setChecked(typedArray.getBoolean(0, false));
    }

    public String getName() {
        return tvToneName.getText().toString();
    }

    public void setName(String name) {
        tvToneName.setText(name);
    }

    public void setTone(Ringtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        // A change to the checkbox fires whichever checkbox listener is installed, so a listener
        // from setOnCheckedChangeListener also hears programmatic changes.
        cbSelectTone.setChecked(checked);
        refreshDrawableState();
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // This replaces the default checkbox listener, so it repeats the mChecked update before
        // reporting this view rather than the checkbox.
        cbSelectTone.setOnCheckedChangeListener((b, checked) -> {
            mChecked = checked;
            refreshDrawableState();
            listener.onCheckedChanged(this, checked);
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MediaPlayerView mediaPlayerView, boolean isChecked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void play() {
        if (listener != null) {
            listener.onStartPlaying(this);
        }
        ivPlayPause.setImageResource(R.drawable.ic_pause);
        ringtone.play();
    }

    public void stop() {
        if (listener != null) {
            listener.onStopPlaying(this);
        }
        ivPlayPause.setImageResource(R.drawable.ic_play_icon);
        ringtone.stop();
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
