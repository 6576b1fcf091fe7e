package com.google.android.apps.authenticator.testability;

import android.app.Activity;

/**
 * Base class of the activities whose collaborators come from {@link DependencyInjector}.
 */
public class TestableActivity extends Activity {
}
