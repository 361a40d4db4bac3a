/*
 * Declares an activity that adds nothing and inherits all its behavior from ResultActivity.
 */
package com.ralbetor.gaming;

import app.ResultActivity;

public class HustleActivity extends ResultActivity {
}
