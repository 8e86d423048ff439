/*
 * Renders the welcome screen and plays its intro video on a TextureView. playVideo sets a listener
 * that creates a MediaPlayer once the surface exists; the player is released when the surface goes
 * away or continue is pressed. The user counter is a TickerView. An animated setTotalNumber
 * attaches a listener whose end action asks the presenter to show the continue button, and
 * attaching to the window starts the presenter's delayed counter. The continue button's bottom
 * margin follows the margins that the hosting BaseActivity publishes.
 */
package com.app.tgtg.activities.welcome;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import io.reactivex.functions.Consumer;

import java.text.NumberFormat;

public class WelcomeView extends FrameLayout implements WelcomeContract.View {
    private WelcomeContract.Presenter presenter;
    private Context context;
    /**
     * Attached to the ticker only for the animated update, so only that update leads to the
     * continue button.
     */
    private Animator.AnimatorListener totalAnimatorListener;
    private Uri videoUri;
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture for the player, and is released together with the
     * player.
     */
    private Surface videoSurface;
    TextView tvHello;
    TextView tvName;
    TextureView animation;
    TextView description;
    TickerView totalNumber;
    Button btnContinue;

    public WelcomeView(@NonNull Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    @Override
    public void showContinueButton() {
        btnContinue.setVisibility(VISIBLE);
    }

    @Override
    public void playVideo() {
        // Raw resource URI built from the package name and a resource id.
        videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820566");

        animation.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {

                // Any player left from an earlier surface is released first, so a new surface does
                // not leave the old player running.
                releaseVideo();
                setupVideo(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is released here, and returning true lets the framework release the
                // SurfaceTexture.
                releaseVideo();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    public void initViews() {
        inflate(context, R.layout.welcome_view, this);
        ButterKnife.bind(this);

        // The ticker animates only between characters in this list, and the digit list covers the
        // numbers that setTotalNumber shows.
        totalNumber.setCharacterLists(TickerUtils.provideNumberList());
        totalNumber.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_black));
        totalNumber.setAnimationInterpolator(new DecelerateInterpolator());

        // Runs when the animated counter finishes. The activity sets presenter right after
        // construction, before any animation can run.
        totalAnimatorListener = new AnimatorListenerBuilder()
                .setEndAction(animator -> {
                    presenter.showContinueDelayed();
                });

        ((BaseActivity) context).addDisposable(((BaseActivity) context).getMargins().subscribe(
                (Consumer<BaseActivity.Margins>) (margins) -> {
                    // Each margin update from the activity passes its bottom value to
                    // Util.addBottomMargin for the button. The subscription is registered with the
                    // activity through addDisposable.
                    Util.addBottomMargin(btnContinue, margins.getBottom());
                }));
    }

    void continueClicked(final Button button) {
        // The video stops before navigating, so the player does not keep running behind the next
        // screen.
        releaseVideo();
        presenter.onContinueClicked();
    }

    @Override
    public boolean hasLocationPermission() {
        // Only fine location counts; coarse location alone returns false.
        int permission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The counter animation is scheduled only once the view is attached, which happens after
        // setContentView in WelcomeActivity.
        presenter.startCounterDelayed();
    }

    @Override
    public void setDescription(int desciptionRes) {
        description.setText(context.getString(desciptionRes));
    }

    @Override
    public void setHello(int helloRes) {
        tvHello.setText(context.getString(helloRes));
    }

    @Override
    public void setName(String firstName) {
        tvName.setText(firstName);
    }

    public void setupVideo(SurfaceTexture surface) {
        // MediaPlayer.create returns an already prepared player, so start can be called right
        // away.
        mediaPlayer = MediaPlayer.create(context, videoUri);
        videoSurface = new Surface(surface);
        mediaPlayer.setSurface(videoSurface);
        mediaPlayer.setLooping(false);
        // Looping is off. On completion, playback jumps to 4500 ms and starts again, so after the
        // first run only the part from 4.5 s on repeats.
        mediaPlayer.setOnCompletionListener(player -> {
            mediaPlayer.seekTo(4500);
            mediaPlayer.start();
        });
        mediaPlayer.setOnPreparedListener(player -> {
            mediaPlayer.start();
        });
        mediaPlayer.start();
    }

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void releaseVideo() {
        // The null checks let this run any number of times, and the fields are set to null so the
        // next setupVideo starts fresh.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
    }

    @Override
    public void setTotalNumber(long totalNumberOfUsers, boolean animate) {
        // For example, the presenter's first call passes 999 with animate false, which removes the
        // listener. The later call passes 1000 with animate true, which sets a 500 ms animation
        // and attaches the listener, so the end of that animation shows the continue button.
        if (animate) {
            totalNumber.setAnimationDuration(500);
            totalNumber.addAnimatorListener(totalAnimatorListener);
        } else {
            totalNumber.removeAnimatorListener(totalAnimatorListener);
        }
        // NumberFormat uses the default locale, so 1234567 may show as 1,234,567 or 1.234.567.
        totalNumber.setText(NumberFormat.getInstance().format(totalNumberOfUsers));
    }
}
