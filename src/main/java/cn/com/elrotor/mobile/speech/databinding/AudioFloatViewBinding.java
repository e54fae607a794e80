/*
 * Hand-written view binding for audio_float_view. inflate builds the layout and looks up its seven
 * child views once by id, and exposes them as public fields. getRoot returns the inflated root.
 */
package cn.com.elrotor.mobile.speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.com.elrotor.mobile.speech.R;

/** 悬浮播放条 audio_float_view 的视图绑定 */
public final class AudioFloatViewBinding {
    private final View rootView;
    public final ImageView coverImage;
    public final LinearLayout contentLayout;
    public final LinearLayout expandLayout;
    public final ImageView previousButton;
    public final ImageView playPauseButton;
    public final ImageView nextButton;
    public final TextView titleText;

    private AudioFloatViewBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id that is not in the layout, so any of these fields
        // can be null if the layout changes.
        coverImage = rootView.findViewById(R.id.coverImage);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        expandLayout = rootView.findViewById(R.id.expandLayout);
        previousButton = rootView.findViewById(R.id.previousButton);
        playPauseButton = rootView.findViewById(R.id.playPauseButton);
        nextButton = rootView.findViewById(R.id.nextButton);
        titleText = rootView.findViewById(R.id.titleText);
    }

    public View getRoot() {
        return rootView;
    }

    public static AudioFloatViewBinding inflate(LayoutInflater inflater) {
        // 借一个 FrameLayout 作父布局生成布局参数，悬浮条保持布局里的宽高
        return new AudioFloatViewBinding(inflater.inflate(R.layout.audio_float_view, new android.widget.FrameLayout(inflater.getContext()), false));
    }
}
