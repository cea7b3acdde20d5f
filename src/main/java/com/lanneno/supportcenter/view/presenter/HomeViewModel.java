/*
 * Handles the two actions of the support center home screen through the injected navigator:
 * loadData opens feedback, and proceed opens pass selection when the user holds an auth token or
 * shows a sign-in message otherwise. The screen is passed to the RefundDialogViewModel parent.
 */
package com.lanneno.supportcenter.view.presenter;

import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import javax.inject.Inject;

public class HomeViewModel extends RefundDialogViewModel {

    private SupportCenterNavigator supportRepository;
    private UserProfileManager userProfile;

    @Inject
    public HomeViewModel(SupportCenterNavigator supportCenterNavigator, UserProfileManager userProfileManager, SupportCenterScreen screen) {
        super(screen);
        this.supportRepository = supportCenterNavigator;
        this.userProfile = userProfileManager;
    }

    public void loadData(){
        supportRepository.openFeedback();
    }

    public void proceed() {
        if(userProfile.hasAuthToken()){
            supportRepository.openPassSelection();
        }else{
            supportRepository.showSignMessage();
        }

    }
}
