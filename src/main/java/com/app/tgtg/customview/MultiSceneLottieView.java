/*
 * Lottie view that plays a sequence of scenes, each an animation asset with a caption and a pause
 * after it. setScenes loads the compositions one at a time. The first one loaded becomes current
 * and marks the view ready. startScenes then plays the scenes in order, waiting each scene's
 * durationMs after its animation ends before starting the next. setCaptionView must be called
 * before playing, and stopScenes halts the sequence for good.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.app.tgtg.util.AnimatorListenerBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class MultiSceneLottieView extends LottieAnimationView {
    /**
     * Index of the scene being loaded. It advances only in a load callback, so only one load runs
     * at a time.
     */
    private int loadIndex;
    /**
     * Index of the scene to play next. It advances when a scene's animation ends.
     */
    private int playIndex;
    private Scene[] scenes;
    private TextView captionView;
    private boolean ready = false;
    private boolean finished = false;
    private boolean stopped = false;
    Runnable readyListener;
    Runnable endListener;

    public MultiSceneLottieView(Context context) {
        super(context);
    }

    public MultiSceneLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSceneLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The next load starts inside the previous load's callback, so loadIndex read in the callback
     * still refers to the scene that just loaded. Only a success listener is added; if a load
     * fails, the chain stops and later scenes keep a null composition.
     */
    private void loadNextScene() {
        if(loadIndex >= scenes.length)
            return;
        Log.d("MultiSceneLottieView", "parseNextScene1: parseScene " + loadIndex + ", scenes.length: " + scenes.length);
        LottieCompositionFactory.fromAsset(getContext(), scenes[loadIndex].fileName)
                .addListener(value -> {
                    Log.d("MultiSceneLottieView", "parseNextScene2: parseScene " + loadIndex + ", scenes.length: " + scenes.length);
                    scenes[loadIndex].composition = value;
                    // When the first scene is loaded, it is shown and the ready listener runs,
                    // before any later scene has loaded.
                    if(loadIndex == 0) {
                        setComposition(value);
                        if(readyListener != null)
                            readyListener.run();
                        ready = true;
                    }
                    if(loadIndex < scenes.length - 1) {
                        loadIndex ++;
                        loadNextScene();
                    }
                });
    }

    private void playNextScene() {
        Log.d("MultiSceneLottieView", "playNextSceneInSequence: " + playIndex);
        if(stopped)
            return;
        if(playIndex >= scenes.length) {
            if(endListener != null)
                endListener.run();
            finished = true;
            return;
        } else if (scenes[playIndex] == null || scenes[playIndex].composition == null)
            return;
        setComposition(scenes[playIndex].composition);
        // The first caption appears at once; later captions are hidden and then faded in over 700
        // ms.
        if(playIndex != 0)
            captionView.setAlpha(0);
        captionView.setText(getResources().getText(scenes[playIndex].captionRes));
        if(playIndex != 0)
            captionView.animate().alpha(1f).setDuration(700).start();
        setProgress(0);
        setSpeed(1);
        playAnimation();
        addAnimatorListener(new AnimatorListenerBuilder().setEndAction(value -> {
            if(playIndex < scenes.length) {
                // durationMs is read before the increment, so the pause belongs to the scene that
                // just played. The delayed call then plays the next index.
                AndroidSchedulers.mainThread().scheduleDirect(this::playNextScene, scenes[playIndex].durationMs, TimeUnit.MILLISECONDS);
                playIndex++;
            } else {
                if(endListener != null)
                    endListener.run();
                finished = true;
            }
        }));
    }

    public void setOnSequenceEndListener(Runnable listener) {
        endListener = listener;
    }

    public void setOnReadyListener(Runnable listener) {
        // A listener registered after the first scene has loaded still runs, immediately.
        readyListener = listener;
        if(ready)
            readyListener.run();
    }

    public void startScenes() {
        // Resets only the play position. The stopped flag stays as it was, so this plays nothing
        // after stopScenes.
        playIndex = 0;
        playNextScene();
    }

    public void stopScenes() {
        Log.d("MultiSceneLottieView", "stopScenes: ");
        // Nothing in this class clears this flag again.
        stopped = true;
        cancelAnimation();
        removeAllAnimatorListeners();
        endListener = null;
    }

    public void setCaptionView(TextView captionView) {
        this.captionView = captionView;
    }

    /**
     * Loading begins right away. An empty array makes loadNextScene return at once, and the view
     * never becomes ready.
     */
    public void setScenes(Scene ... scenes) {
        this.scenes = scenes;
        loadIndex = 0;
        playIndex = 0;
        loadNextScene();
    }

    public static class Scene {
        String fileName;
        @StringRes int captionRes;
        /**
         * Milliseconds to wait after this scene's animation ends before the next scene starts.
         */
        int durationMs;
        /**
         * Filled by loadNextScene; null until this scene has loaded.
         */
        LottieComposition composition;

        public Scene(String fileName, @StringRes int captionRes, int durationMs) {
            this.fileName = fileName;
            this.captionRes = captionRes;
            this.durationMs = durationMs;
        }
    }
}
