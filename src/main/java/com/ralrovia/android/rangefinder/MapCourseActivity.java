package com.ralrovia.android.rangefinder;

import android.support.v4.app.FragmentActivity;

public class MapCourseActivity extends FragmentActivity {
}
