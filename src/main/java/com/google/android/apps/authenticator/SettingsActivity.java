/*
 * Preference screen whose entries all come from one XML resource, loaded when the activity is
 * created.
 */
package com.google.android.apps.authenticator;

import android.os.Bundle;

import com.google.android.apps.authenticator.testability.TestablePreferenceActivity;
import com.sswl.safe.vivo.R;

/**
 * Settings for the authenticator.
 */
public class SettingsActivity extends TestablePreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);
  }
}
