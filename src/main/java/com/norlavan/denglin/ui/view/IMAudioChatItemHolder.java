/*
 * Shows a voice message as a play button with a duration label, and widens the button as the clip
 * gets longer. initViews adds the audio layout and sets maxWidth to 30% of the screen width the
 * first time any holder initialises. bindData passes the audio path to the button, shows the
 * duration followed by a double-quote mark, and sizes the button with calcBubbleWidth, capped at
 * 200dp. Tapping the button toggles playback.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.denglin.R;
import com.norlavan.im.message.IMAudioMessage;
import com.norlavan.im.view.IMPlayButton;

import java.text.MessageFormat;

public class IMAudioChatItemHolder extends LCIMChatItemHolder {

    /**
     * Shared by all instances; each constructor sets it again to 50dp converted to pixels.
     */
    public static int      baseWidth    = 30;
    public static double   maxWidth     = 0;

    public IMPlayButton            playButton;
    public TextView                durationView;

    public IMAudioChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
        baseWidth = DisplayUtil.dpToPx(50);
    }

    @Override
    public void initViews() {
        super.initViews();
        bubbleView.addView(View.inflate(getContext(), R.layout.item_message_audio, null));
        playButton = itemView.findViewById(R.id.item_conversation_audio_btn);
        durationView = itemView.findViewById(R.id.item_conversation_audio_duration);
        // maxWidth is static, so only the first holder to initialise reads the display metrics and
        // every later holder reuses that value.
        if (maxWidth <= 0) {
            maxWidth = itemView.getResources().getDisplayMetrics().widthPixels * 0.3;
        }
        playButton.setOnClickListener(v -> playAudio(v));
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (message instanceof IMAudioMessage) {
            IMAudioMessage imAudioMessage = (IMAudioMessage) message;
            playButton.setPath(imAudioMessage.getPath());

            durationView.setText(MessageFormat.format("{0}\"", imAudioMessage.getDuration()));
            int caclWidth = calcBubbleWidth(imAudioMessage.getDuration());
            // A result of zero means maxWidth is not set yet, and the button keeps its current
            // width.
            if (caclWidth > 0) {
                if (caclWidth > DisplayUtil.dpToPx(200)) {
                    caclWidth = DisplayUtil.dpToPx(200);
                }
                playButton.setWidth(caclWidth);
            }
        }
    }

    private void playAudio(View view){
        playButton.togglePlay();
    }

    /**
     * Example with maxWidth 300px, which makes perMillWidth 3: a 1s clip gets baseWidth, a 5s clip
     * gets baseWidth+75, and a 20s clip gets baseWidth+150+30. At exactly 10s both formulas give
     * baseWidth+150, so the width does not jump at that boundary.
     */
    public final int calcBubbleWidth(double duration){
        if (maxWidth <= 0) {
            return 0;
        }
        double perMillWidth = maxWidth / 100;
        if (duration < 2) {
            // 2秒之内 显示基本宽度
            return baseWidth;
        }else if (duration < 10) {
            // 10秒之内 每秒增加 perMillWidth*5
            return baseWidth + (int) (perMillWidth * 5 * duration);
        } else {
            // 10秒之后 每秒增加 perMillWidth
            return baseWidth + (int) (50 * perMillWidth) + (int) (perMillWidth * (duration - 10));
        }
    }
}
