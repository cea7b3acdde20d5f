/*
 * Callback contract through which profile-creation steps hand results back: a Bundle, a
 * PgAuthMethodResponse, or a ProfileCreationActivity.UiState with or without a Bundle.
 */
package com.lanneno.paymentflow.userprofile.createprofile;

import android.os.Bundle;

import com.lanneno.paymentflow.citrus.signup.model.PgAuthMethodResponse;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;

public interface ProfileCreationListener {

    void handleBundle(Bundle bundle);

    void handleAuthMethodResponse(PgAuthMethodResponse response);

    void handleResult(ProfileCreationActivity.UiState state);

    void handleResultWithBundle(ProfileCreationActivity.UiState state, Bundle bundle);
}
