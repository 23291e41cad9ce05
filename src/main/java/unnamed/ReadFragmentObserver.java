/*
 * Observer that serves a PartReadFragment in one of two modes. Each change carries a
 * ConsumableValue whose value is a page id, and a mode acts only when that id equals the
 * fragment's current page id. Mode 0 reports how far the audio had played before resetting, and
 * mode 1 consumes the value and hands the page's sound to the fragment's AudioPlayVM. The fragment
 * is held as Object and cast on each change, and any other mode throws NullPointerException.
 */
package unnamed;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.part.model.ReadPart.ReadPage;
import app.part.model.ReadPart.VoiceText;
import cn.seldatra.istudy.cos.R;
import cn.seldatra.istudy.exam.ui.vm.AudioPlayVM;
import cn.seldatra.istudy.exam.widget.KrcView;
import cn.seldatra.istudy.part.ui.PartReadFragment;
import cn.seldatra.istudy.part.vm.PartReadVM;
import cn.seldatra.istudy.part.widget.BubbleGroup;
import app.resource.transform.ConsumableValue;
import app.audio.AudioPlayer;

import com.airbnb.lottie.LottieAnimationView;

// mode 0 stops playback and hides the read views, mode 1 loads the page audio
public final class ReadFragmentObserver<T> implements Observer {

    public final int mode;
    public final Object fragment;

    public ReadFragmentObserver(int mode, Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object t) {
        int mode_new = this.mode;
        switch (mode_new) {
            case 0: {
                // A null id skips all work. Unlike mode 1, this branch never calls consume() on
                // the value.
                String string = (String) ((ConsumableValue) t).value;
                if (string != null) {
                    if (TextUtils.equals(string, PartReadFragment.getPage((PartReadFragment) this.fragment).getId())) {
                        AudioPlayer player = AudioPlayer.INSTANCE;
                        // When nothing is playing, no tracking call is made, but the reset below
                        // still runs.
                        if (player.isPlaying()) {
                            PartReadVM partReadVM = PartReadFragment.getPartReadVM((PartReadFragment) this.fragment);
                            String id = PartReadFragment.getPage((PartReadFragment) this.fragment).getId();
                            // Truncated to whole units: a duration of 65400 gives 65.4, which is
                            // cast to 65 and sent as the string "65".
                            int j = (int) (player.getDuration() / 1000.0); //音频总长度
                            MediaPlayer mediaPlayer = player.getTaskQueue().getPlayer().getMediaPlayer();
                            // With no MediaPlayer the position is -1, and -1 / 1000.0 = -0.001
                            // truncates toward zero to 0, so "0" is tracked.
                            double position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
                            int i = (int) (position / 1000.0);
                            partReadVM.trackCompleteRead(id, String.valueOf(j), String.valueOf(i));
                        }
                        PartReadFragment fragment = (PartReadFragment) this.fragment;
                        // The position is read before stopAll, so the tracked value reflects where
                        // playback was when it stopped.
                        player.stopAll();
                        ((KrcView) fragment.getCachedView(R.id.mReadContentLabel)).reset();
                        // The word list, the bubble group and the switch animation are set to
                        // GONE, so they take no layout space until they are shown again.
                        RecyclerView recyclerView = (RecyclerView) fragment.getCachedView(R.id.mReadWordRecyclerView);
                        recyclerView.setVisibility(View.GONE);
                        BubbleGroup bubbleGroup = (BubbleGroup) fragment.getCachedView(R.id.mBubbleGroup);
                        bubbleGroup.setVisibility(View.GONE);
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) fragment.getCachedView(R.id.mReadSwitchLottieAnimationView);
                        lottieAnimationView.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            }
            case 1: {
                ConsumableValue consumableValue = (ConsumableValue) t;
                String string = (String) consumableValue.value;
                // z ends up true only for a non-null id that equals the current page id.
                boolean z;
                //检查id匹配后，给播放器 加载音频
                if (string != null) {
                    if (TextUtils.equals(string, PartReadFragment.getPage((PartReadFragment) this.fragment).getId())) {
                        z = true;
                    } else {
                        z = false;
                    }
                } else {
                    z = false;
                }
                if (z) {
                    // The value is consumed only when the id matched, so a value for another page
                    // is left unconsumed.
                    consumableValue.consume();
                    PartReadFragment fragment = (PartReadFragment) this.fragment;
                    ReadPage page = fragment.page;
                    // A null page makes Kotlin's Intrinsics throw
                    // UninitializedPropertyAccessException, so the throw null after it is never
                    // reached.
                    if (page != null) {
                        VoiceText voiceText = page.getVoiceTextVO();
                        if (voiceText != null) {
                            String sound = voiceText.getSound();
                            if (sound != null) {
                                Integer num = sound.length();
                                boolean z2;
                                // An empty sound is treated like null: z2 is false for length 0,
                                // sound is cleared, and nothing is loaded.
                                if (num > 0) {
                                    z2 = true;
                                } else {
                                    z2 = false;
                                }
                                if (!z2) {
                                    sound = null;
                                }
                                if (sound != null) {
                                    AudioPlayVM audioPlayVM = fragment.audioPlayVM;
                                    // audioPlayVM must already be set; a null one throws the same
                                    // uninitialized-property exception.
                                    if (audioPlayVM != null) {
                                        audioPlayVM.loadAudio(sound);
                                    } else {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("audioPlayVM");
                                        throw null;
                                    }
                                }
                            }
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("page");
                        throw null;
                    }
                }
                break;
            }
            default:
                throw null;
        }
    }
}
