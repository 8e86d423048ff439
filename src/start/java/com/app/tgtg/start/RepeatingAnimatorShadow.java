package com.app.tgtg.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.ValueAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Lets an animation repeat for ever, as on Android (Robolectric's own shadow turns INFINITE into
 * one repeat): a loader that loops until a reply arrives, then ends its loop, needs it. Set for
 * every run in robolectric.properties.
 */
@Implements(ValueAnimator.class)
public class RepeatingAnimatorShadow extends ShadowValueAnimator {

    @RealObject
    private ValueAnimator animator;

    @Implementation
    @Override
    protected void setRepeatCount(int count) {
        reflector(ValueAnimatorReflector.class, animator).setRepeatCount(count);
    }

    @ForType(ValueAnimator.class)
    interface ValueAnimatorReflector {
        @Direct
        void setRepeatCount(int count);
    }
}
