package com.google.android.apps.authenticator.testability;

import android.preference.PreferenceActivity;

/**
 * Base class of the preference screens whose collaborators come from {@link DependencyInjector}.
 */
public class TestablePreferenceActivity extends PreferenceActivity {
}
