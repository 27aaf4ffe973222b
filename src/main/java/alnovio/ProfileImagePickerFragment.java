/*
 * Lets the user pick a profile picture from a gallery of avatars, or take one from a linked
 * Facebook or Google+ account. setupView fetches the holder from the skin, builds the gallery
 * adapter, wires the arrows, buttons and selection listener, and creates the account listener.
 * onResume clears the adapter and requests the avatar list, which comes back as a LIST_AVATARS
 * message and refills it. A successful account change goes through applyProfileImageResult, which
 * either goes back at once or first waits on a worker thread for the session to report a profile
 * image.
 */
package alnovio;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

/**
 * Fragment group for setting the user profile picture.<br>
 */
public class ProfileImagePickerFragment extends BaseMenuFragment {
    /** Holds the views of this screen. */
    protected ProfileImageViewHolder views;
    /** The adapter which holds the avatar images. */
    protected BitmapGalleryAdapter avatarAdapter;
    /** Set once the view has been set up. */
    protected boolean viewReady;
    /** The currently selected avatar. */
    protected int selectedAvatarPosition = Integer.MIN_VALUE;
    /** Flag telling if the user has uploaded a custom profile image. */
    protected boolean hasUploadedImage = false;
    /** The screen mode passed in the arguments. */
    protected int screenMode;
    /** Indicates the ID of the loading dialog progress bar. */
    private int loadingDialogId = -1;
    
    /**
     * Click listener for the set image button.
     */
    protected OnClickListener avatarClickListener = new OnClickListener() {
        public void onClick(View v) {
            Logger.log(this, "set the Avatar image");
            // Integer.MIN_VALUE marks that nothing has been selected yet; a position outside the
            // adapter's current items, for example after resetAdapterState has emptied it, also
            // takes the back path instead of changing the avatar.
            if ((selectedAvatarPosition != Integer.MIN_VALUE) && (selectedAvatarPosition >= 0) && (selectedAvatarPosition < avatarAdapter.getCount())) {
                AvatarInfo info = avatarAdapter.getItemAt(selectedAvatarPosition);
                LoginManager.getInstance().handleAvatarChange(info.id, (ConnectListener) accountListener);
            } else {
                getBaseActivity().onBackPressed();
            }
        }
    };
    
    @Override
    public void onSelected(int id, boolean selected) {
        super.onSelected(id, selected);
        // Every selection change with an id other than 1 clears the gallery and requests the
        // avatars again.
        if (id != 1) {
            resetAdapterState();
        }
    }
    
    /**
     * Accepts server messages.
     * @param message the message to be processed
     */
    @Override
    public void onMessage(GameMessage message) {
        MessageType dataType = message.getDatatype();
        // Only infra-type messages are cast to InfraEventType; other macro types are ignored, and
        // the cast would fail on them.
        if (dataType.getMacroType() == R.id.enum_infra_type) {
            InfraEventType type = (InfraEventType) dataType;
            switch (type) {
                case LIST_AVATARS:
                    // The message is treated as ListData whose elements are an AvatarInfo array,
                    // which replaces the adapter's items.
                    avatarAdapter.setItems((AvatarInfo[]) ((ListData) message).getElements());
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Applies the profile image result.
     * @param accountInfo The new account information.
     */
    private void applyProfileImageResult(AccountProfile accountInfo) {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        // Clearing the flag here lets dismissLoadingDialog stop the progress later, since it does
        // nothing while the flag is set.
        if (hasUploadedImage) {
            hasUploadedImage = false;
        }
        
        BaseActivity ba = getBaseActivity();
        if (ba != null) {
            if (dataStore.hasProfileImage()) {
                ba.onBackPressed();
            } else {
                // Wait up to five seconds for the profile image, then go back
                unsubscribeFromEvents();
                // The -1 check keeps a dialog that is already showing from being started twice; a
                // dialog started here gets no text.
                if (loadingDialogId == -1) {
                    loadingDialogId = ProgressManager.startProgress(null);
                }
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        // The worker polls the session every 200 ms until it reports a profile
                        // image or 5000 ms pass, so at most about 25 checks run; an interrupt is
                        // only logged and the loop goes on.
                        long timeout = System.currentTimeMillis() + 5000;
                        while ((System.currentTimeMillis() < timeout) && (!BaseApplication.getInstance().getUserSession().hasProfileImage())) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException eiex) {
                                Logger.log(this, eiex);
                            }
                        }
                        // The dialog and back navigation are posted through the application
                        // because the loop ran off the main thread; the activity is read again and
                        // skipped when null.
                        BaseApplication.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                BaseActivity ba = getBaseActivity();
                                if (ba != null) {
                                    ba.onBackPressed();
                                }
                            }
                        });
                    }
                });
                t.start();
            }
        }
    }
    
    @Override
    public void disposeFragment() {
        super.disposeFragment();
        dismissLoadingDialog();
        avatarAdapter.recycleBitmaps();
    }
    
    @Override
    public void setupView(View inflate, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the screen mode stays 0 and the back button visibility is left
        // unchanged.
        screenMode = 0;
        if (args != null) {
            screenMode = args.getInt("SCREEN_MODE", 0);
            boolean isfromSettings = args.getBoolean("from_settings");
            setBackVisible(isfromSettings);
        }
        
        viewReady = true;
        views = (ProfileImageViewHolder) getSkin().getData();
        // The item spacing comes from the holder, where SetProfileImagePresenter.layoutGallery
        // stores it.
        avatarAdapter = new BitmapGalleryAdapter(this, views.galleryItemSpacing);
        getLabel();
        
        views.setImageButton.setOnClickListener(avatarClickListener);
        
        // The button setups read views, so the holder must be fetched first; setupGooglePlusButton
        // may start the loading dialog when game settings are not loaded yet.
        setupFacebookButton();
        setupGooglePlusButton();
        updateButtonVisibility();
        
        views.gallery.setAdapter(avatarAdapter);
        
        // The account listener is created last; the click handlers above only read it when
        // clicked, so they use this instance.
        accountListener = new AccountSettings() {
            @Override
            public void onRequestStarted(AccountInfo oldAccount) {
            }
            
            @Override
            public void onRequestContinued(AccountInfo account, AccountProfile config) {
            }
            
            @Override
            public void onRequestSucceeded(AccountInfo account, final AccountProfile config) {
                // Marks an upload, applies the result (which leaves the screen), then refreshes
                // the buttons, on the main thread: the result comes on the server bridge's.
                BaseApplication.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                hasUploadedImage = true;
                applyProfileImageResult(config);
                updateButtonVisibility();
                    }
                });
            }
            
            @Override
            public void onRequestFailed(AccountInfo account, ErrorCode cause, String source) {
            }
        };
    }
    
    /**
     * Updates the visibility of the facebook and google+ buttons, in case something has changed in the settings.
     */
    final void updateButtonVisibility() {
        BaseDataStore ds = BaseApplication.getInstance().getUserSession();
        BaseGameSettings settings = ds.getGameSettings();
        // The Facebook button shows only when settings exist, the feature is active and no profile
        // is linked yet; with null settings both buttons are hidden.
        if ((settings != null) && (settings.facebookActive) && (!FacebookHelper.isProfileLinked())) {
            views.facebookButton.setVisibility(View.VISIBLE);
        } else {
            views.facebookButton.setVisibility(View.GONE);
        }
        if ((settings != null) && (settings.gpActive) && (LoginManager.isThirdPartyLoginEnabled()) && (!GooglePlusManager.isCurrentUserLinked())) {
            views.gpButton.setVisibility(View.VISIBLE);
        } else {
            views.gpButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Toggles the display and click event of the facebook button.
     */
    private void setupFacebookButton() {
        BaseGameSettings settings = BaseApplication.getInstance().getUserSession().getGameSettings();
        // Null settings do not hide the button here; the listener is attached and
        // updateButtonVisibility decides the visibility afterwards.
        if ((settings != null) && (!settings.facebookActive)) {
            views.facebookButton.setVisibility(View.GONE);
        } else {
            views.facebookButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFacebookImage();
                }
            });
        }
    }
    
    /**
     * Requests the current FB user's image.
     */
    final void requestFacebookImage() {
        // The flag is set before the request so that dismissLoadingDialog leaves the progress
        // dialog alone until a result arrives.
        hasUploadedImage = true;
        Logger.log(this, "set the FB image");
        LoginManager.getInstance().handleThirdPartyAvatar(1, accountListener);
    }
    
    /**
     * Sets up the google plus button.
     */
    private void setupGooglePlusButton() {
        views = (ProfileImageViewHolder) getSkin().getData();
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        // With settings not yet loaded the button gets no listener and a translated loading dialog
        // is started once; onUnhandledEvent stops it when an event arrives.
        if (BaseApplication.getInstance().getUserSession().getGameSettings() == null) {
            if (loadingDialogId == -1) {
                loadingDialogId = ProgressManager.startProgress(dataStore.translate("LOADING_DIALOG_TEXT"));
            }
        } else if (!LoginManager.isThirdPartyLoginEnabled()) {
            views.gpButton.setVisibility(View.GONE);
        } else {
            views.gpButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.getInstance().handleThirdPartyAvatar(3, accountListener);
                }
            });
        }
        
    }
    
    /**
     * Adds listeners and other configuration-related code.
     */
    protected void getLabel() {
        views.gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Remembers the previously selected item so only one avatar carries the selected flag;
            // -1 means none yet.
            private int lastSelectedPosition = -1;
            
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProfileImagePickerFragment.this.selectedAvatarPosition = position;
                
                // The bounds check skips clearing when the list has shrunk since the last
                // selection. For example, selecting item 2 and then item 3 clears item 2, marks
                // item 3 and redraws the gallery.
                if ((lastSelectedPosition != -1) && (lastSelectedPosition < avatarAdapter.getCount())) {
                    avatarAdapter.items.get(lastSelectedPosition).selected = false;
                }
                lastSelectedPosition = position;
                avatarAdapter.items.get(position).selected = true;
                avatarAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        views.rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = views.gallery.getSelectedItemPosition();
                // With 5 items, position 4 is the last, so the right arrow stops there; the left
                // arrow below stops at 0.
                if (position < views.gallery.getCount() - 1) {
                    position++;
                    views.gallery.setSelection(position, true);
                }
            }
        });
        
        views.leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = views.gallery.getSelectedItemPosition();
                if (position > 0) {
                    position--;
                    views.gallery.setSelection(position, true);
                }
            }
        });
    }
    
    /**
     * Dismisses the loading dialog.
     */
    protected void dismissLoadingDialog() {
        // While an upload is marked, the dialog is left running; loadingDialogId keeps its value
        // after stopping.
        if (!hasUploadedImage) {
            ProgressManager.stopProgress(loadingDialogId);
        }
    }
    
    /**
     * Resets the state of the avatar adapter, fetching all the data again.
     */
    protected void resetAdapterState() {
        // The list is emptied at once and refilled when the LIST_AVATARS message comes back from
        // the request.
        avatarAdapter.clearItems();
        
        BaseApplication.getInstance().getDataStore().requestAvatars();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Modes other than 0 and 1 report no screen; the avatar list is reloaded on every resume.
        switch (screenMode) {
            case 0:
                AnalyticsReporter.reportScreen("Choose Profile Image");
                break;
            case 1:
                AnalyticsReporter.reportScreen("Change Profile Image");
                break;
        }
        
        resetAdapterState();
    }
    
    /**
     * Creates the skin for this fragment.
     */
    @Override
    protected BaseSkin createFragmentSkin() {
        BaseSkin skin = AppContext.instance.getScreenFactory().createSetProfileImageSkin(this);
        return skin;
    }
    
    /**
     * Dismisses the loading dialog and, in screen mode 0, opens the follow-up screen as a popup.
     */
    @Override
    public void onUnhandledEvent(DispatchEvent event) {
        // Stopping resets the id to -1 so a later progress call can start a new dialog.
        if (loadingDialogId != -1) {
            ProgressManager.stopProgress(loadingDialogId);
            loadingDialogId = -1;
        }
        // Only mode 0 opens screen 15 as a popup and marks the event as no longer propagating.
        if (screenMode == 0) {
            showPopup(MenuScreenNavigator.createScreen(this, 15).build());
            event.propagating = false;
        }
    }
    
    /**
     * @return The event bundle to use for this fragment and its underlying skin.
     */
    @Override
    protected EventsBundle getEventsBundle() {
        EventsBundle events = new EventsBundle();
        events.backEnabled = true;
        events.eventsEnabled = true;
        return events;
    }
    
}
