/*
 * Drives the purchase success screen. On construction it fills the view with titles, an animation
 * and either save-card or sharing controls, chosen from the purchase count, the save-card flag and
 * the sharing URL. A button click either records the save-card choice and continues the flow, or
 * starts a share through the model's SharingService and the navigation, tracking each share as an
 * analytics event. Chooser shares continue the flow from SuccessActivity once the chooser returns,
 * while the Facebook share continues from its own callback.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.request.SaveCardRequest;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.util.Util;
import com.facebook.CallbackManager;

public class SuccessPresenter implements SuccessContract.Presenter {

    private String basketId;

    private boolean showSaveCard;

    private String sharingUrl;

    private CallbackManager callbackManager;

    private int purchaseCount;

    private SuccessContract.Model model;
    private SuccessContract.View view;
    private PaymentProvider provider;
    private SuccessContract.Navigation navigation;
    private EventTrackingManager eventTrackingManager;


    public SuccessPresenter(SuccessContract.Model model, SuccessContract.View view, SuccessContract.Navigation navigation, int purchaseCount, boolean showSaveCard, String basketId, PaymentProvider provider, String sharingUrl, CallbackManager callbackManager) {
        this.model = model;
        this.view = view;
        this.navigation = navigation;
        this.purchaseCount = purchaseCount;
        this.showSaveCard = showSaveCard;
        this.basketId = basketId;
        this.provider = provider;
        this.sharingUrl = sharingUrl;
        this.callbackManager = callbackManager;
        this.eventTrackingManager = EventTrackingManager.getInstance();
        // bindView runs inside the constructor, so the view and model must already be usable when
        // the presenter is created.
        bindView();
    }

    /**
     * Used for the Instagram feed share and as the fallback for story sharing: it shows loading,
     * locks the buttons and sends an image, built with its last flag false unlike the story image,
     * through the chooser.
     */
    private void shareImage() {
        view.showLoading();
        view.disableButtons();
        Uri uri = model.getSharingService().createShareImageUri(
                R.string.purchase_success_shareable_image_title,
                R.drawable.tgtg_shareable_image, false);
        navigation.startChooser(
                model.getSharingService().createInstagramIntent(uri));
    }

    private void shareInstagramStory() {
        view.showLoading();
        view.disableButtons();
        Uri uri = model.getSharingService().createShareImageUri(
                R.string.purchase_success_shareable_image_title,
                R.drawable.sharing_instagram_story, true);
        // If no activity can handle the story intent, startActivity throws
        // ActivityNotFoundException and the feed image share through the chooser is used instead.
        try {
            navigation.openIntent(model.getSharingService()
                    .createInstagramStoryIntent(uri));
        } catch (ActivityNotFoundException e) {
            shareImage();
        }
    }

    @Override
    public void shareTwitter() {
        view.showLoading();
        navigation.startChooser(
                model.getSharingService()
                        .createTwitterIntent(sharingUrl));
        eventTrackingManager.track(TrackingEvent.TEMP_SHARING_TWITTER);
    }

    @Override
    public void shareFacebook() {
        view.showLoading();
        // Unlike the chooser shares, this continues the flow from the Facebook callback rather
        // than from onActivityResult, and tracks the event only once that callback fires.
        model.getSharingService()
                .shareOnFacebook(
                        sharingUrl, callbackManager, () -> {
                            navigation.onDialogResult(false);
                            eventTrackingManager.track(TrackingEvent.TEMP_SHARING_FACEBOOK);
                        });
    }

    @Override
    public void onViewAttached() {
        view.playDelayedAnimation();
    }

    @Override
    public void shareOther() {
        view.showLoading();
        navigation.startChooser(
                model.getSharingService()
                        .createTextShareIntent(sharingUrl));
        eventTrackingManager.track(TrackingEvent.TEMP_SHARING_OTHER);
    }

    @Override
    public void start() {

    }

    @Override
    public void onContinueClick() {
        view.disableButtons();
        // With save-card mode on, the choice is sent as YES before the flow continues.
        if (showSaveCard) {
            saveCardChoice("yes");
        }
        navigation.onDialogResult(true);
    }

    public void bindView() {
        // Title choice: a repeat purchase (count above 1) gets the generic title. A first purchase
        // uses the name-less title for names over 10 characters, such as an 11-letter name, and
        // the personalised title otherwise.
        if (purchaseCount > 1) {
            view.setTitle(R.string.purchase_success_video_title);
            view.setDescription(R.string.purchase_success_video_description);
        } else {
            String name = model.getUserName();
            if (name.length() > 10) {
                view.setTitle(R.string.purchase_success_video_title_first_purchase);
            } else {
                view.setTitleWithName(R.string.purchase_success_video_title_first_purchase, name);
            }
            view.setDescription(R.string.purchase_success_video_description_first_purchase);
        }
        // The sharing animation is used only with a non-empty URL and no save-card prompt;
        // otherwise the high-five or lift-bag animation from setPurchaseCount plays.
        if (!Util.isNullOrEmpty(sharingUrl) && !showSaveCard) {
            view.playSharingAnimation();
        } else {
            view.setPurchaseCount(purchaseCount);
        }
        view.setSaveCardMode(showSaveCard);
        if (showSaveCard) {
            view.setBottomDescription(R.string.purchase_success_save_card_description);
            view.setPositiveBtn(R.string.purchase_success_save_card_positive_btn);
            view.setNegativeBtn(R.string.purchase_success_save_card_negative_btn);
        } else {
            // Sharing mode replaces the title chosen above and hides the continue button, leaving
            // the negative button and the share buttons that the view adds during its animations.
            if (model.needsMoreInfo(sharingUrl)) {
                eventTrackingManager.track(TrackingEvent.TEMP_SHARING_PRESENTED);
                view.setTitle(R.string.purchase_success_video_sharing_title);
                view.setBottomDescription(R.string.purchase_success_video_sharing_description);
                view.setNegativeBtn(R.string.purchase_success_sharing_negative_btn);
                view.setSharingMode(true);
            }
        }
    }


    @Override
    public void shareSnapchat() {
        view.showLoading();
        // Snapchat reuses the story image but goes through the chooser, so the flow continues when
        // the chooser returns.
        Uri uri = model.getSharingService().createShareImageUri(
                R.string.purchase_success_shareable_image_title,
                R.drawable.sharing_instagram_story, true);
        navigation.startChooser(
                model.getSharingService()
                        .createSnapchatIntent(uri));
        eventTrackingManager.track(TrackingEvent.TEMP_SHARING_SNAPCHAT);

    }

    @Override
    public void shareInstagram() {
        // Only opens the sheet; the action picked in the sheet does the actual share. The event is
        // tracked when the sheet opens rather than when sharing happens.
        view.showInstagramSheet(model.getSharingService().getInstagramButtonInfos(), this::shareInstagramStory, this::shareImage);
        eventTrackingManager.track(TrackingEvent.TEMP_SHARING_INSTAGRAM);
    }

    @Override
    public void onNegativeClick() {
        view.disableButtons();
        if (showSaveCard) {
            saveCardChoice("no");
        }
        navigation.onDialogResult(true);
    }

    private void saveCardChoice(String saveCard) {
        SaveCardRequest request = new SaveCardRequest();
        // The choice is upper-cased, so the request carries YES or NO.
        request.saveCard = saveCard.toUpperCase();
        request.provider = provider;
        model.saveCard(basketId, request);
    }


}
